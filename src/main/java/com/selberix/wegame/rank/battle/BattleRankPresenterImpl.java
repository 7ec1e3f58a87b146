/*
 * Drives the rank screen. When the view attaches it builds a BattleRankModel and hands it to the
 * view's adapter. loadData fetches the first page and splits it into a top-three group and the
 * list, while loadMore appends further pages. Both paths end by telling the view whether more
 * pages remain.
 */
package com.selberix.wegame.rank.battle;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.wegame.rank.battle.pojo.CommonRankVO;
import com.selberix.wegame.rank.battle.pojo.RankSnapshot;

import java.util.ArrayList;
import java.util.List;

public class BattleRankPresenterImpl extends BasePresenter<RankContract.RankView, BattleRankModel> implements RankContract.RankPresenter {


    /**
     * Received as gameId in the constructor and returned by getGameId, yet handed to the model as
     * its season id.
     */
    private int seasonId;
    private int rankType;


    public BattleRankPresenterImpl(int gameId, int rankType) {
        this.seasonId = gameId;
        this.rankType = rankType;
    }

    /**
     * Takes effect only for a model created by a later onViewAttached, because the model copies
     * both values when it is built.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    @Override
    public int getGameId() {
        return seasonId;
    }

    @Override
    public int getRankType() {
        return rankType;
    }

    @Override
    public void onViewAttached() {
        // A fresh model is built on each attach, so paging and list contents start over with the
        // current seasonId and rankType.
        setModel(new BattleRankModel(seasonId, rankType));

        view.createAdapter(model);
    }

    @Override
    public void loadData() {
        view.showLoading();

        // refresh restarts paging at page 1 and the view stays in loading until the callback
        // arrives.
        model.refresh(new ErrorCallback<RankSnapshot>() {
            @Override
            public void onError(int code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onResult(RankSnapshot result) {
                // With no entries, the season end time is still shown with an empty top group
                // before the empty state.
                if (result.ranks == null || result.ranks.isEmpty()) {
                    view.showSeasonEndTime(new ArrayList<>(),result.timestamp);
                    view.showEmpty();
                    view.showContent();
                } else {
                    int rankNum = result.ranks.size();
                    // the first three entries are shown separately from the list
                    List<CommonRankVO> rankTopThreeList = new ArrayList<>();
                    // remove(0) takes entries off the front of result.ranks. With 5 entries, the
                    // first 3 go to the top group and 2 remain for the list; with 2 entries, both
                    // go to the top group and the list shows empty.
                    for (int i = 0; i < Math.min(3, rankNum); i++) {
                        rankTopThreeList.add(result.ranks.remove(0));
                    }

                    view.showSeasonEndTime(rankTopThreeList,result.timestamp);

                    if (result.ranks.isEmpty()) {
                        view.showEmpty();
                    } else {
                        // Only entries after the top three reach the adapter-backed list.
                        model.addAll(result.ranks);
                    }
                    view.showContent();
                }

                if (null != result.selfRank) {
                    view.showMyRank(result.selfRank);
                }
                // Checked after the model has processed this response, so it reflects the page
                // just loaded.
                if (model.hasMore()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });

    }

    @Override
    public void loadMore() {
        model.loadMore(new ErrorCallback<RankSnapshot>() {
            @Override
            public void onError(int code, String msg) {
                view.showLoadMoreError(code, msg);
            }

            @Override
            public void onResult(RankSnapshot results) {
                // Later pages are appended whole; no entries are split off as they are in
                // loadData.
                model.addAll(results.ranks);
                if (model.hasMore()) {
                    view.showHasMoreStatus();
                } else {
                    view.showNoMore();
                }
            }
        });
    }
}
