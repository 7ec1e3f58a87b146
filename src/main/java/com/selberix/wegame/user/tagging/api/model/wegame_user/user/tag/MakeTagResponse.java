/*
 * Response of the make-tag call: its result holds a state and a Boolean value, and the constructor
 * creates an empty Result.
 */
package com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class MakeTagResponse extends NGResponse<MakeTagResponse.Result> {

    public MakeTagResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public Boolean value;
    }
}
