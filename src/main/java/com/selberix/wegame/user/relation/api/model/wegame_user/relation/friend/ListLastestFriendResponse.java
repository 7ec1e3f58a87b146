/*
 * Response model for listLastestFriend, holding entries, a count and a state. The constructor
 * creates Result with an empty list, a count of zero and a null state.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.relation.open.dto.LastestFriendDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListLastestFriendResponse extends NGResponse<ListLastestFriendResponse.Result> {
    public ListLastestFriendResponse() {
		result = new Result();
	}
	
	@ModelRef
	public static class Result {
        /**
        *最新好友列表 
        */
		public List<LastestFriendDTO> list = new ArrayList<LastestFriendDTO>();
        
        /**
         * A primitive int, so it reads 0 rather than null when never assigned.
         */
        public int lastestFriendCount;
        
        public State state;
	}
}
