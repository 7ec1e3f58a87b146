/*
 * Defines what the rank-history screen and its presenter must provide. The view shows page states
 * and load-more footer states and receives the item list for its adapter. The presenter loads the
 * first page and each following page.
 */
package com.selberix.wegame.rank.history;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.wegame.rank.history.pojo.RankHistoryVO;

public class RankHistoryContract {

    interface View2 extends MvpView, StateView, LoadMoreView {

        void createAdapter(ItemList<RankHistoryVO> itemList);
    }

    interface Presenter extends MvpPresenter<View2> {

        void loadFirstPage();

        void loadNextPage();
    }

}
