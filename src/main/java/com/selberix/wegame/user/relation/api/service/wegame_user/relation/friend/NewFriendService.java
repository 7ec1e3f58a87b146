package com.selberix.wegame.user.relation.api.service.wegame_user.relation.friend;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend.CleanUnReadRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.newFriend.CleanUnReadResponse;

/**
 * 好友申请管理接口
 */
public interface NewFriendService {

	/**
	 * 清零好友未读申请数量
	 */
	@BusinessType(value = "wegame-user")
	@POST("/api/wegame-user.relation.friend.newFriend.cleanUnRead?ver=1.0.0")
	Call<CleanUnReadResponse> cleanUnRead(@Body CleanUnReadRequest request);


}
