/*
 * Enum singleton wrapping a MagaApiService created once from the shared retrofit instance; post
 * passes the caller's params through unchanged and returns the call cast to NGCall.
 */
package com.alibaba.mbg.maga.android.core.api.service.maga;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.MagaRequestParams;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.MagaResponse;
import com.alibaba.mbg.maga.android.core.base.service.NGService;

public enum MagaApiServiceImpl {
    INSTANCE;

    private MagaApiService service;

    private MagaApiServiceImpl() {
        service = NGService.INSTANCE.retrofit.create(MagaApiService.class);
    }

    public NGCall<MagaResponse> post(MagaRequestParams params) {
        return (NGCall<MagaResponse>) service.post(params);
    }
}
