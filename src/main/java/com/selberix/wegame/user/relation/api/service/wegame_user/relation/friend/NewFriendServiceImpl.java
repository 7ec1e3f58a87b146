package com.selberix.wegame.user.relation.api.service.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend.CleanUnReadRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend.CleanUnReadResponse;

/**
 *
 * 好友申请管理接口
 *
 */
public enum NewFriendServiceImpl {

	INSTANCE;

	private NewFriendService service = NGService.INSTANCE.retrofit.create(NewFriendService.class);

	/**
	 *
	 * 清零好友未读申请数量
	 */
	public NGCall<CleanUnReadResponse> cleanUnRead(){
		CleanUnReadRequest request = new CleanUnReadRequest();

		return (NGCall<CleanUnReadResponse>) service.cleanUnRead(request);
	}

}
