/*
 * Enum singleton that creates the ConfigService proxy once, when the enum is first used. It wraps
 * the list call so callers pass two strings instead of building a request themselves.
 */
package com.selberix.library.dynamicconfig.api.service.noah_config;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.selberix.library.dynamicconfig.api.model.noah_config.config.GetListRequest;
import com.selberix.library.dynamicconfig.api.model.noah_config.config.GetListResponse;

public enum ConfigServiceImpl {

    INSTANCE;

    private ConfigService configService = NGService.INSTANCE.retrofit.create(ConfigService.class);

    public NGCall<GetListResponse> fetchConfigList(String lastCheckTime, String appId) {
        GetListRequest request = new GetListRequest();
        request.data.lastCheckTime = lastCheckTime;
        request.data.appId = appId;
        // The cast holds only if the retrofit instance's call adapter returns an NGCall; any other
        // Call type throws ClassCastException here.
        return (NGCall<GetListResponse>) configService.getList(request);
    }
}
