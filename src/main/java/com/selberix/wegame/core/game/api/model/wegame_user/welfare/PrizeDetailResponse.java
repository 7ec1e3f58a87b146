/*
 * Holds the prizeDetail reply: the constructor creates Result so result is never null, and Result
 * carries a PrizeDetailDTO value and a State.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.welfare.open.dto.PrizeDetailDTO;

@ModelRef
public class PrizeDetailResponse extends NGResponse<PrizeDetailResponse.Result> {

    public PrizeDetailResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public PrizeDetailDTO value;
        public State state;
    }
}
