/*
 * Response model for the enter call. ConversationModel reads result.conversation and treats a
 * missing conversation or id as a failure. The constructor creates an empty result up front.
 */
package com.selberix.wegame.im.conversation.model.api.model.wegame_im.conversation;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.im.biz.open.dto.ConversationV2DTO;

@ModelRef
public class EnterResponse extends NGResponse<EnterResponse.Result> {
public EnterResponse() {
result = new EnterResponse.Result();
	}

@ModelRef
	public static class Result {

		public ConversationV2DTO conversation ;

		public State state ;

			}	
}
