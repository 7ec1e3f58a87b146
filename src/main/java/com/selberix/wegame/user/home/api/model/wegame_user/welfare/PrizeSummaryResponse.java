/*
 * Response holder for prizeSummary. The constructor creates an empty Result, so result is non-null
 * at first while its state and PrizeSummaryDTO value stay null until set.
 */
package com.selberix.wegame.user.home.api.model.wegame_user.welfare;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.welfare.open.dto.PrizeSummaryDTO;

@ModelRef
public class PrizeSummaryResponse extends NGResponse<PrizeSummaryResponse.Result> {

    public PrizeSummaryResponse(){
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public PrizeSummaryDTO value;
    }
}
