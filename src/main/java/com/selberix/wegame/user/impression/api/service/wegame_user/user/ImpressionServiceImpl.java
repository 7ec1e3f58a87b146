/*
 * Gives callers plain-argument methods over ImpressionService. Each method creates the request
 * model and copies its arguments into the request's data field. It then passes the request to the
 * one service proxy this enum holds and returns the resulting Call cast to NGCall. Nothing is sent
 * here: the caller decides how to run the call, and ImpressionCommander uses asynExecCallbackOnUI.
 * The proxy is built once, from NGService's retrofit instance, when the enum is initialized.
 */
package com.selberix.wegame.user.impression.api.service.wegame_user.user;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.DislikeRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.DislikeResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLikedStateRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLikedStateResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLovedStateRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLovedStateResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GiveLoveRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GiveLoveResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.LikeRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.LikeResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLatestLoveMessageRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLatestLoveMessageResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLoveMessageRequest;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.ListLoveMessageResponse;

/**
 * An enum with one constant is a singleton, and class initialization runs once, so every caller of
 * INSTANCE shares the same service proxy.
 */
public enum ImpressionServiceImpl {
    INSTANCE;

    /**
     * This initializer runs while INSTANCE is constructed, so NGService.INSTANCE.retrofit must
     * already be set up the first time this enum is touched. If it is null, the dereference throws
     * and the enum fails to initialize.
     */
    private ImpressionService service = NGService.INSTANCE.retrofit.create(ImpressionService.class);


    /** 
    * 恋爱币打赏
    */
    public NGCall<GiveLoveResponse> giveLove(Long uid, Integer luckyRankType) {
        GiveLoveRequest request = new GiveLoveRequest();
        // The uid is the user who receives the love coins, and luckyRankType is sent as sceneType.
        // ImpressionCommander fills both from the "uid" and "rank_type" bundle keys.
        request.data.targetUid = uid;
        request.data.sceneType = luckyRankType;
        Call<GiveLoveResponse> call = service.giveLove(request);
        // The cast relies on the retrofit instance returning NGCall objects; any other Call type
        // would make this line throw ClassCastException.
        return (NGCall<GiveLoveResponse>) call;
    }


    /** 
    * 获取打赏状态
    */
    public NGCall<GetLovedStateResponse> getLovedState(Long uid) {
        GetLovedStateRequest request = new GetLovedStateRequest();
        // Only the target user is sent; the caller is not passed here.
        request.data.targetUid = uid;
        Call<GetLovedStateResponse> call = service.getLovedState(request);
        return (NGCall<GetLovedStateResponse>) call;
    }


    /** 
    * 获取对某人的印象标签印象
    */
    public NGCall<GetLikedStateResponse> getLikedState(Long uid) {
        GetLikedStateRequest request = new GetLikedStateRequest();
        request.data.targetUid = uid;
        Call<GetLikedStateResponse> call = service.getLikedState(request);
        return (NGCall<GetLikedStateResponse>) call;
    }


    /** 
    * 对某人加标签
    */
    public NGCall<LikeResponse> like(Long uid) {
        LikeRequest request = new LikeRequest();
        // like and dislike send the same single field and differ only in the service method and
        // endpoint they call.
        request.data.targetUid = uid;
        Call<LikeResponse> call = service.like(request);
        return (NGCall<LikeResponse>) call;
    }


    /** 
    * 给某人取消印象标签
    */
    public NGCall<DislikeResponse> dislike(Long uid) {
        DislikeRequest request = new DislikeRequest();
        request.data.targetUid = uid;
        Call<DislikeResponse> call = service.dislike(request);
        return (NGCall<DislikeResponse>) call;
    }


    /** 
    * 最新未读消息
    */
    public NGCall<ListLatestLoveMessageResponse> listLatestLoveMessage(Long beginTime) {
        ListLatestLoveMessageRequest request = new ListLatestLoveMessageRequest();
        // ImpressionCommander passes the sendTime of the last message it delivered, read from
        // preferences. That value is 0 before any message has been stored.
        request.data.beginTime = beginTime;
        Call<ListLatestLoveMessageResponse> call = service.listLatestLoveMessage(request);
        return (NGCall<ListLatestLoveMessageResponse>) call;
    }


    /** 
    * 聊天记录
    */
    public NGCall<ListLoveMessageResponse> listLoveMessage(Long uid, Page page) {
        ListLoveMessageRequest request = new ListLoveMessageRequest();
        // The first argument is stored as requestTime, and page carries the paging of the chat
        // history.
        request.data.requestTime = uid;
        request.data.page = page;
        Call<ListLoveMessageResponse> call = service.listLoveMessage(request);
        return (NGCall<ListLoveMessageResponse>) call;
    }

}
