/*
 * Holds the clearBadge reply: the constructor creates an empty Result so result is never null, and
 * Result pairs a boolean value with a State.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.welfare;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ClearBadgeResponse extends NGResponse<ClearBadgeResponse.Result> {

    public ClearBadgeResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public boolean value;
        public State state;
    }
}
