package com.alibaba.mbg.maga.android.core.api.model.maga.system;

import com.alibaba.mbg.maga.android.core.base.model.NGResponse;

import java.util.List;

/**
 * maga.system.getConfig: the route table, the gateways and the gateways of each backend in order.
 */
public class GetConfigResponse extends NGResponse<GetConfigResponse.Result> {
    public static class Result {
        public List<Gateways> gateways;
        public List<GatewayOfBackend> gatewayOfBackend;
    }

    public static class Gateways {
        public String gwId;
        public String domain;
    }

    public static class GatewayOfBackend {
        public String backendId;
        public List<String> gateways;
    }
}
