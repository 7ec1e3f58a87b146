/*
 * Declares the event-activation call as a POST to the wegame-mis business endpoint, with the
 * request as the body. The implementation comes from the retrofit instance that EventServiceImpl
 * uses.
 */
package com.selberix.library.aegis.api.service.wegame_mis;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateRequest;
import com.selberix.library.aegis.api.model.wegame_mis.event.ActivateResponse;

public interface EventService {

    /**
     * 激活特定事件
     */
    @BusinessType("wegame-mis")
    @POST("/api/wegame-mis.event.activate?ver=1.0.0")
    Call<ActivateResponse> activate(@Body ActivateRequest request);

}
