/*
 * Response holder for clearBadge. The constructor installs an empty Result, leaving value false
 * and state null until assigned.
 */
package com.selberix.wegame.user.home.api.model.wegame_user.welfare;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ClearBadgeResponse extends NGResponse<ClearBadgeResponse.Result> {

    public ClearBadgeResponse(){
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public boolean value;//boolean
    }
}
