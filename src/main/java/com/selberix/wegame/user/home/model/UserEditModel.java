/*
 * Holds a user detail for an edit page and submits edits to the user service, with callbacks
 * delivered on the UI thread. On success saveDetail passes the response's boolean value, and on
 * failure it passes the error code and message. The callback may be null. saveDetail does not
 * change the held detail, so callers update it through setUserDetail.
 */
package com.selberix.wegame.user.home.model;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.base.model.NGState;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.core.platformadapter.maso.concurrent.NGStateCallback;
import com.selberix.wegame.user.home.api.model.wegame_user.user.EditDetailResponse;
import com.selberix.wegame.user.home.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.user.open.dto.EditDetailDTO;
import com.selberix.wegame.user.open.dto.UserDetailDTO;

public class UserEditModel {

    /**
     * Set through the constructor or setUserDetail; saveDetail neither reads nor changes it.
     */
    private UserDetailDTO userDetail;

    public UserEditModel(UserDetailDTO userDetail) {
        this.userDetail = userDetail;
    }

    /**
     * A null callback still sends the request; its outcome is then dropped.
     */
    public void saveDetail(EditDetailDTO detail, final ErrorCallback<Boolean> callback) {
        UserServiceImpl.INSTANCE.submitEdit(detail).asynExecCallbackOnUI(
                new NGStateCallback<EditDetailResponse>() {
                    @Override
                    public void onSuccess(Call<EditDetailResponse> call, EditDetailResponse result) {
                        if (callback != null) {
                            callback.onResult(result.result.value);
                        }

                    }

                    @Override
                    public void onFailure(Call<EditDetailResponse> call, @NonNull NGState ngState) {
                        if (callback != null) {
                            callback.onError(ngState.code, ngState.msg);
                        }
                    }
                }
        );
    }

    public UserDetailDTO getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetailDTO userDetail) {
        this.userDetail = userDetail;
    }
}
