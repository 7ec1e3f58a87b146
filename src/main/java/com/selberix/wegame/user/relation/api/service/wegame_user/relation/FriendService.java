/*
 * Declares the friend-relation endpoints for the framework's Retrofit-style client, which
 * generates the implementation from the annotations. It has eight POST calls, all with the same
 * business type, each taking one request model as its body and returning a Call for the matching
 * response model. They cover applications (listing them, applying, accepting and deleting one) and
 * the friend list itself (listing all, listing the most recent, checking whether two users are
 * friends and deleting a friend). Every path carries ver=1.0.0 as its query. FriendServiceImpl
 * obtains the generated proxy once and wraps each method.
 */
package com.selberix.wegame.user.relation.api.service.wegame_user.relation;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.AcceptApplyRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.AcceptApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ApplyRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteApplyRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteApplyResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteFriendRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.DeleteFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.IsFriendRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.IsFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListFriendRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListLastestFriendRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListLastestFriendResponse;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListNewFriendRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.relation.friend.ListNewFriendResponse;

/**
 * Each method returns a Call that FriendServiceImpl casts to NGCall. An endpoint added here can be
 * reached through the enum only after a matching wrapper is written there.
 */
public interface FriendService {
    /**
     * 申请记录
     */
    @POST("/api/wegame-user.relation.friend.listNewFriend?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<ListNewFriendResponse> listNewFriend(@Body ListNewFriendRequest request);
    /**
     * 删除申请
     */
    @POST("/api/wegame-user.relation.friend.deleteApply?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<DeleteApplyResponse> deleteApply(@Body DeleteApplyRequest request);
    /**
     * 是否为好友关系
     */
    @POST("/api/wegame-user.relation.friend.isFriend?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<IsFriendResponse> isFriend(@Body IsFriendRequest request);
    /**
     * 同意申请
     */
    @POST("/api/wegame-user.relation.friend.acceptApply?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<AcceptApplyResponse> acceptApply(@Body AcceptApplyRequest request);
    /**
     * 最近的好友
     */
    @POST("/api/wegame-user.relation.friend.listLastestFriend?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<ListLastestFriendResponse> listLastestFriend(@Body ListLastestFriendRequest request);
    /**
     * 申请加好友
     */
    @POST("/api/wegame-user.relation.friend.apply?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<ApplyResponse> apply(@Body ApplyRequest request);
    /**
     * 好友列表
     */
    @POST("/api/wegame-user.relation.friend.listFriend?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<ListFriendResponse> listFriend(@Body ListFriendRequest request);
    /**
     * 删除好友
     */
    @POST("/api/wegame-user.relation.friend.deleteFriend?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<DeleteFriendResponse> deleteFriend(@Body DeleteFriendRequest request);
}
