/*
 * Response model for getState whose constructor creates result, so it is non-null from
 * construction; Result pairs a State with a UserStateDTO.
 */
package com.selberix.wegame.im.user.api.model.wegame_im.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;

@ModelRef
public class GetStateResponse extends NGResponse<GetStateResponse.Result> {

    public GetStateResponse() {
        super();
        this.result = new GetStateResponse.Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public UserStateDTO userState;
    }
}
