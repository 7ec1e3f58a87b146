/*
 * Shows the signed-in user's conversations in a RecyclerView under a StateLayout that switches
 * between loading, content, empty, error and sign-in states. initView wires the views, loads data
 * through the presenter and listens for account-state notifications, each of which triggers a
 * reload. The presenter calls bindList with an observable list. Each bind builds a fresh render
 * registry and adapter, and the adapter's view holders receive the shared user caches, the
 * presenter as delete listener and the registry. Two input fields and two buttons also let a
 * conversation be opened by a typed type and id, or a message be inserted locally.
 */
package com.selberix.wegame.im.conversation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.chat.ChatFragment;
import com.selberix.wegame.im.conversation.action.ConversationActionFactory;
import com.selberix.wegame.im.conversation.action.impl.ChatItemAction;
import com.selberix.wegame.im.conversation.action.impl.LikeItemAction;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.summary.CardSummaryRenderer;
import com.selberix.wegame.im.conversation.render.summary.EmoticonSummaryRenderer;
import com.selberix.wegame.im.conversation.render.summary.TextSummaryRenderer;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.callback.MessageResultCallback;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.plugin.PluginManager;
import com.selberix.wegame.im.user.UserBriefCache;
import com.selberix.wegame.im.user.UserStateCache;

import java.util.ArrayList;
import java.util.List;

@RegisterFragment(name = "conversation_list")
public class ConversationListFragment extends SimplePagerChildFragment implements ConversationContract.ConversationView {

    private StateLayout mStateLayout;
    private RecyclerView mRecyclerView;
    private HeaderFooterAdapter<ConversationInfo> mAdapter;
    private ConversationRenderRegistry mConversationViewManager;
    private ConversationContract.Presenter mPresenter;
    private EditText mConversationTypeEditText;
    private EditText mTargetIdEditText;

    private UserBriefCache mUserLoader;
    private UserStateCache mUserStateLoader;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im_conversation_list;
    }

    @Override
    public MvpPresenter createPresenter() {
        // Kept as a typed field because loadData and the view holders' delete listener need the
        // contract interface; loadData relies on this having run before initView.
        mPresenter = new ConversationListPresenter();
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        // Pairs with the addObserverByName call at the end of initView.
        GenericFramework.getInstance().getEngine().removeObserverByName("notify_account_state_changed", this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (RecyclerView) $(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // With change animations disabled, a conversation row updates in place without the default
        // cross-fade when its item changes.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        mConversationTypeEditText = (EditText) $(R.id.edit_chat_type);
        mTargetIdEditText = (EditText) $(R.id.edit_target_id);
        View enterChatButton = $(R.id.btn_enter_chat);
        enterChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input throws NumberFormatException, which is swallowed, so
                // the click simply does nothing.
                try {
                    int type = Integer.parseInt(mConversationTypeEditText.getText().toString());
                    long targetId = Long.parseLong(mTargetIdEditText.getText().toString());
                    Navigation.startFragment(ChatFragment.class, new BundleBuilder()
                            .putInt("conversationType", type)
                            .putLong("targetId", targetId)
                            .build(), 2);
                } catch (Exception ignored) {

                }

            }
        });
        $(R.id.btn_insert_message).setOnClickListener(new View.OnClickListener() {
            // A counter per listener that makes the content of each inserted message distinct.
            int i = 0;

            @Override
            public void onClick(View v) {
                MessageInfo messageInfo = new MessageInfo();
                // The message targets the logged-in user, is flagged as a temporary conversation
                // and is inserted with no result callback.
                messageInfo.setTargetId(AccountHelper.getLoginInfo().uid);
                messageInfo.setSenderUid(10669L);
                messageInfo.setMessageId(IMCore.getInstance().getDatabaseName());
                messageInfo.setChatType(1);
                messageInfo.setConversationId("3fdcbf9a6c5d252166f4cc044e60b6bd");
                messageInfo.setTimestamp(System.currentTimeMillis());
                messageInfo.setContent("测试" + (i++));
                messageInfo.setContentType(1);
                messageInfo.setTempConversation(true);
                IMCore.getInstance().insertMessage(messageInfo, (MessageResultCallback) null);
            }
        });

        TextView tvMyUid = (TextView) $(R.id.tv_my_uid);
        tvMyUid.setText("my uid: " + AccountHelper.getLoginInfo().uid);

        mUserLoader = UserBriefCache.getInstance();
        mUserStateLoader = new UserStateCache();

        // While this page is visible, invite_fight notifications are registered with a
        // pass-through rule at Integer.MAX_VALUE priority; when the page is hidden, the rule is
        // removed again.
        registerOnVisibilityChangedListener(new VisibilityContainer.VisibilityListener() {
            @Override
            public void onVisibilityChanged(VisibilityContainer container) {
                if (container.isContainerVisible()) {
                    InAppNotificationManager.getInstance().register("invite_fight", mInviteFightNotificationFilter, Integer.MAX_VALUE);
                } else {
                    InAppNotificationManager.getInstance().unregister(mInviteFightNotificationFilter);
                }
            }
        });
        // Depends on mPresenter from createPresenter, and on mStateLayout assigned above for the
        // sign-in state.
        loadData();
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
    }
    /**
     * This field is initialized with the instance, before initView runs, so the visibility
     * listener always finds it non-null.
     */
    private InAppNotificationManager.PrioritizedRule mInviteFightNotificationFilter = new InAppNotificationManager.PassThroughRule();

    @Override
    public void bindList(ObservableItemList<ConversationInfo> conversationsList) {
        List<ConversationActionFactory> actionFactoryList = new ArrayList<>(2);
        actionFactoryList.add(new ChatItemAction.ChatItemActionFactory());
        actionFactoryList.add(new LikeItemAction.LikeItemActionFactory());
        // The built-in emoticon, text and card summary renderers come first, followed by whatever
        // PluginManager supplies; the capacity of 6 is only a sizing hint.
        List<RenderFactory> renderFactoryList = new ArrayList<>(6);
        renderFactoryList.add(new EmoticonSummaryRenderer.EmoticonRenderFactory());
        renderFactoryList.add(new TextSummaryRenderer.TextRenderFactory());
        renderFactoryList.add(new CardSummaryRenderer.CardRenderFactory());
        renderFactoryList.addAll(PluginManager.getInstance().getConversationItems());
        mConversationViewManager = new ConversationRenderRegistry(actionFactoryList, renderFactoryList);
        final MultiTypeAdapter<ConversationInfo> typeAdapter = new MultiTypeAdapter<>();
        // Every row uses view type 0 and the conversation item layout; differences between kinds
        // come from the render registry.
        typeAdapter.register(0, R.layout.list_item_im_conversation, ConversationViewHolder.class);
        typeAdapter.setOnViewHolderCreatedListener(new MultiTypeAdapter.OnViewHolderCreatedListener() {
            @Override
            public void onViewHolderCreated(int type, ItemViewHolder holder) {
                // Each new holder gets the shared user brief and state caches, the presenter for
                // deletes and the registry built just above.
                ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
                viewHolder.setUserInfoLoader(mUserLoader);
                viewHolder.setUserStateLoader(mUserStateLoader);
                viewHolder.setDeleteListener(mPresenter);
                viewHolder.setRenderRegistry(mConversationViewManager);
            }
        });

        // Replacing the adapter on each bind drops the previous one, so a reload rebuilds all
        // rows.
        mAdapter = new ConversationAdapter(getContext(), conversationsList, typeAdapter, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        // When logged out, the sign-in state is shown instead of asking the presenter, which would
        // itself return early.
        if (AccountHelper.isLoggedIn()) {
            mPresenter.loadConversations();
        } else {
            showNotLogin();
        }
    }

    public void showNotLogin() {
        if (mStateLayout != null) {
            // The sign-in button's runnable is empty; the list reloads only when an account-state
            // notification reaches onNotify.
            mStateLayout.showEmptyContent(new StateLayout.TipContent(R.string.after_login_to_chat, 0, R.drawable.blank_img_chat));
            TipView tipView = mStateLayout.getTipView(2);
            if (tipView != null) {
                tipView.setRetryButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountHelper.requireLogin(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void showLoading() {
        // Does nothing until initView has assigned mStateLayout.
        if (mStateLayout != null) {
            mStateLayout.showLoadingState();
        }
    }

    @Override
    public void showContent() {
        if (mStateLayout != null) {
            mStateLayout.showContentState();
        }
    }

    @Override
    public void showError(int code, String message) {
        // The code and message are ignored; only the generic error state is shown.
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmpty() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyContent(new StateLayout.TipContent(R.string.has_no_conversation, R.string.play_more_game_to_meet_friend, R.drawable.blank_img_nothing));
            TipView tipView = mStateLayout.getTipView(2);
            if (tipView != null) {
                // Clears the retry button on the tip view at the same index that showNotLogin
                // configures, so its sign-in button does not carry over to the empty-list state.
                tipView.setRetryButton(null, null);
            }
        }
    }

    @Override
    public void onNotify(NotifyMessage notice) {
        super.onNotify(notice);
        // loadData is posted through ThreadHelper rather than run inside the notification
        // callback.
        if (notice.name.equals("notify_account_state_changed")) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }
    }

    /**
     * Stable ids keep each row tied to its conversation when the list reorders, which lets
     * RecyclerView animate moves.
     */
    static class ConversationAdapter extends HeaderFooterAdapter<ConversationInfo> {

        ConversationAdapter(@NonNull Context context, @NonNull ItemList<ConversationInfo> listInfo, @NonNull MultiTypeAdapter<ConversationInfo> typeAdapter, @Nullable VisibilityContainer container) {
            super(context, listInfo, typeAdapter, container);
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // Rows are offset by the header count; with one header, adapter position 3 maps to
            // list entry 2.
            int dataPosition = position - getHeaderCount();
            ItemList<ConversationInfo> list = getDataSource();
            if (list != null && dataPosition >= 0 && dataPosition < list.size()) {
                String conversationId = list.get(dataPosition).getConversationId();
                if (conversationId != null && conversationId.length() > 0) {
                    // The id is the string hash of the conversation id, so the same conversation
                    // keeps the same id across reloads.
                    return conversationId.hashCode();
                }
            }
            // Header and footer rows, and conversations with a null or empty id, fall back to the
            // superclass id.
            return super.getItemId(position);
        }

    }

}
