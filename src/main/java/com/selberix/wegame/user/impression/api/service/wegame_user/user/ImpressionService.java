/*
 * Declares the impression feature's remote operations as a Retrofit-style interface: rewarding
 * love coins, reading the reward and tag state toward a user, adding or removing a tag, and
 * reading love messages. Each method POSTs its request object as the body to a path naming the
 * operation with ver=1.0.0, and carries the "wegame-user" business type. It returns a Call typed
 * to the matching response. ImpressionServiceImpl gets the working implementation from NGService's
 * retrofit instance, so the interface itself holds no state and sends nothing until a returned
 * call is run.
 */
package com.selberix.wegame.user.impression.api.service.wegame_user.user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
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
 * Each method pairs one request type with its own response type and one path, so adding an
 * operation means a new request and response model, a new path and a new method here. The path
 * string, including the ver query, selects the server operation, so editing it changes which
 * operation is called. The methods only build calls; ImpressionServiceImpl casts them to NGCall,
 * and the commanders run them asynchronously with asynExecCallbackOnUI.
 */
public interface ImpressionService {


    /**
     * 恋爱币打赏
     */
    @POST("/api/wegame-user.user.impression.giveLove?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<GiveLoveResponse> giveLove(@Body GiveLoveRequest giveLoveRequest);

    /**
     * 获取打赏状态
     */
    @POST("/api/wegame-user.user.impression.getLovedState?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<GetLovedStateResponse> getLovedState(@Body GetLovedStateRequest getLovedStateRequest);

    /**
     * 获取对某人的印象标签印象
     */
    @POST("/api/wegame-user.user.impression.getLikedState?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<GetLikedStateResponse> getLikedState(@Body GetLikedStateRequest getLikedStateRequest);

    /**
     * 对某人加标签
     */
    @POST("/api/wegame-user.user.impression.like?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<LikeResponse> like(@Body LikeRequest likeRequest);

    /**
     * 给某人取消印象标签
     */
    @POST("/api/wegame-user.user.impression.dislike?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<DislikeResponse> dislike(@Body DislikeRequest dislikeRequest);

    /**
     * 最新未读消息
     */
    @POST("/api/wegame-user.user.impression.listLatestLoveMessage?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<ListLatestLoveMessageResponse> listLatestLoveMessage(@Body ListLatestLoveMessageRequest listLatestLoveMessageRequest);

    /**
     * 聊天记录
     */
    @POST("/api/wegame-user.user.impression.listLoveMessage?ver=1.0.0")
    @BusinessType("wegame-user")  
    Call<ListLoveMessageResponse> listLoveMessage(@Body ListLoveMessageRequest listLoveMessageRequest);
}
