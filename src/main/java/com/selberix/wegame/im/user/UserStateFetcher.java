/*
 * Requests a user's state from the user service and reports it to an ErrorCallback, with callbacks
 * run on the UI thread. A failure is passed on as onError with the state's code and message.
 */
package com.selberix.wegame.im.user;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.adapter.NGMagaHttpCall;
import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.im.user.api.model.wegame_im.user.GetStateResponse;
import com.selberix.wegame.im.user.api.service.wegame_im.UserServiceImpl;

public class UserStateFetcher {
    public void fetchUserState(long uid, final ErrorCallback<UserStateDTO> callback) {
        NGCall<GetStateResponse> call = UserServiceImpl.INSTANCE.fetchState(uid);
        // The call is set to the CACHE_FIRST control with a cache time of 3600, so repeated
        // lookups may be answered from the service call's own cache rather than the network.
        call.cacheControl(NGMagaHttpCall.CacheControl.CACHE_FIRST);
        call.cacheTime(3600);
        call.asynExecCallbackOnUI(new NGStateCallback<GetStateResponse>() {

            @Override
            public void onFailure(Call<GetStateResponse> request, @NonNull NGState state) {
                callback.onError(state.code, state.msg);
            }

            @Override
            public void onSuccess(Call<GetStateResponse> request, GetStateResponse response) {
                // A null userState is passed through as is; UserStateLoadCallback then completes
                // the request with null, just as it does for an error.
                GetStateResponse.Result result = response.result;
                callback.onResult(result.userState);
            }
        });
    }
}
