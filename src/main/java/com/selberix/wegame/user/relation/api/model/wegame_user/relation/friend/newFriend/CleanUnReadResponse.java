/*
 * Response model whose Result holds a State and a boolean value; the constructor creates Result up
 * front, so result is non-null before it is filled and value starts false.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class CleanUnReadResponse extends NGResponse<CleanUnReadResponse.Result> {

    public CleanUnReadResponse() {
        result = new Result();
    }

    @ModelRef
    public static class Result {
        public State state;
        public boolean value;
    }
}
