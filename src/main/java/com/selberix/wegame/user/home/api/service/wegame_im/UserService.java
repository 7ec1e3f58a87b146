/*
 * Retrofit-style interface for the wegame-im getState endpoint. The POST path matches the one
 * GetStateRequest.toString builds, the request object is sent as the body, and BusinessType tags
 * the call with wegame-im.
 */
package com.selberix.wegame.user.home.api.service.wegame_im;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.user.home.api.model.wegame_im.user.GetStateRequest;
import com.selberix.wegame.user.home.api.model.wegame_im.user.GetStateResponse;

public interface UserService {

    @BusinessType(value = "wegame-im")
    @POST("/api/wegame-im.user.getState?ver=1.0.0")
    Call<GetStateResponse> getState(@Body GetStateRequest request);
}
