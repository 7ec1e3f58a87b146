/*
 * Response model of the send-SMS-code call: a State and a SendSmsCodeDTO value, held in a Result
 * that the constructor creates, so a new response already has a non-null result.
 */
package com.selberix.wegame.account.api.model.wegame_user.account;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.account.open.dto.SendSmsCodeDTO;

@ModelRef
public class SendSmsCodeResponse extends NGResponse<SendSmsCodeResponse.Result> {

    public SendSmsCodeResponse() {
        super();
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public SendSmsCodeDTO value;
    }
}
