/*
 * Declares the wegame-user initUserInfo endpoint as a proxy interface. The InitUserInfoRequest is
 * posted as the body to the versioned path, the same path that InitUserInfoRequest.toString
 * prefixes, and a Call of InitUserInfoResponse comes back.
 */
package com.selberix.wegame.account.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.account.api.model.wegame_user.user.InitUserInfoRequest;
import com.selberix.wegame.account.api.model.wegame_user.user.InitUserInfoResponse;

public interface UserService {

    @POST("/api/wegame-user.user.initUserInfo?ver=1.0.0")
    @BusinessType("wegame-user")
    Call<InitUserInfoResponse> initUserInfo(@Body InitUserInfoRequest body);

}
