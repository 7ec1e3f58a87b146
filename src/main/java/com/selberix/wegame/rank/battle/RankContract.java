/*
 * Declares the contract between the ranking presenter and its view. The presenter loads the first
 * and later pages and reports its type and game id. The view builds the list adapter, shows the
 * header and the own-rank row, and inherits state and load-more display.
 */
package com.selberix.wegame.rank.battle;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.view.state.LoadMoreView;
import com.selberix.library.mvp.view.state.StateView;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;

import java.util.List;

public class RankContract {

    public interface RankPresenter extends MvpPresenter<RankView> {
        void loadData();

        void loadMore();

        int getRankType();

        int getGameId();
    }

    public interface RankView extends MvpView, StateView, LoadMoreView {
        void createAdapter(ItemList<CommonRankVO> commonRankVOList);

        void showSeasonEndTime(List<CommonRankVO> topThreeRanks, long endTime);

        void showMyRank(CommonRankVO myRankInfo);

    }
}
