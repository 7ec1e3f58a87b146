/*
 * Callback contract that receives a request together with the response produced for it.
 */
package com.alibaba.mbg.maga.android.core.callback;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;

public interface ResponseListener {
    void handleResponse(NGRequest request, NGResponse response);
}
