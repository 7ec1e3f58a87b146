/*
 * Shows a user's home page with a profile header, a list of cards (recent games, coupons, tags and
 * dividers) and a bottom friend button, either for the logged-in account or for another uid.
 * onCreate works out the target uid and whether it is the user's own page. createPresenter and
 * createAdapter must run before initView, because initView hands mPresenter to the game-card
 * dialog and puts mReviewsAdapter on the list. initView then wires the views and calls loadData;
 * the presenter answers through the View2 callbacks (updateHeader, updateUserState,
 * updatePlayInfo, updateGameCard), which write into the header holder and the dialogs. Friend
 * requests go out as "apply_friend" and "accept_apply" commands through GundamDispatcher, each
 * reporting back in a result Bundle, and account-state notifications reload the page.
 */
package com.selberix.wegame.user.home.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.SvgDrawableFactory;
import cn.elravo.svg.view.SVGImageView;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.uikit.dialog.AlertDialogWrapper;
import com.selberix.uikit.dialog2.PopupMenu;
import com.selberix.uikit.tool.DeviceUtils;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.battle.open.dto.BattlerDTO;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.coupons.CouponManager;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.game.open.dto.GamePackageDTO;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.text.TextLengthUtil;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.home.cards.CouponHeader;
import com.selberix.wegame.user.home.cards.CouponItemHolder;
import com.selberix.wegame.user.home.cards.EmptyHolder;
import com.selberix.wegame.user.home.cards.GameItemHolder;
import com.selberix.wegame.user.home.cards.RecentGamesHolder;
import com.selberix.wegame.user.home.cards.UserHomeHeaderHolder;
import com.selberix.wegame.user.home.cards.UserTagHolder;
import com.selberix.wegame.user.home.model.pojo.PlaceholderModel;
import com.selberix.wegame.user.home.model.pojo.GameHistoryList;
import com.selberix.wegame.user.home.model.pojo.BlankModel;
import com.selberix.wegame.user.home.model.pojo.EmptyModel;
import com.selberix.wegame.user.open.dto.UserDetailDTO;
import com.selberix.wegame.welfare.open.dto.PrizeSummaryDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under "user_home_fragment" and driven by UserHomePresenter through the
 * UserHomeContract.View2 callbacks, which fill the header, the card list and the state layout.
 */
@RegisterFragment(name = "user_home_fragment")
public class UserHomeFragment extends WegameMvpFragment implements UserHomeContract.View2 {

    /**
     * These ids become PopupMenu.MenuItem ids and are switched on in showMoreMenu; that method
     * adds only the report item and, for friends, the delete item.
     */
    private static final int MENU_ID_REMARK = 1;
    private static final int MENU_ID_REPORT = 2;
    private static final int MENU_ID_DEL_FRIEND = 3;

    /**
     * Built in createAdapter around the presenter's observable item list; initView sets it on the
     * RecyclerView and adds the header, so it must exist by then.
     */
    private HeaderFooterAdapter<Object> mReviewsAdapter;
    /**
     * Created in initView; updateHeader, updateUserState and updatePlayInfo all write into it, so
     * those callbacks need initView to have run first.
     */
    private UserHomeHeaderHolder mHeaderViewHolder;
    /**
     * Set in createPresenter and used by nearly every click handler, so any path that reaches it
     * before createPresenter would fail.
     */
    private UserHomePresenter mPresenter;
    private NGRecyclerView mRecyclerView;
    private SubToolBar mSubToolBar;
    private StateLayout mStateLayout;
    private TextView mTvApplyFriend;
    private View mFlApplyFriend;
    private TextView mTvVisitorLoginTips;
    /**
     * Computed once in onCreate and not recomputed in onNotify, so a later login or logout does
     * not turn another user's page into the own page.
     */
    private boolean mIsCurrentUser;
    /**
     * Replaced by a new popup on every showMoreMenu call.
     */
    @Nullable
    private PopupMenu mWGPopupMenu;
    /**
     * Built lazily on the first showProfileGuideDialog call and reused after that.
     */
    private AlertDialogWrapper mProfileDialog;
    /**
     * Created in initView with the presenter; game clicks open it first, and updateGameCard fills
     * in the battle stats later.
     */
    private GameCardDialog mGameCardDialogHolder;
    /**
     * Taken from the "uid" argument; a value of 0 means "own page" and is swapped for the
     * logged-in uid in onCreate.
     */
    private long mUid;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or zero "uid" argument with a login of uid 42 gives mUid 42 and an own page;
        // with no login, mUid stays 0 and mIsCurrentUser is false.
        mUid = BundleExtras.getLong(getBundleArguments(), "uid");
        LoginInfo loginInfo = AccountHelper.getLoginInfo();
        if (mUid == 0 && loginInfo != null) {
            mUid = loginInfo.uid;
        }
        mIsCurrentUser = loginInfo != null && mUid == loginInfo.uid;

        // The event logs type "1" when visiting another user's page and "0" for the own page.
        String visitTarget = String.valueOf(!mIsCurrentUser ? 1 : 0);
        AcLogger
                .event("visit_homepage")
                .put("uid2", String.valueOf(mUid))
                .put("type", visitTarget)
                .commit();

        // Paired with the removal in onDestroy; onNotify reacts to this message by refreshing the
        // visitor tip and reloading own-page data.
        GenericFramework.getInstance().getEngine()
                .addObserverByName("notify_account_state_changed", this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GenericFramework.getInstance().getEngine()
                .removeObserverByName("notify_account_state_changed", this);
    }

    @Override
    public void initView() {
        // Needs mPresenter, so createPresenter must already have run.
        mGameCardDialogHolder = new GameCardDialog(getContext(), mPresenter);
        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (NGRecyclerView) $(R.id.recycler_view);
        mSubToolBar = (SubToolBar) $(R.id.sub_toolbar);
        mFlApplyFriend = $(R.id.fl_apply_friend_container);
        mTvApplyFriend = (TextView) $(R.id.tv_apply_friend);
        mTvVisitorLoginTips = (TextView) $(R.id.tv_visitor_login_tips);

        int statusBarHeight = DeviceUtils.getStatusBarHeight(getContext());
        int toolBarHeight = getResources().getDimensionPixelSize(com.selberix.wegame.core.R.dimen.tool_bar_height);
        boolean isSupportKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // On KitKat and later the tip's top margin is set to status bar height plus toolbar
        // height, so it sits just under both; for example 24 px + 48 px gives a 72 px margin.
        if (isSupportKitKat) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvVisitorLoginTips.getLayoutParams();
            layoutParams.topMargin = statusBarHeight + toolBarHeight;
            mTvVisitorLoginTips.setLayoutParams(layoutParams);
        }
        setVisitorLoginTips();

        // The friend button container is hidden on the own page; updateApplyBtn then controls only
        // the text view inside it.
        mFlApplyFriend.setVisibility(mIsCurrentUser ? View.GONE : View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mReviewsAdapter comes from createAdapter; if that has not run yet, the list gets no
        // adapter and the next line fails.
        mRecyclerView.setAdapter(mReviewsAdapter);
        mHeaderViewHolder = new UserHomeHeaderHolder(getContext());
        // The profile header is added as an adapter header, so it scrolls with the cards instead
        // of staying fixed.
        mReviewsAdapter.addHeader(mHeaderViewHolder);
        // Retry reloads only the user detail; state, counts, history and welfare are not reloaded
        // here.
        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.loadUserDetail();
            }
        });
        initToolBar();
        // Called last, after the header holder and toolbar exist, because the presenter's answers
        // write into them.
        loadData();
    }

    /**
     * Starts independent loads for detail, online state, play counts and game history; welfare is
     * loaded only on the own page of a non-visitor account. Also called from onNotify after an
     * account change.
     */
    private void loadData() {
        mPresenter.loadUserDetail();
        mPresenter.loadUserState();
        mPresenter.loadPlayCount();
        mPresenter.loadGameHistory();
        if (mIsCurrentUser && !AccountHelper.isVisitor()) {
            mPresenter.loadWelfare();
        }
    }

    /**
     * On the own page the two right slots become edit and settings; on other pages slot 1 opens
     * the more menu, and its icon is set later by setMoreMenuVisibility.
     */
    private void initToolBar() {
        mSubToolBar.setDrawableColor(Color.WHITE);
        if (mIsCurrentUser) {
            mSubToolBar.setRightSlot1(R.raw.navbar_icon_edit);
            mSubToolBar.setRightSlot2(R.raw.navbar_icon_setting);
            mSubToolBar.setActionListener(new ToolBarActionListener() {
                @Override
                public void onBackClick(View backButton) {
                    goBack();
                }

                @Override
                public void onRightIcon1Click(View rightIcon1) {
                    // A visitor must log in first, and the edit page then opens from the login
                    // callback; a full account opens it at once.
                    if (AccountHelper.isVisitor()) {
                        AccountHelper.requireLoginWithContext(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.openEditPage(false);
                            }
                        });
                        return;
                    }
                    mPresenter.openEditPage(false);
                }

                @Override
                public void onRightIcon2Click(View rightIcon2) {
                    mPresenter.openSettings();
                }

            });
        } else {
            mSubToolBar.setActionListener(new ToolBarActionListener() {
                @Override
                public void onBackClick(View backButton) {
                    goBack();
                }

                @Override
                public void onRightIcon1Click(View rightIcon1) {
                    showMoreMenu();
                }

            });
        }
    }

    /**
     * Binds the header, then refreshes the bottom button from the same DTO so that both agree.
     */
    @Override
    public void updateHeader(final UserDetailDTO dto) {
        mHeaderViewHolder.bindUserDetail(dto, mIsCurrentUser);

        updateApplyBtn(dto);
    }

    /**
     * Sets the text and click action of the friend button from the DTO's friendInfo; a null DTO
     * only shows the button and leaves its text and listener as they were.
     */
    @Override
    public void updateApplyBtn(final UserDetailDTO dto) {
        if (dto == null) {
            mTvApplyFriend.setVisibility(View.VISIBLE);
        } else {
            if (mIsCurrentUser) {
                mTvApplyFriend.setVisibility(View.GONE);
            } else {
                mTvApplyFriend.setVisibility(View.VISIBLE);
                if (dto.friendInfo != null) {
                    // friendStatus 1 is treated as already friends and gives the send-message
                    // label; otherwise a non-empty applyId means the other user has a pending
                    // request, which gives the accept label, else the add label.
                    if (dto.friendInfo.friendStatus == 1) {
                        mTvApplyFriend.setText("发送消息");
                    } else {
                        mTvApplyFriend.setText(!TextUtils.isEmpty(dto.friendInfo.applyId)
                                ? "同意加好友"
                                : "加为好友");
                    }
                } else {
                    mTvApplyFriend.setText("加为好友");
                }

                // The label comes from dto.friendInfo, but the click checks mPresenter.isFriend():
                // a friend gets inviteGame(0), anyone else gets showAddFriendDialog with pos "0",
                // and both happen only after requireLogin runs the callback.
                mTvApplyFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountHelper.requireLogin(new Runnable() {
                                                       @Override
                                                       public void run() {
                                                           if (mPresenter.isFriend()) {
                                                               mPresenter.inviteGame(0);
                                                           } else {
                                                               showAddFriendDialog(dto, "0");
                                                           }
                                                       }
                                                   }
                        );
                    }
                });
            }
        }
    }

    /**
     * Always puts the "more" icon in slot 1, whose clicks initToolBar sends to showMoreMenu on
     * other users' pages.
     */
    @Override
    public void setMoreMenuVisibility(boolean visibility) {
        mSubToolBar.setRightSlot1(R.raw.navbar_icon_more_white);
    }

    /**
     * Takes one of two paths: a pending request from the other user is accepted at once, otherwise
     * a bottom dialog asks for a remark and sends a new request; pos goes into the request bundle
     * unchanged.
     */
    @Override
    public void showAddFriendDialog(@NonNull final UserDetailDTO headerInfo, final String pos) {
        { // 已有好友申请时直接同意
            // The button is disabled while the accept request is in flight, so repeated taps
            // cannot send duplicate accepts, and it is re-enabled in the result whether or not the
            // request worked.
            if (headerInfo.friendInfo != null && !TextUtils.isEmpty(headerInfo.friendInfo.applyId)) {
                mTvApplyFriend.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putString("pos", pos);
                bundle.putString("applyId", headerInfo.friendInfo.applyId);
                bundle.putLong("uid", headerInfo.uid);
                GundamDispatcher.dispatch("accept_apply", bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        boolean succ = bundle.getBoolean("succ");
                        if (succ) {
                            // Changing the shared DTO means a later updateApplyBtn on the same
                            // object keeps showing the send-message state.
                            headerInfo.friendInfo.friendStatus = 1;
                            mTvApplyFriend.setText("发送消息");
                        }
                        mTvApplyFriend.setEnabled(true);
                    }
                });
                return;
            }

            {   // 显示输入对话框
                // The dialog builder needs a host activity; a detached fragment returns without
                // showing anything.
                if (getActivity() == null) {
                    return;
                }
                final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_apply_friend_dialog, null);
                final EditText contentEdit = (EditText) dialogView.findViewById(R.id.et_content);
                // On every edit, whitespace is stripped from the field, then the text is cut with
                // truncateToWidth(…, 60).
                contentEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Editable editable = contentEdit.getText();
                        if (editable != null) {
                            TextLengthUtil.stripWhitespace(editable, contentEdit);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        TextLengthUtil.truncateToWidth(s, 60);
                    }
                });
                final LoginInfo loginInfo = AccountHelper.getLoginInfo();
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.nickName)) {
                    // Prefills a self-introduction with the own nickname and moves the cursor to
                    // the end so that typing adds to it.
                    contentEdit.setText("我是" + loginInfo.nickName);
                    contentEdit.setSelection(contentEdit.getText().length());
                }
                final AlertDialogWrapper dialog = new AlertDialogWrapper.Builder(getActivity())
                        .setView(dialogView)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                contentEdit.clearFocus();
                                getRootView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UiUtils.hideSoftInputFromActivity(getActivity());
                                    }
                                });
                            }
                        })
                        .buildAndShow();
                dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Send builds the request from mUid (the page's uid, not headerInfo.uid) and the
                // edited remark, and dismisses the dialog right after dispatching, before the
                // result arrives.
                dialogView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pos", pos);
                        bundle.putLong("uid", mUid);
                        bundle.putString("remark", contentEdit.getText().toString());
                        GundamDispatcher.dispatch("apply_friend", bundle, new IResultListener() {
                            @Override
                            public void onResult(Bundle bundle) {
                                boolean succ = bundle.getBoolean("succ");
                                if (succ) {
                                    // On success, an account whose completed flag is not 1 gets
                                    // the profile guide dialog instead of the sent toast; a null
                                    // loginInfo also gets the toast.
                                    if (loginInfo != null && loginInfo.completed != 1) {
                                        showProfileGuideDialog();
                                    } else {
                                        WGToast.makeText(getContext(), "已发送，等待对方通过", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // A failure that reports isFriend marks the DTO as friends and
                                    // redraws the button with updateApplyBtn; any other failure
                                    // shows a retry toast.
                                    boolean isFriend = bundle.getBoolean("isFriend");
                                    if (isFriend) {
                                        if (headerInfo.friendInfo != null) {
                                            headerInfo.friendInfo.friendStatus = 1;
                                        }
                                        updateApplyBtn(headerInfo);
                                        WGToast.makeText(getContext(), "已经是好友啦", Toast.LENGTH_SHORT).show();
                                    } else {
                                        WGToast.makeText(getContext(), "无法发送，请重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                        dialog.dismiss();
                    }
                });

                // Window attributes are set after buildAndShow, giving a transparent, full-width
                // dialog pinned to the bottom.
                final Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);

                // Posted so that the keyboard is requested only after the dialog's field has been
                // laid out.
                mTvApplyFriend.post(new Runnable() {
                    @Override
                    public void run() {
                        UiUtils.showKeyboard(getActivity(), dialogView.findViewById(R.id.et_content));
                    }
                });
            }
        }
    }

    /**
     * Builds the guide dialog once and caches it in mProfileDialog; the window styling is applied
     * again after every show().
     */
    private void showProfileGuideDialog() {
        { // 显示引导完善资料的dialog
            if (mProfileDialog == null) {
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_guide_dialog, null);
                mProfileDialog = new AlertDialogWrapper.Builder(getActivity())
                        .setView(dialogView)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                UiUtils.hideSoftInputFromActivity(getActivity());
                            }
                        })
                        .build();

                dialogView.findViewById(R.id.tv_profile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile button goes through login, then opens the edit page with
                        // true and closes the guide.
                        AccountHelper.requireLoginWithContext(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.openEditPage(true);
                                mProfileDialog.dismiss();
                            }
                        });
                    }
                });
                dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mProfileDialog.dismiss();
                    }
                });
            }

            mProfileDialog.show();
            // Styling comes after show(), matching the other bottom dialogs, which also set their
            // window attributes after showing.
            final Window window = mProfileDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);

        }
    }

    @Override
    public void updateUserState(UserStateDTO userState) {
        // Online state goes straight into the header holder, so this needs initView to have run.
        mHeaderViewHolder.updateOnlineState(userState);
    }

    @Override
    public void updatePlayInfo(int playCount, int roomCount) {
        mHeaderViewHolder.updateCounts(playCount, roomCount);
    }

    /**
     * Maps each item class in the presenter's list to a view type: GameHistoryList 1,
     * PrizeSummaryDTO 2, PlaceholderModel 3, EmptyModel 4, BlankModel 5, the tag model 6, and
     * anything else 0.
     */
    @Override
    public void createAdapter(ObservableItemList<Object> itemList) {
        MultiTypeAdapter adapter = new MultiTypeAdapter<Object>(new MultiTypeAdapter.ItemTypeResolver<Object>() {
            @Override
            public int resolveViewType(ItemList<Object> data, int position) {
                if (data.get(position) instanceof GameHistoryList) {
                    return 1;
                } else if (data.get(position) instanceof PrizeSummaryDTO) {
                    return 2;
                } else if (data.get(position) instanceof PlaceholderModel) {
                    return 3;
                } else if (data.get(position) instanceof EmptyModel) {
                    return 4;
                } else if (data.get(position) instanceof BlankModel) {
                    return 5;
                } else if (data.get(position) instanceof com.selberix.wegame.user.home.model.pojo.UserTagHolder) {
                    return 6;
                } else {
                    return 0;
                }
            }
        });
        // A game tap opens the card dialog at once with the page's uid, then asks the presenter
        // for battle data, which comes back through updateGameCard.
        adapter.register(1, R.layout.layout_game_history, RecentGamesHolder.class,
                new GameItemHolder.OnGameClickListener() {
                    @Override
                    public void onGameClick(GamePackageDTO dto) {
                        if (dto != null) {
                            if (mGameCardDialogHolder != null) {
                                mGameCardDialogHolder.showGameCard(dto, mIsCurrentUser, mPresenter.getUid());
                            }
                            mPresenter.loadGameCard(dto);
                        }
                    }
                });
        // A coupon tap gives its status to presenter.onReady and opens the welfare page; onResume
        // uses isReady to decide whether to reload welfare on return.
        adapter.register(2, R.layout.layout_coupons, CouponItemHolder.class, new CouponItemHolder.OnCouponClickListener() {
            @Override
            public void onCouponClick(View view, PrizeSummaryDTO couponDTO, boolean couponStatus) {
                mPresenter.onReady(couponStatus);
                mPresenter.openWelfare();
            }
        });
        adapter.register(6, R.layout.layout_tag_list, UserTagHolder.class);
        adapter.register(3, R.layout.layout_coupons_empty, CouponHeader.class);
        // Types 4 and 5 share EmptyHolder and differ only in the small and large divider layouts.
        adapter.register(4, R.layout.layout_user_home_divider_small, EmptyHolder.class);
        adapter.register(5, R.layout.layout_user_home_divider_large, EmptyHolder.class);
        // The typed adapter is wrapped so that initView can add the profile header above the
        // presenter's items.
        mReviewsAdapter = new HeaderFooterAdapter<Object>(getContext(), itemList, adapter, this);
    }

    @Override
    public MvpPresenter createPresenter() {
        // Kept in mPresenter as well as returned, because the view calls it directly.
        mPresenter = new UserHomePresenter();
        return mPresenter;
    }

    @Override
    public void updateGameCard(BattlerDTO battler, int gameId) {
        // Stats that arrive while the dialog is missing are dropped.
        if (mGameCardDialogHolder != null) {
            mGameCardDialogHolder.updateBattleStats(battler, gameId);
        }
    }

    /**
     * Rebuilds the menu on every call: report always, delete friend only while the presenter
     * reports a friendship; it opens at the toolbar's right slot 1.
     */
    public void showMoreMenu() {
        PopupMenu.MenuItemClickListener menuItemlistener = new PopupMenu.MenuItemClickListener() {
            @Override
            public void onItemClick(PopupWindow popupWindow, PopupMenu.MenuItem item) {
                switch (item.id) {
                    case MENU_ID_REMARK:
                        WGToast.makeText(getContext(), "设置备注", Toast.LENGTH_SHORT).show();
                        break;
                    case MENU_ID_REPORT:
                        showReportDialog();
                        break;
                    case MENU_ID_DEL_FRIEND:
                        showDelFriendDialog();
                        break;
                    default:
                        break;
                }
                // The popup closes after any tap, including an id that matches no case.
                popupWindow.dismiss();
            }

        };

        List<PopupMenu.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new PopupMenu.MenuItem(MENU_ID_REPORT, "举报"));
        if (mPresenter.isFriend()) {
            menuItems.add(new PopupMenu.MenuItem(MENU_ID_DEL_FRIEND, "删除好友"));
        }
        // The popup is created on every call, so its items match the current friend state.
        mWGPopupMenu = new PopupMenu(getContext(), menuItems, menuItemlistener);
        mWGPopupMenu.showAtTopRight(mSubToolBar.getRightSlot1());
    }

    /**
     * Uses the engine's current activity rather than the fragment's, and puts the presenter's
     * nickname into the confirmation; confirming dismisses first, then asks the presenter to
     * delete the friend.
     */
    private void showDelFriendDialog() {
        Activity activity = GenericFramework.getInstance().getEngine().getActivity();
        String remarkName = mPresenter.getNickName();
        String message = "确定删除" + remarkName + "？删除后聊天记录会被删除，同时接收不到该用户信息。";
        new AlertDialogWrapper.Builder(activity)
                .setTitle("删除确认")
                .setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPresenter.deleteFriend();
                    }
                })
                .buildCustomAndShow();
    }

    /**
     * One report reason row; ReportAdapter flips checked, and the one-argument form gives an empty
     * subtitle.
     */
    class ReportItem {
        boolean checked;
        String text;
        String subText;

        public ReportItem(String text) {
            this.text = text;
            this.subText = "";
        }

        public ReportItem(String text, String subText) {
            this.text = text;
            this.subText = subText;
        }
    }

    /**
     * Single-choice adapter over the list it is given; showReportDialog keeps the same list object
     * to read the choice when the report button is tapped.
     */
    class ReportAdapter extends BaseAdapter {

        /**
         * The empty initial list is replaced by the constructor argument.
         */
        List<ReportItem> mReportItemList = new ArrayList<>();
        SvgDrawable normalDrawable;
        SvgDrawable selectedDrawable;

        public ReportAdapter(List<ReportItem> data) {
            mReportItemList = data;
            // Both checkbox drawables are created once per adapter and shared by every row.
            normalDrawable = SvgDrawableFactory.create(R.raw.report_checkbox_nor);
            selectedDrawable = SvgDrawableFactory.create(R.raw.report_checkbox_sel);
        }

        @Override
        public int getCount() {
            return mReportItemList != null ? mReportItemList.size() : 0;
        }

        public ReportItem getReportItem(int position) {
            return mReportItemList != null ? mReportItemList.get(position) : null;
        }

        @Override
        public Object getItem(int position) {
            return getReportItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.layout_report_item, parent, false);
            }
            // Even positions get 38.5 dp of left padding and odd ones none; for example, positions
            // 0 and 2 are indented while 1 and 3 are not.
            int paddingLeft = position % 2 == 0 ? UiUtils.dpToPxRounded(getContext(), 38.5f) : 0;
            convertView.setPadding(paddingLeft, 0, 0, 0);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
            SVGImageView ivCheck = (SVGImageView) convertView.findViewById(R.id.iv_check);
            final ReportItem reportItem = getReportItem(position);
            tvTitle.setText(reportItem.text);
            tvSubTitle.setText(reportItem.subText);
            ivCheck.setSVGDrawable(reportItem.checked ? selectedDrawable : normalDrawable);
            // The listener is rebuilt on every bind so that it holds this position's item, because
            // recycled views are rebound to other positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 单选：先清除其他选中项
                    for (ReportItem ri : mReportItemList) {
                        ri.checked = false;
                    }
                    // After all flags are cleared only the tapped item stays checked, and
                    // notifyDataSetChanged redraws each row's icon from the flags.
                    reportItem.checked = true;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Shows four fixed reasons in a centred, full-width dialog; the fourth has a subtitle.
     */
    public void showReportDialog() {
        final Activity activity = GenericFramework.getInstance().getEngine().getActivity();
        View reportView = LayoutInflater.from(activity).inflate(R.layout.layout_report_dialog, null);
        GridView gvReport = (GridView) reportView.findViewById(R.id.gv_report);
        final TextView btnReport = (TextView) reportView.findViewById(R.id.tv_report);
        final List<ReportItem> reportItemList = new ArrayList<ReportItem>();
        reportItemList.add(new ReportItem("频繁骚扰"));
        reportItemList.add(new ReportItem("淫秽色情"));
        reportItemList.add(new ReportItem("垃圾广告"));
        reportItemList.add(new ReportItem("违法行为", "（诈骗、发动言论）"));
        gvReport.setAdapter(new ReportAdapter(reportItemList));
        final AlertDialogWrapper dialog = new AlertDialogWrapper.Builder(activity).setView(reportView).buildAndShow();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        // The uid string is taken when the dialog opens and logged with the chosen reason.
        final String uid2 = String.valueOf(mUid);
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first checked reason; with none selected the dialog just closes
                // without a toast or a log event.
                String selected = "";
                for (ReportItem ri : reportItemList) {
                    if (ri.checked) {
                        selected = ri.text;
                        break;
                    }
                }
                if (!TextUtils.isEmpty(selected)) {
                    WGToast.makeText(getContext(), "已举报。我们将尽快处理，对恶劣行为绝不姑息！", Toast.LENGTH_SHORT).show();
                    AcLogger
                            .event("user_complaint")
                            .put("uid2", uid2)
                            .put("reason", selected)
                            .commit();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Each state method is guarded because mStateLayout is null until initView finds it; those
     * calls do nothing before then.
     */
    @Override
    public void showLoadingState() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingState();
        }
    }

    @Override
    public void showContentState() {
        if (mStateLayout != null) {
            mStateLayout.showContentState();
        }
    }

    @Override
    public void showErrorState() {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
    }

    @Override
    public void showEmptyState() {
        if (mStateLayout != null) {
            mStateLayout.showEmptyState();
        }
    }

    @Override
    public int getViewState() {
        // Reports 0 while the layout is not yet found.
        return mStateLayout != null ? mStateLayout.getViewState() : 0;
    }

    @Override
    public void setViewState(int state) {
        if (mStateLayout != null) {
            mStateLayout.setViewState(state);
        }
    }

    @Nullable
    @Override
    public TipView getTipView(int state) {
        // Returns null while the state layout is not yet found.
        if (mStateLayout != null) {
            return mStateLayout.getTipView(state);
        }
        return null;
    }

    @Override
    public void setOnRetryListener(StateLayout2.OnRetryListener retryListener) {
        if (mStateLayout != null) {
            mStateLayout.setOnRetryListener(retryListener);
        }
    }

    @Override
    public void addOnStateChangeListener(StateLayout2.OnStateChangeListener stateChangeListener) {
        if (mStateLayout != null) {
            mStateLayout.addOnStateChangeListener(stateChangeListener);
        }
    }

    @Override
    public void removeOnStateChangeListener(StateLayout2.OnStateChangeListener stateChangeListener) {
        if (mStateLayout != null) {
            mStateLayout.removeOnStateChangeListener(stateChangeListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Coupon handling is on only between onStart and onStop, so it runs only while this page
        // is visible.
        CouponManager.getInstance().setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        CouponManager.getInstance().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Welfare is reloaded on return only after the presenter has been marked ready, which the
        // coupon click does through onReady.
        if (mPresenter != null && mPresenter.isReady()) {
            mPresenter.loadWelfare();
        }
    }

    /**
     * The login tip shows only on the own page while the account is a visitor; initView and
     * onNotify both call this.
     */
    private void setVisitorLoginTips() {
        if (mIsCurrentUser && AccountHelper.isVisitor()) {
            mTvVisitorLoginTips.setVisibility(View.VISIBLE);
        } else {
            mTvVisitorLoginTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNotify(NotifyMessage msg) {
        super.onNotify(msg);

        // Work is posted through ThreadHelper; the tip is refreshed for every page, but only the
        // own page moves the presenter to the new account's uid and reloads all data, because
        // mIsCurrentUser keeps its onCreate value.
        if (msg.name.equals("notify_account_state_changed")) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    setVisitorLoginTips();
                    if (mIsCurrentUser) {
                        mPresenter.setUid(AccountHelper.getUid());
                        loadData();
                    }
                }
            });
        }
    }
}
