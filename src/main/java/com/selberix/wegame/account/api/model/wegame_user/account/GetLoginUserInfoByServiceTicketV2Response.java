/*
 * Response model for the service-ticket user lookup: a State and a LoginUserInfoDTO value, in a
 * Result present from construction.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.account.open.dto.LoginUserInfoDTO;

@ModelRef
public class GetLoginUserInfoByServiceTicketV2Response extends NGResponse<GetLoginUserInfoByServiceTicketV2Response.Result> {

    public GetLoginUserInfoByServiceTicketV2Response() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        /**
         * Left null until a reply fills it.
         */
        public LoginUserInfoDTO value;
    }
}
