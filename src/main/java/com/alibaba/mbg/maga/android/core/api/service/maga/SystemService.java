/*
 * Declares the two system endpoints as POST methods, each tagged with a business type: getConfig
 * at version 1.0.0 with a GetConfigRequest, and connect at version 2.0.0.
 */
package com.alibaba.mbg.maga.android.core.api.service.maga;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.GetConfigRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.GetConfigResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectBody;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;

/**
 * 定义特定业务系统的规范
 */
public interface SystemService {

    @POST("/api/maga.system.getConfig?ver=1.0.0")
    @BusinessType("maga.system.getconfig")
    Call<GetConfigResponse> getConfig(@Body GetConfigRequest request);

    /**
     * Unlike getConfig, connect sends a wrapper body that carries the token alongside the request.
     */
    @POST("/api/maga.system.connect?ver=2.0.0")
    @BusinessType("maga.system.connect")
    Call<ConnectResponse> connect(@Body ConnectBody connectBody);

}
