/*
 * Wraps the three tag endpoints of TagServiceImpl.INSTANCE behind ErrorCallback-based methods.
 * Each method builds the call and continues only if MasoResultHelper.checkNetworkCall accepts it.
 * It then sets the FORCE_NET cache mode and executes the call with asynExecCallbackOnUI.
 * NGStateCallback success is mapped to onResult, and failure to onError with the state's code and
 * message. The class holds no fields, so one instance can be shared.
 */
package com.selberix.wegame.user.tagging.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.platformadapter.maso.MasoResultHelper;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.open.dto.UserTagDTO;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.GetStateResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.ListResponse;
import com.selberix.wegame.user.tagging.api.model.wegame_user.user.tag.MakeTagResponse;
import com.selberix.wegame.user.tagging.api.service.wegame_user.user.TagServiceImpl;

import java.util.Collections;
import java.util.List;

public class UserTagModel {

    public void fetchHistoryTag(long uid, @NonNull final ErrorCallback<UserTagDTO> callback) {

        NGCall<GetStateResponse> call = TagServiceImpl.INSTANCE.fetchState(uid);
        // If checkNetworkCall returns false, the call is neither configured nor executed and
        // nothing further happens in this method.
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<GetStateResponse>() {
                @Override
                public void onSuccess(Call<GetStateResponse> innerCall, GetStateResponse response) {
                    // A null userTag is passed on as it is.
                    callback.onResult(response.result.userTag);
                }

                @Override
                public void onFailure(Call<GetStateResponse> innerCall, @NonNull NGState stateInfo) {
                    // Failures arrive as an NGState whose code and msg are forwarded unchanged.
                    callback.onError(stateInfo.code, stateInfo.msg);
                }
            });
        }
    }

    /**
     * Unlike the other two methods, the callback may be null here, so both outcome paths check it
     * before reporting.
     */
    public void makeTag(long uid, int id, @Nullable final ErrorCallback<Void> callback) {

        // The service takes the tag id first and the uid second, the reverse of this method's
        // parameter order.
        NGCall<MakeTagResponse> call = TagServiceImpl.INSTANCE.createTag(id, uid);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<MakeTagResponse>() {
                @Override
                public void onSuccess(Call<MakeTagResponse> innerCall, MakeTagResponse response) {
                    if (callback != null) {
                        // The response body is ignored; success is reported as a null Void.
                        callback.onResult(null);
                    }
                }

                @Override
                public void onFailure(Call<MakeTagResponse> innerCall, @NonNull NGState stateInfo) {
                    if (callback != null) {
                        callback.onError(stateInfo.code, stateInfo.msg);
                    }
                }
            });
        }
    }

    public void listPendingTags(long uid, @NonNull final ErrorCallback<List<UserTagDTO>> callback) {

        NGCall<ListResponse> call = TagServiceImpl.INSTANCE.fetchTagList(uid);
        if (MasoResultHelper.checkNetworkCall(call, callback)) {
            call.cacheControl(NGMagaHttpCall.CacheControl.FORCE_NET);
            call.asynExecCallbackOnUI(new NGStateCallback<ListResponse>() {
                @Override
                public void onSuccess(Call<ListResponse> innerCall, ListResponse response) {
                    List<UserTagDTO> list = response.result.list;
                    if (list == null) {
                        // A missing list becomes the immutable empty list, so callers never see
                        // null; a response whose list is null reaches onResult as a list of size
                        // 0.
                        list = Collections.emptyList();
                    }
                    callback.onResult(list);
                }

                @Override
                public void onFailure(Call<ListResponse> innerCall, @NonNull NGState stateInfo) {
                    callback.onError(stateInfo.code, stateInfo.msg);
                }
            });
        }
    }

}
