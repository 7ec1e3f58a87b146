package com.selberix.wegame.user.relation.friendlist;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.uikit.widget.compat.NGRecyclerView;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.multistateview.MultiStateView;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.fragments.WegameMvpFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendSummary;
import com.selberix.wegame.user.relation.friendlist.viewholder.FriendEmptyViewHolder;
import com.selberix.wegame.user.relation.friendlist.viewholder.FriendItemViewHolder;
import com.selberix.wegame.user.relation.friendlist.viewholder.FriendListHeaderView;
import com.selberix.wegame.user.relation.widget.SideBar;

import java.util.List;

/**
 * @Description: 好友列表Fragment.
 */
@RegisterFragment(name="friend_list_fragment")
public class FriendListFragment extends WegameMvpFragment implements FriendListContract.FriendListView {

    private StateLayout mStateLayout;
    private SideBar mSidebar;
    private NGRecyclerView mRecyclerView;
    private HeaderFooterAdapter<FriendInfo> mAdapter;
    private LoadMoreFooter mLoadMoreView;
    private FriendEmptyViewHolder mEmptyView;

    private FriendListPresenter mPresenter;
    private FriendListHeaderView mHeader;

    @Override
    public MvpPresenter createPresenter() {
        mPresenter = new FriendListPresenter();
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
    }

    @Override
    public void createAdapter(ItemList<FriendInfo> list) {
        mAdapter = new HeaderFooterAdapter<FriendInfo>(getContext(), list,
                FriendItemViewHolder.LAYOUT_RES_ID, FriendItemViewHolder.class);
    }

    @Override
    public void showNotLogin() {
        if(mStateLayout!=null) {
            mStateLayout.showEmptyContent(new StateLayout.TipContent(
                    R.string.after_login_to_get_friend_list, 0, R.drawable.blank_img_chat));
            TipView emptyView = mStateLayout.getTipView(MultiStateView.VIEW_STATE_EMPTY);
            if (emptyView != null) {
                emptyView.setRetryButton("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountHelper.requireLogin(new Runnable() {
                            @Override
                            public void run() {}
                        });
                    }
                });
            }
            mSidebar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_delete_friend", this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_request",this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_add_approve",this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_friend_delete",this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_accept_apply",this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notification_update_unread_count",this);
        GenericFramework.getInstance().getEngine().removeObserverByName("notify_account_state_changed", this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        mStateLayout = (StateLayout) $(R.id.state_layout);
        mRecyclerView = (NGRecyclerView) $(R.id.recycler_view);
        mSidebar = (SideBar) $(R.id.side_bar);

        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                //该字母首次出现的位置（数据中的位置，列表中排在头部之后）
                int position = getPositionForSelection(mAdapter.getDataSource().getItems(), s.charAt(0));
                if (position != -1) {
                    mRecyclerView.smoothScrollToPosition(mAdapter.getHeaderCount() + position);
                }
            }
        });
        TextView floatLetterView = (TextView) $(R.id.tv_zoomed_in_letter_float_layer);
        mSidebar.setTextView(floatLetterView);

        mStateLayout.setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.refresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoadMoreView = LoadMoreFooter.attach(mAdapter, mRecyclerView, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Set Header
        mHeader = new FriendListHeaderView(getContext());
        mAdapter.addHeaderView(mHeader);
        updateHeader();

        listFriend();

        // 监听系统事件
        GenericFramework.getInstance().getEngine().addObserverByName("notification_delete_friend", this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_request",this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_add_approve",this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_friend_delete",this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_accept_apply",this);
        GenericFramework.getInstance().getEngine().addObserverByName("notification_update_unread_count",this);
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
    }

    @Override
    public void showLoadMoreError(int code, String message) {
        if (mLoadMoreView != null) {
            mLoadMoreView.showError();
        }
    }
    @Override
    public void onNotify(NotifyMessage message) {
        super.onNotify(message);
        switch (message.name){
            case "notification_add_request" :
            case "notification_update_unread_count":
                updateHeader();
                break;
            case "notification_add_approve" :
            case "notification_delete_friend" :
            case "notification_accept_apply":
            case "notification_friend_delete" :
                listFriend();
                break;
            case "notify_account_state_changed":
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        listFriend();
                    }
                });
                break;
            default:
                break;
        }
    }

    public void updateHeader() {
        SharedPreferences userSp = WegameCore.getInstance().getUserPreferences("user");
        int unReadCount = userSp.getInt("unReadCount", 0);
        String avatarUrls = userSp.getString("avatarUrls", "");
        FriendSummary summary = new FriendSummary();
        summary.count = unReadCount;
        summary.avatarUrls = avatarUrls.split("`");

        //  tip 显示新朋友个数
        GenericFramework.getInstance().getEngine().postNotification("main_show_red_point",
                new BundleBuilder().putString("type", "new_friend")
                        .putInt("count", unReadCount)
                        .create());
        mHeader.setData(summary);
    }

    public void listFriend() {
        if (!AccountHelper.isLoggedIn()) {
            if (mAdapter != null) {
                mAdapter.getDataSource().clear();
            }
            showNotLogin();
        } else {
            mPresenter.refresh();
        }
    }

    private int getPositionForSelection(List<FriendInfo> list,int sectionIndex){
        for(int i = 0; i < list.size(); i ++){
            String sortStr = list.get(i).sortLetters;
            if(!TextUtils.isEmpty(sortStr)){
                char firstChar = sortStr.toUpperCase().charAt(0);
                if(firstChar == sectionIndex){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void showNoMore() {
        if (mLoadMoreView != null) {
            mLoadMoreView.showNoMore();
        }
    }

    @Override
    public void showHasMoreStatus() {
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoadMore();
        }
    }

    @Override
    public void showLoading() {
        if (mStateLayout != null) {
            mStateLayout.showLoadingState();
        }
        mSidebar.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        mAdapter.removeHeader(mEmptyView);
        if (mStateLayout != null) {
            mStateLayout.showContentState();
        }
        mSidebar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(int code, String message) {
        if (mStateLayout != null) {
            mStateLayout.showErrorState();
        }
        mSidebar.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        if (mStateLayout != null) {
            mStateLayout.showContentState();
        }
        if (mEmptyView == null) {
            View emptyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_friend_list_empty, mRecyclerView, false);
            mEmptyView = new FriendEmptyViewHolder(emptyView);
        }
        mAdapter.removeHeader(mEmptyView);
        mAdapter.addHeader(mEmptyView);
        mSidebar.setVisibility(View.GONE);
    }
}
