/*
 * Response model for event activation. The constructor pre-creates Result, whose state and value
 * fields carry the returned state and the boolean outcome.
 */
package com.selberix.library.aegis.api.model.wegame_mis.event;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ActivateResponse extends NGResponse<ActivateResponse.Result> {
    public ActivateResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public boolean value;
    }
}
