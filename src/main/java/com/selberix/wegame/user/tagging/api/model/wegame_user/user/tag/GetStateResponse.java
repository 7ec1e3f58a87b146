/*
 * Response of the tag state call: its result holds a state and one UserTagDTO. The constructor
 * creates an empty Result, so a new response never starts with a null result.
 */
package com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserTagDTO;

@ModelRef
public class GetStateResponse extends NGResponse<GetStateResponse.Result> {

    public GetStateResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        /**
         * 我给对方打过的标签
         */
        public UserTagDTO userTag;
    }
}
