package com.selberix.wegame.user.relation.friendlist;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.wegame.user.relation.friendlist.pojo.FriendInfo;

/**
 * @Description: 好友列表.
 */
public class FriendListContract {

    interface FriendListView extends MvpView, StateView, LoadMoreView {
        void createAdapter(ItemList<FriendInfo> list);

        void showNotLogin();
    }

    interface Presenter extends MvpPresenter<FriendListView> {
        // 刷新
        void refresh();
        // 加载更多
        void loadMore();
        // 删除好友
        void removeFriend(long uid);
    }
}
