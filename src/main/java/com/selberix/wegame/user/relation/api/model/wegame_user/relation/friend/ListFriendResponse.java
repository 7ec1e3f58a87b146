/*
 * Response model for listFriend, holding friend entries, paging info and a state. The constructor
 * creates Result, whose list starts as an empty ArrayList while page and state start null.
 */
package com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.ModelRef;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.selberix.wegame.common.dto.Pagination;
import com.selberix.wegame.common.dto.State;
import com.selberix.wegame.relation.open.dto.FriendDTO;

import java.util.ArrayList;
import java.util.List;

@ModelRef
public class ListFriendResponse extends NGResponse<ListFriendResponse.Result> {
    public ListFriendResponse() {
		result = new Result();
	}
	
	@ModelRef
	public static class Result {
        /**
        *好友列表 
        */
		public List<FriendDTO> list = new ArrayList<FriendDTO>();
        
        public Pagination page;
        
        public State state;
	}
}
