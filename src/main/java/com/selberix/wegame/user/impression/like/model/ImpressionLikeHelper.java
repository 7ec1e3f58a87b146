/*
 * Sends four impression requests for a target id through ImpressionServiceImpl.INSTANCE: like,
 * dislike, a liked-state query and a loved-state query. Each method follows the same path. It
 * builds the NGCall and lets MasoResultHelper.checkNetworkCall decide whether to go on. It then
 * sets FORCE_NET cache control and executes the call with an NGStateCallback that turns success
 * into onResult and failure into onError with the NGState code and message. Like and dislike also
 * broadcast a framework message after a success, so other parts can react without holding a
 * callback. The class keeps no fields, so one instance can serve any number of calls.
 */
package com.selberix.wegame.user.impression.like.model;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.DislikeResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLikedStateResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.GetLovedStateResponse;
import com.selberix.wegame.user.impression.api.model.wegame_user.user.impression.LikeResponse;
import com.selberix.wegame.user.impression.api.service.wegame_user.user.ImpressionServiceImpl;

public class ImpressionLikeHelper {

    /**
     * callback may be null, and every use of it is guarded, so a fire-and-forget like still sends
     * the request and broadcasts on success.
     */
    public void like(long targetId, @Nullable final ErrorCallback<Void> callback) {
        NGCall<LikeResponse> like = ImpressionServiceImpl.INSTANCE.like(targetId);
        // When checkNetworkCall returns false nothing below runs: no request is sent, nothing is
        // broadcast, and this method itself never calls the callback.
        if (MasoResultHelper.checkNetworkCall(like, callback)) {
            // Cache control is set before the call is executed so that it applies to this request.
            like.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            like.asynExecCallbackOnUI(new NGStateCallback<LikeResponse>() {
                @Override
                public void onSuccess(Call<LikeResponse> call, LikeResponse response) {
                    if (null != callback) {
                        callback.onResult(null);
                    }

                    // The broadcast goes out only on success, after the caller's callback, and
                    // with an empty bundle, so listeners learn that a like happened but not which
                    // target it was for.
                    GenericFramework.broadcastMessage("user_liked", Bundle.EMPTY);
                }

                @Override
                public void onFailure(Call<LikeResponse> under, @NonNull NGState state) {
                    if (null != callback) {
                        callback.onError(state.code, state.msg);
                    }
                }
            });
        }
    }

    /**
     * Mirrors like() step for step; only the service call and the broadcast name differ.
     */
    public void dislike(long targetId, @Nullable final ErrorCallback<Void> callback) {
        NGCall<DislikeResponse> dislike = ImpressionServiceImpl.INSTANCE.dislike(targetId);
        if (MasoResultHelper.checkNetworkCall(dislike, callback)) {
            dislike.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            dislike.asynExecCallbackOnUI(new NGStateCallback<DislikeResponse>() {
                @Override
                public void onSuccess(Call<DislikeResponse> call, DislikeResponse response) {
                    if (null != callback) {
                        callback.onResult(null);
                    }

                    // Listeners of user_disliked likewise receive only the event, with no target
                    // id.
                    GenericFramework.broadcastMessage("user_disliked", Bundle.EMPTY);
                }

                @Override
                public void onFailure(Call<DislikeResponse> under, @NonNull NGState state) {
                    if (null != callback) {
                        callback.onError(state.code, state.msg);
                    }
                }
            });
        }
    }

    /**
     * Unlike like and dislike, the callback here is required and is invoked without a null check.
     */
    public void queryLikedState(long targetId, @NonNull final ErrorCallback<Integer> callback) {
        NGCall<GetLikedStateResponse> likedState = ImpressionServiceImpl.INSTANCE.getLikedState(targetId);

        if (MasoResultHelper.checkNetworkCall(likedState, callback)) {
            likedState.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            likedState.asynExecCallbackOnUI(new NGStateCallback<GetLikedStateResponse>() {
                @Override
                public void onSuccess(Call<GetLikedStateResponse> call, GetLikedStateResponse response) {
                    // Only states 1 and 2 are passed on; any other value is reported as 0
                    int likedState = response.result.liked;
                    // For example, a server value of 2 passes unchanged, while 3 or -1 reaches the
                    // callback as 0.
                    if (likedState != 1 && likedState != 2) {
                        likedState = 0;
                    }
                    callback.onResult(likedState);
                }

                @Override
                public void onFailure(Call<GetLikedStateResponse> under, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });

        }
    }

    /**
     * Same flow as queryLikedState, but the server value is handed to the Boolean callback as is,
     * with no normalising.
     */
    public void queryLovedState(long targetId, @NonNull final ErrorCallback<Boolean> callback) {

        NGCall<GetLovedStateResponse> lovedState = ImpressionServiceImpl.INSTANCE.getLovedState(targetId);

        if (MasoResultHelper.checkNetworkCall(lovedState, callback)) {
            lovedState.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            lovedState.asynExecCallbackOnUI(new NGStateCallback<GetLovedStateResponse>() {
                @Override
                public void onSuccess(Call<GetLovedStateResponse> call, GetLovedStateResponse response) {
                    callback.onResult(response.result.value);
                }

                @Override
                public void onFailure(Call<GetLovedStateResponse> under, @NonNull NGState state) {
                    callback.onError(state.code, state.msg);
                }
            });

        }

    }

}
