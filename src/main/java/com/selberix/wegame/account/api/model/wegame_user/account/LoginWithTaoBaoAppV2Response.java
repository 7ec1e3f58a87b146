package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.account.open.dto.LoginUserInfoDTO;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class LoginWithTaoBaoAppV2Response extends NGResponse<LoginWithTaoBaoAppV2Response.Result> {
    public LoginWithTaoBaoAppV2Response() {
        // Result is created up front, so a new response has a non-null result whose state and
        // value are still null.
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public LoginUserInfoDTO value;
    }
}
