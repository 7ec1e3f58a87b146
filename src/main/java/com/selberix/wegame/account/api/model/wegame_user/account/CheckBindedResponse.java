/*
 * Response model for the bound check: a State and a Boolean value, in a Result created by the
 * constructor.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class CheckBindedResponse extends NGResponse<CheckBindedResponse.Result> {

    public CheckBindedResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public Boolean value;
    }
}
