package com.alibaba.mbg.maga.android.core.api.model.maga.system;

import com.alibaba.mbg.maga.android.core.base.model.NGResponse;

/**
 * maga.system.connect: the visitor id the gateway gives this client.
 */
public class ConnectResponse extends NGResponse<ConnectResponse.Result> {
    public static class Result {
        public String vid;
    }
}
