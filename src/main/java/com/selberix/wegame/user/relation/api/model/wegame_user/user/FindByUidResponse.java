/*
 * Response model whose Result pairs a State with a UserBriefDTO value; the constructor creates
 * Result so result is non-null before it is filled, while both of its fields start null.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

@ModelRef
public class FindByUidResponse extends NGResponse<FindByUidResponse.Result> {

    public FindByUidResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public UserBriefDTO value;
    }
}
