/*
 * Holds the reply to the segment rank history call: history items, paging data and a state object.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.rank.open.dto.MySegmentRankHistoryItemDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class GetMySegmentRankHistoryResponse extends NGResponse<GetMySegmentRankHistoryResponse.Result> {

    /**
     * Builds an empty Result whose list starts as an empty ArrayList, so result and its list are
     * non-null right after construction.
     */
    public GetMySegmentRankHistoryResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {

        /**
         * 历史排名信息
         */
        public List<MySegmentRankHistoryItemDTO> list = new ArrayList<>();

        /**
         * 分页结构
         */
        public Pagination page;

        public State state;
    }

}
