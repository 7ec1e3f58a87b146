/*
 * Response model for listNewFriend, holding entries, paging info and a state. The constructor
 * creates Result with an empty list, while page and state start null.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.relation.open.dto.NewFriendDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListNewFriendResponse extends NGResponse<ListNewFriendResponse.Result> {
    public ListNewFriendResponse() {
		result = new Result();
	}
	
	@ModelRef
	public static class Result {
        /**
        *最新加好友列表 
        */
		public List<NewFriendDTO> list = new ArrayList<NewFriendDTO>();
        
        public Pagination page;
        
        public State state;
	}
}
