/*
 * Response model for exitV2 whose result holds only a State. ConversationModel ignores its content
 * and reports success on any onSuccess.
 */
package com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;

@ModelRef
public class ExitV2Response extends NGResponse<ExitV2Response.Result> {
public ExitV2Response() {
result = new ExitV2Response.Result();
	}

@ModelRef
	public static class Result {

		public State state ;

			}	
}
