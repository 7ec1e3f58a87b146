/*
 * Response model for deleteV2 whose result holds only a State. The constructor creates an empty
 * result so it starts out non-null.
 */
package com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class DeleteV2Response extends NGResponse<DeleteV2Response.Result> {
public DeleteV2Response() {
result = new DeleteV2Response.Result();
	}

@ModelRef
	public static class Result {

		public State state ;

			}	
}
