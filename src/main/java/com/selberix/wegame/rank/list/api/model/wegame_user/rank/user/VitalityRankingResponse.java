/*
 * Response model for the vitality ranking call. Result holds a state, uid as a long and gameTime,
 * vitalityValue and ranking as ints, all null or zero until filled. The constructor ensures result
 * is non-null.
 */
package com.selberix.wegame.rank.list.api.model.wegame_user.rank.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class VitalityRankingResponse extends NGResponse<VitalityRankingResponse.Result> {
    public VitalityRankingResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public long uid;
        public int gameTime;
        public int vitalityValue;
        public int ranking;

        public Result() {
            super();
        }
    }
}
