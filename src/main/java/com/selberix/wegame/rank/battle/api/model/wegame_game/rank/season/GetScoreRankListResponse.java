/*
 * Holds the reply to the season score rank list call: ranked items, paging data, the user's own
 * rank, a state object and the season end time.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.rank.open.dto.MyScoreRankDTO;
import com.selberix.wegame.rank.open.dto.ScoreRankItemDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class GetScoreRankListResponse extends NGResponse<GetScoreRankListResponse.Result> {

    /**
     * Creates an empty Result so result and its list are non-null after construction;
     * seasonEndTime is a primitive long and reads 0 until set.
     */
    public GetScoreRankListResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public List<ScoreRankItemDTO> list = new ArrayList<>();

        public Pagination page;

        public MyScoreRankDTO myRank;

        public State state;

        public long seasonEndTime;


    }

}
