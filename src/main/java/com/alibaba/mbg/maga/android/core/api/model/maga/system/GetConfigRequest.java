/*
 * Request model of maga.system.getConfig, whose data is an empty object because the call takes no
 * parameters.
 */
package com.alibaba.mbg.maga.android.core.api.model.maga.system;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * maga.system.getConfig: no parameters.
 */
public class GetConfigRequest extends NGRequest<Object> {
    public GetConfigRequest() {
        data = new Object();
    }
}
