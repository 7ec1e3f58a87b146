/*
 * Enum singleton that builds a StatService once from the shared retrofit instance and sends lists
 * of stat strings as StatRequest bodies, returning each call as an NGCall.
 */
package com.alibaba.mbg.maga.android.core.api.service.maga;

import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.StatRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.StatResponse;
import com.alibaba.mbg.maga.android.core.base.service.NGService;

import java.util.List;

public enum StatServiceImpl {
    INSTANCE;

    private StatService service;

    private StatServiceImpl() {
        service = NGService.INSTANCE.retrofit.create(StatService.class);
    }

    public NGCall<StatResponse> postStats(final List<String> stats) {
        StatRequest request = new StatRequest();
        // The caller's list is placed into the request by reference, not copied.
        request.data.stats = stats;

        return (NGCall<StatResponse>) service.stat(request);
    }
}
