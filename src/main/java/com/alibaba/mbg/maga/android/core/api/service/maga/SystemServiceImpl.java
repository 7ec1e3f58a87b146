/*
 * Enum singleton that creates a SystemService once from the shared retrofit instance and exposes
 * getConfig and connect as NGCall objects. connect builds a new ConnectBody on every call. It
 * copies client details from an InitConfig into it, adds the current network from XState and
 * merges in the config's extra properties. Last, it calls syncData on the extension block, and
 * only then sends the request.
 */
package com.alibaba.mbg.maga.android.core.api.service.maga;

import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.adapter.NGCall;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.GetConfigRequest;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.GetConfigResponse;
import com.alibaba.mbg.maga.android.core.api.model.maga.system.ConnectBody;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.xstate.XState;

public enum SystemServiceImpl {
    INSTANCE;

    private SystemService service;

    private SystemServiceImpl() {
        service = NGService.INSTANCE.retrofit.create(SystemService.class);
    }

    public NGCall<GetConfigResponse> getConfig() {
        GetConfigRequest request = new GetConfigRequest();
        return (NGCall<GetConfigResponse>) service.getConfig(request);

    }

    /**
     * config must not be null, because its fields are read without checks and a null config throws
     * NullPointerException.
     */
    public NGCall<ConnectResponse> connect(String token, InitConfig config){
        ConnectBody connectBody=new ConnectBody();
        connectBody.token=token;

        connectBody.request.data.client.ex.appName=config.appName;
        connectBody.request.data.client.ex.os="android";
        connectBody.request.data.client.ex.ver=config.version;

        // The device id always comes from config.utdid and is labelled with a fixed type string.
        connectBody.request.data.client.deviceId=config.utdid;
        connectBody.request.data.client.deviceIdType="utdid";



        connectBody.request.data.client.ex.ch=config.channelId;
        connectBody.request.data.client.ex.imei=config.imei;
        connectBody.request.data.client.ex.build=config.buildId;
        connectBody.request.data.client.ex.imsi=config.imsi;
        connectBody.request.data.client.ex.apiLevel=config.apiLevel;
        connectBody.request.data.client.ex.height=config.height;
        connectBody.request.data.client.ex.width=config.width;
        connectBody.request.data.client.ex.mac=config.mac;
        connectBody.request.data.client.ex.model=config.model;
        connectBody.request.data.client.ex.brand=config.brand;
        connectBody.request.data.client.ex.uuid=config.uuid;
        connectBody.request.data.client.ex.versionCode=String.valueOf(config.versionCode);
        connectBody.request.data.client.ex.fr=config.fr;
        // The network is read from XState when connect runs, not from config, so it reflects the
        // state at call time.
        connectBody.request.data.client.ex.network = XState.getNetwork();
        connectBody.request.data.client.ex.initTime=config.initTime;
        connectBody.request.data.client.ex.screen=config.screen;
        connectBody.request.data.client.ex.phoneBaseInfo=config.phoneBaseInfo;
        connectBody.request.data.client.ex.putAll(config.getMagaExtProperties());
        // syncData comes last so that it sees every field and merged property set above.
        connectBody.request.data.client.ex.syncData();
        return (NGCall<ConnectResponse>) service.connect(connectBody);
    }
}
