/*
 * Wraps the find-by-uid service call and turns its outcome into an ErrorCallback result delivered
 * on the UI thread. A reply whose state has a non-success code goes to onError with that code and
 * message. A reply with no state, or with a success state, passes result.value to onResult. A
 * transport failure goes to onError with the failure state.
 */
package com.selberix.wegame.user.relation.search;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.core.platformadapter.maso.exception.ServerErrorCodes;
import com.selberix.wegame.user.open.dto.UserBriefDTO;
import com.selberix.wegame.user.relation.api.model.wegame_user.user.FindByUidResponse;
import com.selberix.wegame.user.relation.api.service.wegame_user.UserServiceImpl;

public class UserModel extends ObservableItemList<UserBriefDTO> {

    public static void fetchUserBrief(final long uid, final ErrorCallback<UserBriefDTO> callback) {
        UserServiceImpl.INSTANCE.findByUid(uid).asynExecCallbackOnUI(new NGStateCallback<FindByUidResponse>() {
            @Override
            public void onSuccess(Call<FindByUidResponse> call, FindByUidResponse response) {
                // A null state counts as success, so the value is delivered without any code
                // check.
                if (response.result.state != null && response.result.state.code != ServerErrorCodes.SUCCESS) {
                    callback.onError(response.result.state.code, response.result.state.msg);
                } else {
                    callback.onResult(response.result.value);
                }

            }

            @Override
            public void onFailure(Call<FindByUidResponse> call, @NonNull NGState state) {
                callback.onError(state.code, state.msg);
            }
        });
    }

}
