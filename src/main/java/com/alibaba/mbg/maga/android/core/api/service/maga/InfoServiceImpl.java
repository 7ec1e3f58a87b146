/*
 * Enum singleton that creates an InfoService once from the shared retrofit instance, then sends a
 * fresh, empty InfoRequest on every getInfo call.
 */
package com.alibaba.mbg.maga.android.core.api.service.maga;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.InfoRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.InfoResponse;
import com.alibaba.mbg.maga.android.core.base.service.NGService;

public enum InfoServiceImpl {
    INSTANCE;

    private InfoService service;

    /**
     * Runs once, when INSTANCE is first used, so NGService's retrofit must already exist by then.
     */
    private InfoServiceImpl() {
        service = NGService.INSTANCE.retrofit.create(InfoService.class);
    }

    public NGCall<InfoResponse> getInfo() {
        InfoRequest request = new InfoRequest();
        return (NGCall<InfoResponse>) service.info(request);
    }
}
