/*
 * Holds the reply to the season segment rank list call: ranked entries, paging data, the user's
 * current rank, a state object and the season end time.
 */
package com.selberix.wegame.rank.battle.api.model.wegame_game.rank.season;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.rank.open.dto.MySegmentRankDTO;
import com.selberix.wegame.rank.open.dto.SegmentRankListItemDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class GetSegmentRankResponse extends NGResponse<GetSegmentRankResponse.Result> {

    /**
     * Creates an empty Result so result is non-null after construction, and its list starts as an
     * empty ArrayList.
     */
    public GetSegmentRankResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {

        /**
         * 段位排行榜列表
         */
        public List<SegmentRankListItemDTO> list = new ArrayList<>();

        /**
         * 分页结构
         */
        public Pagination page;

        /**
         * 自己的当前排名信息
         */
        public MySegmentRankDTO myRank;

        /**
         * Unlike the primitive seasonEndTime, which defaults to 0, state stays null until it is
         * assigned.
         */
        public State state;

        /**
         * 本排行榜所在赛季的结束时间
         */
        public long seasonEndTime;

    }

}
