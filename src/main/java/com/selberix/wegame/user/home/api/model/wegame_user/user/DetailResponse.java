/*
 * Response holder for the user detail call. It starts with an empty Result whose state and value
 * are null until filled.
 */
package com.selberix.wegame.user.home.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserDetailDTO;

@ModelRef
public class DetailResponse extends NGResponse<DetailResponse.Result> {

    public DetailResponse(){
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public UserDetailDTO value;
    }
}
