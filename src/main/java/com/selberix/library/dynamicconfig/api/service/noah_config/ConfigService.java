/*
 * Declares the single remote call for the config list as a retrofit-style interface. It is a POST
 * whose body is a GetListRequest, tagged with a business type, and it returns a Call for a
 * GetListResponse.
 */
package com.selberix.library.dynamicconfig.api.service.noah_config;

import com.alibaba.mbg.maga.android.core.annotation.BusinessType;
import com.alibaba.mbg.maga.android.core.retrofit.Call;
import com.alibaba.mbg.maga.android.core.retrofit.http.Body;
import com.alibaba.mbg.maga.android.core.retrofit.http.POST;
import com.selberix.library.dynamicconfig.api.model.noah_config.config.GetListRequest;
import com.selberix.library.dynamicconfig.api.model.noah_config.config.GetListResponse;

public interface ConfigService {

    @BusinessType("noah_config")
    @POST("/api/noah_config.config.getList?ver=1.0.1")
    Call<GetListResponse> getList(@Body GetListRequest request);
}
