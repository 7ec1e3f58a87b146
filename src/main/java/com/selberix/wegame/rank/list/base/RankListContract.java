/*
 * Pairs the rank list's view and presenter. The view adds list binding, like-failure display and
 * own-rank display to the shared state and load-more callbacks; the presenter exposes paging,
 * liking and navigation by uid.
 */
package com.selberix.wegame.rank.list.base;

import android.support.annotation.Nullable;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.wegame.rank.model.RankEntry;

public interface RankListContract {
    interface View2 extends StateView, LoadMoreView {
        void bindList(ObservableItemList<RankEntry> data);
        void showGiveLoveFailure(String errorInfo);
        /**
         * Null info hides the own-rank panel.
         */
        void showMyRankInfo(@Nullable MyRankInfoView.RankInfo info);
    }

    interface Presenter  extends MvpPresenter<View2> {

        void refresh();

        void loadMore();

        void giveLove(RankEntry userRank);

        void openUserHome(long uid);

        void openUserEdit(long uid);
    }

}
