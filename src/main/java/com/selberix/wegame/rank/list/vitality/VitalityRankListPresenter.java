/*
 * Supplies vitality data to AbstractRankListPresenter: pages come from
 * RankRepository.loadVitalityList, whose entries carry game time as score, and the user's own rank
 * comes from loadVitalityRanking. The base presenter decides when these two hooks run and what
 * their callbacks do.
 */
package com.selberix.wegame.rank.list.vitality;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.rank.list.base.AbstractRankListPresenter;
import com.selberix.wegame.rank.list.base.MyRankInfoView;
import com.selberix.wegame.rank.model.RankEntry;
import com.selberix.wegame.rank.model.RankRepository;

import java.util.List;

public class VitalityRankListPresenter extends AbstractRankListPresenter {

    @Override
    protected void loadRankList(int page, int pageSize, ErrorCallback<List<RankEntry>> callback) {
        RankRepository.getInstance().loadVitalityList(page, pageSize, callback);
    }

    @Override
    protected void loadMyRank(ErrorCallback<MyRankInfoView.RankInfo> callback) {
        RankRepository.getInstance().loadVitalityRanking(callback);
    }
}
