/*
 * Runs a one-to-one chat screen. The fragment creates a ChatPresenter, wires its views in
 * initView, and implements the view interface that the presenter calls to bind the message list,
 * report errors and paging state, show voice-mic state and add tag panels. Soft-keyboard
 * visibility is inferred from the bottom window inset. That flag, together with the shared
 * PluginManager, decides whether a plugin panel opens at once or only after the keyboard hides.
 * ListAutoScroller observes the item list: it follows new messages while the user sits at the
 * bottom and keeps the reading position when older pages are loaded above. A voice event handler
 * registered with the GameService singleton updates the peer's mic icon, and onDestroyView removes
 * it.
 */
package com.selberix.wegame.im.chat;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.elravo.svg.view.SVGImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.list.SimpleDataObserver;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.voice.VoiceEventListener;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameIMActivity;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.item.ChatMessageAdapter;
import com.selberix.wegame.im.chat.item.factory.CardItemFactory;
import com.selberix.wegame.im.chat.item.factory.TextCardItemFactory;
import com.selberix.wegame.im.chat.item.factory.DefaultItemFactory;
import com.selberix.wegame.im.chat.widget.TagUserView;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.plugin.ChatPlugin;
import com.selberix.wegame.im.plugin.MessageItemFactory;
import com.selberix.wegame.im.plugin.PluginManager;
import com.selberix.wegame.im.plugin.PluginPanel;
import com.selberix.wegame.im.plugin.emoticon.EmoticonPlugin;
import com.selberix.wegame.im.plugin.invitefight.InviteFightPlugin;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RegisterFragment(name = "chat")
public class ChatFragment extends WegameMvpFragment implements ChatContract.View2 {

    private SVGImageView mTargetMicStatusView;

    private Button mSendButton;

    private EditText mChatEditText;

    private WGLottieAnimationView mLtVoiceConnecting;

    private SVGImageView mBtnVoice;

    private View mLlVoiceControlContainer;

    private RecyclerView mRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;

    private HeaderFooterAdapter<MessageInfo> mAdapter;

    private TextView mTargetNameTextView;

    private TextView mTargetStateTextView;

    private View mPluginDivider;

    private FrameLayout mPluginViewContainer;

    private AddFriendView mAddFriendView;

    private ViewStub mAddFriendViewStub;

    private PluginManager mPluginManager;

    private View mEditZoneContainer;

    private ViewGroup mMainContainer;

    private LoadMoreFooter mHeaderLoadMoreView;

    private ViewGroup mTaggingContainer;

    private TagUserView mTagUserView;

    private WGLottieAnimationView mFullScreenAnimationView;

    /**
     * Assigned only in createPresenter. Click, scroll and plugin listeners call it without a null
     * check.
     */
    private ChatContract.Presenter mPresenter;

    /**
     * Written only by the insets listener: true while the bottom system-window inset is positive.
     */
    private boolean mIsKeyboardShowing = false;

    /**
     * Holds the last positive bottom inset and keeps that value after the keyboard hides, so a
     * later plugin panel can match the keyboard's height. It stays 0 until the keyboard has shown
     * once.
     */
    private int mKeyboardHeight = 0;

    private ListAutoScroller mListAutoScroller;

    /**
     * A one-shot action that onHideKeyboard runs and then clears; showPluginView sets it to defer
     * opening a panel. A second call before the keyboard hides replaces the pending action.
     */
    private Runnable mRunnableAfterKeyboardHide;

    /**
     * Kept so onDestroyView can remove this exact instance from GameService.
     */
    private VoiceEventListener mAGEvenHandler;

    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new ChatPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im_chat;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds only when both the plugin manager and the presenter already exist. Because
        // onDestroyView unbinds the shared PluginManager, this rebinds it when the view is created
        // again.
        if (mPluginManager != null && mPresenter != null) {
            mPluginManager.bindChat(mPresenter, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Plugins are released before the chat is unbound, the reverse of the bind in
        // setupPlugins.
        if (mPluginManager != null) {
            mPluginManager.releasePlugins();
            mPluginManager.unbindChat();
        }
        // The handler is an inner class and holds this fragment and its views, so it has to leave
        // the GameService list with the view.
        if (mAGEvenHandler != null) {
            GameService.getInstance().removeVoiceEventHandler(mAGEvenHandler);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean consume;
        // A back press first closes an open plugin panel and consumes the event. Default back
        // handling runs only when no plugin is active.
        if (mPluginManager.hasActivePlugin()) {
            mPluginManager.deactivatePlugin();
            consume = true;
        } else {
            consume = super.onBackPressed();
        }
        return consume;
    }

    @Override
    public int getFeature() {
        return 2;
    }

    @Override
    public void initView() {
        // The insets listener is installed first, but its callbacks use mListAutoScroller and
        // mPluginManager, which only the later setupRecyclerView and setupPlugins calls create.
        setupSoftKeyboardListener();
        setupToolbar();
        setupAddFriendView();
        setupRecyclerView();
        setupEditZone();
        setupPlugins();
        setupVoiceEventHandler();
    }

    @Override
    public void beforePopBackStackTo(Bundle bundle) {
        super.beforePopBackStackTo(bundle);
        // With a null bundle, the arguments and presenter state stay as they are. Otherwise the
        // bundle replaces the fragment arguments and goes to the presenter to restore.
        if (bundle != null) {
            setBundleArguments(bundle);
            mPresenter.restoreState(bundle);
        }

    }

    private void setupToolbar() {
        ImageView btnBack = (ImageView) $(R.id.btn_back);
        btnBack.setImageDrawable(DrawableHelper.loadDrawable(getContext(), R.raw.im_navbar_icon));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-scroll is turned back on before leaving, so a returning chat follows new
                // messages again.
                mListAutoScroller.setAutoScroll(true);
                goBack();
            }
        });
        mTargetNameTextView = (TextView) $(R.id.tv_target);

        mTargetMicStatusView = (SVGImageView) $(R.id.mic_status);
        mTargetMicStatusView.setSVGDrawable(R.raw.im_chat_micstate_icon_close);

        mTargetStateTextView = (TextView) $(R.id.tv_status);

        mTargetNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user home page only when getUnreadCount returns exactly 1, passing
                // getSelfUid and the section name as given.
                if (mPresenter.getUnreadCount() == 1) {
                    Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment",
                            new BundleBuilder().put("uid", mPresenter.getSelfUid())
                                    .put("fragment_section_name", "dbl")
                                    .build());

                }

            }
        });
        mBtnVoice = (SVGImageView) $(R.id.btn_voice);
        mLtVoiceConnecting = (WGLottieAnimationView) $(R.id.lt_mic_connecting);
        mLlVoiceControlContainer = $(R.id.ll_voice_container);

        mLlVoiceControlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result depends on the presenter's send type: 3 refreshes tags, 2 calls
                // release, and any other value does nothing.
                int sendType = mPresenter.getSendType();
                if (sendType == 3) {
                    mPresenter.refreshTags();
                } else if (sendType == 2) {
                    mPresenter.release();
                }
            }
        });
    }

    private void setupAddFriendView() {
        // Only the stub is fetched here; showAddFriendView inflates it on first use.
        mAddFriendViewStub = (ViewStub) $(R.id.add_friend_viewstub);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView() {
        mRecyclerView = (RecyclerView) $(R.id.list);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled, closing any plugin panel and the keyboard at the
                // first touch. Returning false leaves scrolling and item clicks to the
                // RecyclerView.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mPluginManager.hasActivePlugin()) {
                        mPluginManager.deactivatePlugin();
                    }
                    if (mIsKeyboardShowing) {
                        hideKeyboard();
                    }
                }
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Auto-scroll is on only if scrolling stopped with the last row visible. With
                    // 20 rows and last visible position 19, 19 <= 19 turns it on. Stopping at 15
                    // turns it off, so incoming messages don't pull the user away from older ones.
                    int itemCount = mLinearLayoutManager.getItemCount();
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();

                    // 如果滑动到最底部则继续自动滚动到底部
                    mListAutoScroller.setAutoScroll(itemCount - 1 <= lastVisibleItemPosition);
                }
            }


        });

        mListAutoScroller = new ListAutoScroller(mRecyclerView);

        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Turning off change animations stops a rebound message row from cross-fading with its old
        // content.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        mFullScreenAnimationView = (WGLottieAnimationView) $(R.id.lt_full_screen_anim);
        mFullScreenAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden both on end and on cancel, so it never stays over the
                // chat. showFullScreenAnimation makes it visible again.
                mFullScreenAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mFullScreenAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void setupEditZone() {
        mEditZoneContainer = $(R.id.layout_edit_zone);

        mChatEditText = (EditText) $(R.id.edit_chat);
        mChatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only when the trimmed text is non-empty, so input made of spaces
                // alone can't be sent. mSendButton is assigned just below, so no text change can
                // reach this watcher before then.
                int len = s == null ? 0 : s.toString().trim().length();
                mSendButton.setEnabled(len > 0);
            }
        });
        mSendButton = (Button) $(R.id.btn_send);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling first turns auto-scroll on, so the insertion of the sent message is
                // followed by ListAutoScroller.
                requestScrollToBottom();
                mPresenter.sendTextMessage(mChatEditText.getText().toString());
            }
        });

        mTaggingContainer = (ViewGroup) $(R.id.tagging_container);
    }

    @Override
    public void requestScrollToBottom() {
        mListAutoScroller.setAutoScroll(true);
        // The count comes from the layout manager and so includes any header rows the adapter
        // adds.
        mRecyclerView.scrollToPosition(mRecyclerView.getLayoutManager().getItemCount() - 1);
    }

    private void setupPlugins() {
        mPluginDivider = $(R.id.layout_plugin_divider);
        mPluginViewContainer = (FrameLayout) $(R.id.layout_plugin_container);
        mPluginManager = PluginManager.getInstance();
        // The order is bind, then build the menu buttons, and only then notifyHostReady.
        mPluginManager.bindChat(mPresenter, this);
        setupPluginMenu();
        mPluginManager.notifyHostReady();
    }

    private void setupSoftKeyboardListener() {
        mMainContainer = (ViewGroup) $(R.id.container);
        // Asks for the insets to be sent again, so the listener below gets an initial value.
        mMainContainer.requestFitSystemWindows();
        ViewCompat.setOnApplyWindowInsetsListener(mMainContainer, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat result = null;
                // Any positive bottom inset counts as the keyboard being shown, and its height is
                // passed on; zero counts as hidden. For example, bottom=780 sets
                // mIsKeyboardShowing and a mKeyboardHeight of 780. Null insets leave the state
                // unchanged and return null.
                if (insets != null) {
                    Logger.error("Chat >> onApplyWindowInsets: top=%d, bottom=%d", insets.getSystemWindowInsetTop(),
                            insets.getSystemWindowInsetBottom());
                    if (insets.getSystemWindowInsetBottom() > 0) {
                        mIsKeyboardShowing = true;
                        onShowKeyboard(insets.getSystemWindowInsetBottom());
                    } else {
                        mIsKeyboardShowing = false;
                        onHideKeyboard();
                    }
                    // The insets still go to the default handling, so the container applies them
                    // as usual.
                    result = ViewCompat.onApplyWindowInsets(v, insets);
                }
                return result;
            }
        });
    }

    private void setupPluginMenu() {

        ImageView btnPlugin;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu button carries its plugin as its view tag. This shared listener reads
                // it back, and showPluginView(Class) finds the button by the same tag.
                ChatPlugin plugin = (ChatPlugin) v.getTag();
                mPluginManager.togglePlugin(plugin, v, mPluginViewContainer);
            }
        };

        // A button is wired only when the plugin is registered and has a panel; otherwise it keeps
        // its layout defaults and gets no listener.
        ChatPlugin invitePlugin = mPluginManager.findPlugin(InviteFightPlugin.class);
        if (invitePlugin != null) {
            PluginPanel pluginPanel = invitePlugin.getPanel();
            if (pluginPanel != null) {
                Drawable icon = pluginPanel.getIcon(getContext());
                btnPlugin = (ImageView) $(R.id.btn_invite_fight);
                btnPlugin.setImageDrawable(icon);
                btnPlugin.setTag(invitePlugin);
                btnPlugin.setOnClickListener(listener);
            }
        }

        ChatPlugin emoticonPlugin = mPluginManager.findPlugin(EmoticonPlugin.class);
        if (emoticonPlugin != null) {
            PluginPanel pluginPanel = emoticonPlugin.getPanel();
            if (pluginPanel != null) {
                Drawable icon = pluginPanel.getIcon(getContext());
                btnPlugin = (ImageView) $(R.id.btn_emoticon);
                btnPlugin.setImageDrawable(icon);
                btnPlugin.setTag(emoticonPlugin);
                btnPlugin.setOnClickListener(listener);
            }
        }
    }

    private void setupVoiceEventHandler() {
        mAGEvenHandler = new AGVoiceHander();
        GameService.getInstance().addVoiceEventHandler(mAGEvenHandler);
    }

    class AGVoiceHander extends GameServiceDelegate.SimpleVoiceEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        }

        @Override
        public void onUserOffline(String uid, int reason) {
            // Events for the logged-in user's own uid are ignored; any other uid going offline
            // resets the peer icon to closed. Without login info nothing changes. View changes are
            // posted through ThreadHelper rather than applied inside the callback.
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            if (loginInfo != null && !String.valueOf(loginInfo.uid).equals(uid)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        mTargetMicStatusView.setSVGDrawable(R.raw.im_chat_micstate_icon_close);
                    }
                });
            }
        }

        @Override
        public void onUserJoined(String uid, int elapsed) {
        }

        @Override
        public void onLeaveChannel(String channel) {
        }

        @Override
        public void onError(int error) {
        }

        @Override
        public void onUserMuteAudio(String uid, final boolean muted) {

            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            // Also skips uid "0". Muted shows the closed icon and unmuted the open one; muted is
            // final so the posted runnable can read it.
            if (loginInfo != null && !String.valueOf(loginInfo.uid).equals(uid) && !"0".equals(uid)) {
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (muted) {
                            mTargetMicStatusView.setSVGDrawable(R.raw.im_chat_micstate_icon_close);
                        } else {
                            mTargetMicStatusView.setSVGDrawable(R.raw.im_chat_micstate_icon_open);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showAddFriendView(UserBriefDTO sessionBuddy) {
        // The stub is inflated once and the result kept, so later calls reuse the same view. A
        // null sessionBuddy still inflates it, but the view is neither bound nor made visible.
        if (mAddFriendView == null) {
            mAddFriendView = (AddFriendView) mAddFriendViewStub.inflate();
            mAddFriendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment",
                            new BundleBuilder().put("uid", mPresenter.getSelfUid())
                                    .put("fragment_section_name", "jhy")
                                    .build());
                }
            });
        }

        if (sessionBuddy != null) {
            mAddFriendView.bindUser(sessionBuddy);
            mAddFriendView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindList(MessageList data, ObservableItemList<MessageInfo> list) {

        // 获取消息插件 ItemFactory
        List<MessageItemFactory> itemFactories = new ArrayList<>();
        // The built-in factories come first and plugin factories after them, and
        // ChatMessageAdapter receives them in this order.
        itemFactories.add(new DefaultItemFactory());
        itemFactories.add(new TextCardItemFactory());
        itemFactories.add(new CardItemFactory());
        itemFactories.addAll(PluginManager.getInstance().getItemFactories());

        ChatMessageAdapter itemAdapter = new ChatMessageAdapter(itemFactories);

        // Has to be read before mAdapter is replaced: true means an earlier binding existed, which
        // triggers notifyDataSetChanged at the end.
        boolean recycled = mAdapter != null;

        mAdapter = new ChatAdapter(getContext(), list, itemAdapter, this);
        mRecyclerView.setAdapter(mAdapter);

        mHeaderLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                Logger.error("Chat >> LoadMore#trigger  loadPrevPage");
                LinearLayoutManager layoutManager = mLinearLayoutManager;
                // Records the reading position before older messages arrive. When row 0 (the
                // load-more row) is the first visible, the top of row 1 is saved as the offset;
                // otherwise the offset is 0. onItemRangeInserted uses both values.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int topOffset = 0;
                if (firstVisibleItemPosition == 0) {
                    topOffset = layoutManager.findViewByPosition(1).getTop();
                }
                mListAutoScroller.setFirstVisiblePosition(firstVisibleItemPosition);
                mListAutoScroller.setTopOffset(topOffset);
                mPresenter.loadMoreMessages(); // 触发加载更多逻辑
            }
        }, true);
        // The load-more row starts hidden until showHasMoreStatus, showNoMore or showLoadMoreError
        // changes it.
        mHeaderLoadMoreView.createNoMoreView(R.layout.view_im_loadmore_no_more);
        mHeaderLoadMoreView.hideFooter();

        // A non-empty list opens at its newest message.
        if (!list.isEmpty()) {
            mRecyclerView.scrollToPosition(mRecyclerView.getLayoutManager().getItemCount() - 1);
        }

        // The scroller starts observing only after the first jump to the bottom, so it reacts only
        // to later insertions.
        mListAutoScroller.setAdapter(list);
        list.registerObserver(mListAutoScroller);

        mPluginManager.dispatchMessage(data, list);

        if (recycled) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEditText(String message) {
        mChatEditText.setText(message);
    }

    @Override
    public void setEditZoneEnable(boolean visible) {
        // The edit zone, the divider and the plugin container are shown or hidden together; the
        // parameter is named visible.
        mEditZoneContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPluginDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        mPluginViewContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public EditText getEditTextView() {
        return mChatEditText;
    }

    @Override
    public Editable getEditText() {
        return mChatEditText.getText();
    }

    @Override
    public void setTargetInfo(String userName) {
        mTargetNameTextView.setText(userName);

    }

    @Override
    public void showPluginView(final View pluginView) {
        // While the keyboard is up, the panel is deferred to onHideKeyboard; otherwise it opens at
        // once.
        if (mIsKeyboardShowing) {
            mRunnableAfterKeyboardHide = new Runnable() {
                @Override
                public void run() {
                    performShowPluginView(pluginView);
                }
            };
            hideKeyboard();
        } else {
            performShowPluginView(pluginView);
        }
    }

    private void performShowPluginView(View pluginView) {
        Logger.info("Chat >> show plugin view");
        // A view is added only if it has no parent yet. Its height is the larger of the last
        // keyboard height and the view's minimum: 780 and 600 give 780, and before any keyboard 0
        // and 600 give 600.
        if (mPluginViewContainer != null && pluginView.getParent() == null) {
            mPluginViewContainer.addView(pluginView);
            mPluginViewContainer.getLayoutParams().height = Math.max(mKeyboardHeight,
                    pluginView.getMinimumHeight());
        }

        // Keeps the newest message visible when the panel shrinks the list, but only while
        // auto-scroll is on.
        if (mListAutoScroller.isAutoScroll() && mAdapter != null) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void showPluginView(Class<? extends ChatPlugin> clazz) {
        final ChatPlugin plugin = mPluginManager.findPlugin(clazz);
        // Acts only when the plugin exists and is not already active. After 100 ms it finds the
        // menu button tagged with that plugin in the edit zone and clicks it, using the same
        // toggle path as a tap. If no button is found, nothing happens.
        if (plugin != null && mPluginManager.getActivePlugin() != plugin) {// 当前只支持未启动时调用
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View btnView = mEditZoneContainer.findViewWithTag(plugin);
                    if (btnView != null) {
                        btnView.performClick();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void removePluginView() {
        Logger.info("Chat >> remove plugin view");
        mPluginViewContainer.removeAllViews();
        // Resetting to WRAP_CONTENT lets the emptied container collapse.
        mPluginViewContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void showErrorTips(int errorCode, String errorTip) {
        // Debuggable builds put the code before the tip, so code 1001 with tip "Failed" becomes
        // "[1001] Failed". Other builds show the tip alone.
        String msg = WegameCore.getInstance().isDebuggable() ? "[" + errorCode + "] " + errorTip : errorTip;
        WGToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setVoiceMicState(int state) {
        // 0 hides the voice container. 1 starts the connecting animation only if it is not already
        // visible, so a repeated 1 doesn't restart it. 2 and 3 stop the animation and show the
        // button with different icons. Other values change nothing.
        switch (state) {
            case 0:
                mLlVoiceControlContainer.setVisibility(View.GONE);
                break;
            case 1:
                mLlVoiceControlContainer.setVisibility(View.VISIBLE);
                if (mLtVoiceConnecting.getVisibility() != View.VISIBLE) {
                    mBtnVoice.setVisibility(View.GONE);
                    mLtVoiceConnecting.setVisibility(View.VISIBLE);
                    mLtVoiceConnecting.playAnimation();
                }
                break;
            case 2:
                mLlVoiceControlContainer.setVisibility(View.VISIBLE);
                mLtVoiceConnecting.cancelAnimation();
                mBtnVoice.setVisibility(View.VISIBLE);
                mLtVoiceConnecting.setVisibility(View.GONE);
                mBtnVoice.setSVGDrawable(R.raw.im_mic_connercted);
                break;
            case 3:
                mLlVoiceControlContainer.setVisibility(View.VISIBLE);
                mLtVoiceConnecting.cancelAnimation();
                mBtnVoice.setVisibility(View.VISIBLE);
                mLtVoiceConnecting.setVisibility(View.GONE);
                mBtnVoice.setSVGDrawable(R.raw.im_mic_close);
                break;
        }
    }

    @Override
    public void setUserState(CharSequence state) {
        mTargetStateTextView.setText(state);
        // A null or empty state hides the label.
        mTargetStateTextView.setVisibility(TextUtils.isEmpty(state) ? View.GONE : View.VISIBLE);
    }

    @Override
    public PluginManager getChatPluginManager() {
        return mPluginManager;
    }

    @Override
    public void bindTagsViewData(long displayedUid, List<UserTagDTO> tagList) {
        // Each call creates a new TagUserView and adds it to the container. Earlier ones stay, and
        // mTagUserView tracks only the latest. Like-state changes set the presenter's voice mode,
        // and tag choices go to onTagSelected.
        TagUserView v = new TagUserView(getContext());
        v.setData(displayedUid, tagList);
        v.setOnTagSelectedListener(new TagUserView.OnTagSelectedListener() {

            @Override
            public void onLikeStateChanged(TagUserView v, long uid, boolean isLiking) {
                mPresenter.setVoiceMode(isLiking);
            }

            @Override
            public void onTagSelected(TagUserView v, long uid, @NonNull UserTagDTO tag) {
                mPresenter.onTagSelected(tag);
            }
        });

        mTaggingContainer.setVisibility(View.VISIBLE);
        mTaggingContainer.addView(v);
        mTagUserView = v;

        // smoothScrollToBottom scrolls only if the last row is already visible.
        if (mListAutoScroller != null) {
            mListAutoScroller.smoothScrollToBottom();
        }
    }

    @Override
    public void showLikeView() {
        if (mTagUserView != null) {
            mTagUserView.scheduleLikeButtons();
        }
    }

    @Override
    public void showTagsView() {
        if (mTagUserView != null) {
            mTagUserView.showTags();
        }
    }

    @Override
    public void hideTagsView() {
        // Hides the tags only while the view is actually on screen.
        if (mTagUserView != null && mTagUserView.isShown()) {
            mTagUserView.hideTags();
        }
    }

    @Override
    public void showFullScreenAnimation(String sourcePath) {
        mFullScreenAnimationView.setVisibility(View.VISIBLE);
        // CacheStrategy.None loads the animation without keeping it in Lottie's cache.
        mFullScreenAnimationView.setAnimation(sourcePath, LottieAnimationView.CacheStrategy.None);
        mFullScreenAnimationView.playAnimation();
    }

    @Override
    public Class getHostActivity() {
        return WegameIMActivity.class;
    }

    private void showKeyboard() {
        if (mChatEditText != null) {
            UiUtils.showKeyboard(getContext(), mChatEditText);
        }
    }

    private void onShowKeyboard(int height) {
        // Opening the keyboard closes any plugin panel, keeps the bottom visible while auto-scroll
        // is on, and records the height for later panels.
        Logger.info("Chat >> on show keyboard: %d", height);
        if (mPluginManager.hasActivePlugin()) {
            mPluginManager.deactivatePlugin();
        }
        if (mListAutoScroller.isAutoScroll() && mAdapter != null) {
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
        mKeyboardHeight = height;
    }

    private void onHideKeyboard() {
        Logger.info("Chat >> on hide keyboard");
        // The deferred action runs once and is then cleared, so a later hide doesn't repeat it.
        if (mRunnableAfterKeyboardHide != null) {
            mRunnableAfterKeyboardHide.run();
            mRunnableAfterKeyboardHide = null;
        }
    }

    @Override
    public void showLoadMoreError(int errorCode, String msg) {
        // These paging-state methods do nothing until bindList has created the load-more row.
        if(mHeaderLoadMoreView != null) {
            mHeaderLoadMoreView.showError();
        }
    }

    @Override
    public void showNoMore() {
        if(mHeaderLoadMoreView != null) {
            mHeaderLoadMoreView.showNoMore();
        }
    }

    @Override
    public void showHasMoreStatus() {
        if(mHeaderLoadMoreView != null) {
            mHeaderLoadMoreView.showLoadMore();
        }

    }

    static class ChatAdapter extends HeaderFooterAdapter<MessageInfo> {

        ChatAdapter(@NonNull Context context, @NonNull ItemList<MessageInfo> dataSource,
                    @NonNull MultiTypeAdapter<MessageInfo> adapter, @Nullable VisibilityContainer container) {
            super(context, dataSource, adapter, container);
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Stable ids: header rows are subtracted, and a message with a non-empty id uses that
            // id's hashCode. Headers, out-of-range positions and messages with a null or empty id
            // fall back to the default id. Two messages with the same id get the same item id.
            int realPosition = position - getHeaderCount();
            ItemList<MessageInfo> dataSource = getDataSource();
            if (dataSource != null && realPosition >= 0 && realPosition < dataSource.size()) {
                MessageInfo messageInfo = dataSource.get(realPosition);
                String msgId = messageInfo.getMessageId();
                if (msgId != null && msgId.length() > 0) {
                    return msgId.hashCode();
                }
            }
            return super.getItemId(position);
        }
    }

    /**
     * Holds the RecyclerView and the list only through weak references, so the scroller doesn't
     * keep them alive.
     */
    static class ListAutoScroller extends SimpleDataObserver {
        private WeakReference<ObservableItemList> adapterRef;
        private WeakReference<RecyclerView> recyclerViewRef;
        private boolean autoScroll = true;
        /**
         * Stays -1 until the first load-more sets it; it is not reset after use.
         */
        private int firstVisiblePosition = -1;
        private int topOffset = -1;

        public ListAutoScroller(RecyclerView recyclerView) {
            recyclerViewRef = new WeakReference<>(recyclerView);
        }

        public void setFirstVisiblePosition(int firstVisiblePosition) {
            this.firstVisiblePosition = firstVisiblePosition;
        }

        public void setTopOffset(int topOffset) {
            this.topOffset = topOffset;
        }

        public void setAutoScroll(boolean autoScroll) {
            this.autoScroll = autoScroll;
        }

        public boolean isAutoScroll() {
            return autoScroll;
        }

        public void setAdapter(ObservableItemList adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            ObservableItemList adapter;
            // The first branch fires for an append that ends at the list end while auto-scroll is
            // on. With size 21 and one new item, positionStart 20 equals 21-1, so the list
            // smooth-scrolls to position 21, one row past the list index.
            if (autoScroll && adapterRef != null && (adapter = adapterRef.get()) != null
                    && positionStart == adapter.size() - itemCount
                    && positionStart + 1 != -1 && recyclerViewRef.get() != null) {
                Logger.error("Chat >> auto smooth scroll");
                recyclerViewRef.get().smoothScrollToPosition(positionStart + 1);
            } else if (recyclerViewRef.get() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewRef.get().getLayoutManager();
                // 处理可见位置不变
                if (firstVisiblePosition == 0 && topOffset >= 0) {
                    layoutManager.scrollToPositionWithOffset(firstVisiblePosition + itemCount + 1, topOffset);
                }
            }
        }

        public void smoothScrollToBottom() {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView rv = recyclerViewRef.get();
                    if (rv != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                        // 放在可见范围内滚动
                        if (lastVisibleItemPos == layoutManager.getItemCount() - 1 && lastVisibleItemPos != -1) {
                            rv.smoothScrollToPosition(lastVisibleItemPos);
                        }
                    }
                }
            });
        }
    }
}
