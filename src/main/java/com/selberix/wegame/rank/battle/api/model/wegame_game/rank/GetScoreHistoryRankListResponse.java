/*
 * Holds the reply to the score history rank list call: ranked items, paging data, the user's own
 * rank, the season end time and a state object.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.rank.open.dto.MyScoreRankDTO;
import com.selberix.wegame.rank.open.dto.ScoreRankItemDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class GetScoreHistoryRankListResponse extends NGResponse<GetScoreHistoryRankListResponse.Result> {

    /**
     * Creates an empty Result up front, so result is non-null right after construction.
     */
    public GetScoreHistoryRankListResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        /**
         * Starts as an empty list rather than null, so a reply with no items can be looped over
         * directly.
         */
        public List<ScoreRankItemDTO> list = new ArrayList<>();

        public Pagination page;

        /**
         * 当前用户的排名信息
         */
        public MyScoreRankDTO myRank;

        /**
         * 本赛季结束时间
         */
        public long seasonEndTime;

        public State state;
    }

}
