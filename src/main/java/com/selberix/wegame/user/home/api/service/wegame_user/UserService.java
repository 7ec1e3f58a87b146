/*
 * Declares the two user-profile endpoints as a Retrofit-style interface. Each is a versioned POST
 * under the "wegame-user" business type that sends its request object as the body. UserServiceImpl
 * obtains a working instance from NGService's retrofit and wraps these calls.
 */
package com.selberix.wegame.user.home.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.home.api.model.wegame_user.user.DetailRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.user.DetailResponse;
import com.selberix.wegame.user.home.api.model.wegame_user.user.EditDetailRequest;
import com.selberix.wegame.user.home.api.model.wegame_user.user.EditDetailResponse;

public interface UserService {
    /**
     *用户详情
     */
    @BusinessType("wegame-user")
    @POST("/api/wegame-user.user.detail?ver=1.0.0")
    Call<DetailResponse> detail(@Body DetailRequest request);
    /**
     *编辑用户详情
     */
    @BusinessType("wegame-user")
    @POST("/api/wegame-user.user.editDetail?ver=1.0.0")
    Call<EditDetailResponse> editDetail(@Body EditDetailRequest request);
}
