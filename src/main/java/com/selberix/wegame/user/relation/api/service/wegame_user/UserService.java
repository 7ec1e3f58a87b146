/*
 * Declares the uid lookup endpoint for the framework's Retrofit-style client, which builds the
 * implementation from these annotations and sends a FindByUidRequest as the body.
 */
package com.selberix.wegame.user.relation.api.service.wegame_user;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.relation.api.model.wegame_user.user.FindByUidRequest;
import com.selberix.wegame.user.relation.api.model.wegame_user.user.FindByUidResponse;

public interface UserService {
    /**
     * 通过uid获取用户信息
     */
    @POST("/api/wegame-user.user.findByUid?ver=1.0.0")
    @BusinessType("wegame-user")
    public Call<FindByUidResponse> findByUid(@Body FindByUidRequest request);
}
