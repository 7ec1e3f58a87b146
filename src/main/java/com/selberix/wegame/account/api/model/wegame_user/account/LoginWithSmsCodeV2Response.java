package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.account.open.dto.ServiceTicketDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class LoginWithSmsCodeV2Response extends NGResponse<LoginWithSmsCodeV2Response.Result> {
    /**
     * Result is created up front, so a new response has a non-null result whose state and value
     * are still null.
     */
    public LoginWithSmsCodeV2Response() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public com.selberix.wegame.common.dto.State state;
        public ServiceTicketDTO value;
    }
}
