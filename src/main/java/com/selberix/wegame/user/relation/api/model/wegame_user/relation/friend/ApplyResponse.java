/*
 * Response model for apply; the constructor creates Result with state null and value false by
 * default.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ApplyResponse extends NGResponse<ApplyResponse.Result> {
    public ApplyResponse() {
		result = new Result();
	}
	
	@ModelRef
	public static class Result {
        
        public State state;
        
		public boolean value;
	}
}
