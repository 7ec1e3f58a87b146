/*
 * Models the initUserInfo reply. The constructor creates Result up front so result is non-null;
 * Result holds a State and an InitUserInfoDTO value, both of which start null.
 */
package com.selberix.wegame.account.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.InitUserInfoDTO;

@ModelRef
public class InitUserInfoResponse extends NGResponse<InitUserInfoResponse.Result> {
    public InitUserInfoResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public InitUserInfoDTO value;
    }

}
