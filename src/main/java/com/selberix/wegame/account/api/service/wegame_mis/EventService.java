/*
 * Declares the wegame-mis login-event endpoint as a proxy interface. login posts a LoginRequest as
 * the body to the versioned path and returns a Call typed to LoginResponse; EventServiceImpl
 * creates the implementation.
 */
package com.selberix.wegame.account.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.wegame.account.api.model.wegame_mis.event.LoginRequest;
import com.selberix.wegame.account.api.model.wegame_mis.event.LoginResponse;

public interface EventService {

    @POST("/api/wegame-mis.event.login?ver=1.0.0")
    @BusinessType("wegame-mis")
    Call<LoginResponse> login(@Body LoginRequest body);

}
