/*
 * Response holder for getState. The constructor creates an empty Result, so result starts non-null
 * while state and userState stay null until assigned.
 */
package com.selberix.wegame.user.home.api.model.wegame_im.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;

@ModelRef
public class GetStateResponse extends NGResponse<GetStateResponse.Result> {

    public GetStateResponse(){
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public UserStateDTO userState;
    }
}
