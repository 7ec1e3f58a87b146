/*
 * Enum singleton that builds the FriendService proxy once and offers one wrapper per endpoint.
 * Each wrapper creates the matching request, copies its arguments into request.data and returns
 * the proxy's call cast to NGCall. Callers therefore pass plain values such as a Page, an
 * application id or uids instead of assembling request models, and every wrapper shares the single
 * proxy.
 */
package com.selberix.wegame.user.relation.api.service.wegame_user.relation;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.wegame.common.dto.Page;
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

public enum FriendServiceImpl {
    INSTANCE;

    private FriendService friendService;

    FriendServiceImpl() {
        // Runs once, on first access to INSTANCE, so NGService.INSTANCE.retrofit must already be
        // set up; every wrapper below uses this one proxy.
        friendService = NGService.INSTANCE.retrofit.create(FriendService.class);
    }

    /**
     * 申请记录
     */
    public NGCall<ListNewFriendResponse> listNewFriend(Page page) {
        ListNewFriendRequest request = new ListNewFriendRequest();
        // The Page is stored as given; a null page is not replaced or checked here.
        request.data.page = page;
        return (NGCall<ListNewFriendResponse>) friendService.listNewFriend(request);
    }
    /**
     * 删除申请
     */
    public NGCall<DeleteApplyResponse> deleteApply(String applyId) {
        DeleteApplyRequest request = new DeleteApplyRequest();
        // The id is copied unchecked, so a null applyId reaches the request as null.
        request.data.applyId = applyId;
        return (NGCall<DeleteApplyResponse>) friendService.deleteApply(request);
    }
    /**
     * 是否为好友关系
     */
    public NGCall<IsFriendResponse> isFriend(Long uid, Long targetUid) {
        IsFriendRequest request = new IsFriendRequest();
        // Both uids go into the same request and neither is checked for null here, so the relation
        // tested is between the two given users.
        request.data.uid = uid;
        request.data.targetUid = targetUid;
        return (NGCall<IsFriendResponse>) friendService.isFriend(request);
    }
    /**
     * 同意申请
     */
    public NGCall<AcceptApplyResponse> acceptApply(String applyId) {
        AcceptApplyRequest request = new AcceptApplyRequest();
        request.data.applyId = applyId;
        // Each of these casts holds only if the call adapter yields an NGCall; any other Call type
        // throws ClassCastException.
        return (NGCall<AcceptApplyResponse>) friendService.acceptApply(request);
    }
    /**
     * 最近的好友
     */
    public NGCall<ListLastestFriendResponse> listLastestFriend(Integer count) {
        ListLastestFriendRequest request = new ListLastestFriendRequest();
        // count is boxed and passed through unchecked, so null, zero or negative values reach the
        // request as given.
        request.data.count = count;
        return (NGCall<ListLastestFriendResponse>) friendService.listLastestFriend(request);
    }
    /**
     * 申请加好友
     */
    public NGCall<ApplyResponse> apply(Long targetUid, String remark) {
        ApplyRequest request = new ApplyRequest();
        request.data.targetUid = targetUid;
        // remark travels with targetUid in the same request and is not trimmed or checked here.
        request.data.remark = remark;
        return (NGCall<ApplyResponse>) friendService.apply(request);
    }
    /**
     * 好友列表
     */
    public NGCall<ListFriendResponse> listFriend(Page page) {
        ListFriendRequest request = new ListFriendRequest();
        // Paging works as in listNewFriend: the caller's Page object is sent as is.
        request.data.page = page;
        return (NGCall<ListFriendResponse>) friendService.listFriend(request);
    }
    /**
     * 删除好友
     */
    public NGCall<DeleteFriendResponse> deleteFriend(Long targetUid) {
        DeleteFriendRequest request = new DeleteFriendRequest();
        // Only the target uid is sent; no uid for the other side of the relation is passed here.
        request.data.targetUid = targetUid;
        return (NGCall<DeleteFriendResponse>) friendService.deleteFriend(request);
    }
}
