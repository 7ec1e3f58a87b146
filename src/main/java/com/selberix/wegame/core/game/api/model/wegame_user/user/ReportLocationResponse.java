/*
 * Response model for the reportLocation call, holding a boolean value and a State; result is
 * pre-created, and value, being primitive, reads false until it is set.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ReportLocationResponse extends NGResponse<ReportLocationResponse.Result> {

    public ReportLocationResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public boolean value;
        public State state;
    }
}
