/*
 * Response model for the login event call. Its Result holds a State and a Boolean value and is
 * non-null right after construction.
 */
package com.selberix.wegame.account.api.model.wegame_mis.event;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class LoginResponse extends NGResponse<LoginResponse.Result> {

    public LoginResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public Boolean value;
    }
}
