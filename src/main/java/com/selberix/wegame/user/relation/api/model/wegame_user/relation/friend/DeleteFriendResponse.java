/*
 * Response model for deleteFriend; the constructor creates Result, whose value starts false and
 * state null.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class DeleteFriendResponse extends NGResponse<DeleteFriendResponse.Result> {
    public DeleteFriendResponse() {
		result = new Result();
	}
	
	@ModelRef
	public static class Result {
        
        public State state;
        /**
        *true 删除成功 
        */
		public boolean value;
	}
}
