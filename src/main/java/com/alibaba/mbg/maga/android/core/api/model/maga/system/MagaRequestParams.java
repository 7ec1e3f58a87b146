package com.alibaba.mbg.maga.android.core.api.model.maga.system;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;

/**
 * A pass-through call: the path and backend to send the request to.
 */
public class MagaRequestParams {
    public String path;
    public String service;
    public NGRequest request;
}
