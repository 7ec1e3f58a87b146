/*
 * Response model for the getBadge call, returning one UserBadgeDTO and a State; result is
 * pre-created, while value and state start null.
 */
package com.selberix.wegame.core.game.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserBadgeDTO;

@ModelRef
public class GetBadgeResponse extends NGResponse<GetBadgeResponse.Result> {

    public GetBadgeResponse() {
        this.result = new Result();
    }

    @ModelRef
    public static class Result {
        public UserBadgeDTO value;
        public State state;
    }
}
