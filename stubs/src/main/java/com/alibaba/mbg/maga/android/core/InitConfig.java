// Stand-in for the maga gateway SDK (outside, not served): the app's and device's descriptor, the global
// properties sent in x-mg-client and the default route table.
package com.alibaba.mbg.maga.android.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mbg.maga.android.core.xstate.ProtocolEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InitConfig {
    public Context context;
    public String appName, version, utdid, channelId, imei, buildId, imsi, apiLevel, height, width, mac, model,
            brand, fr, initTime, screen, phoneBaseInfo, uuid;
    public int versionCode;
    public boolean isDebug;
    public String gateWayConfig;
    public EnvModeEnum envMode = EnvModeEnum.ONLINE;
    public ProtocolEnum protocolEnum = ProtocolEnum.HTTP;
    private final Map<String, String> globalProperties = new ConcurrentHashMap<>();

    /** The gateway domains of the route table, comma separated. */
    public String getMagaDomain() {
        StringBuilder domains = new StringBuilder();
        JSONObject config = gateWayConfig == null ? null : JSON.parseObject(gateWayConfig);
        JSONArray gateways = config == null ? null : config.getJSONArray("gateways");
        for (int i = 0; gateways != null && i < gateways.size(); i++) {
            Object gateway = gateways.get(i);
            domains.append(domains.length() > 0 ? "," : "")
                    .append(gateway instanceof JSONObject ? ((JSONObject) gateway).getString("domain") : gateway);
        }
        return domains.toString();
    }

    public void registerMagaGlobalProperty(String key, String value) {
        if (key != null && value != null) {
            globalProperties.put(key, value);
        } else if (key != null) {
            globalProperties.remove(key);
        }
    }

    public void clearMagaGlobalProperty() {
        globalProperties.clear();
    }

    /** The SDK keeps no properties of its own here, so there is nothing to drop. */
    public void clearMagaSdkProperty() {
    }

    public Map<String, String> getMagaExtProperties() {
        return new HashMap<>(globalProperties);
    }

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder(Context context) {
            config.context = context;
            config.model = Build.MODEL;
            config.brand = Build.BRAND;
            config.apiLevel = String.valueOf(Build.VERSION.SDK_INT);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            config.width = String.valueOf(metrics.widthPixels);
            config.height = String.valueOf(metrics.heightPixels);
            config.screen = metrics.widthPixels + "x" + metrics.heightPixels;
            config.initTime = String.valueOf(System.currentTimeMillis());
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setUUID(String uuid) {
            config.uuid = uuid;
            return this;
        }

        public Builder setUtdId(String utdid) {
            config.utdid = utdid;
            return this;
        }

        public Builder setBuildId(String buildId) {
            config.buildId = buildId;
            return this;
        }

        public Builder setAppVersion(String version, int versionCode) {
            config.version = version;
            config.versionCode = versionCode;
            return this;
        }

        public Builder setEnvMode(EnvModeEnum envMode) {
            config.envMode = envMode;
            return this;
        }

        public Builder setProtocolEnum(ProtocolEnum protocolEnum) {
            config.protocolEnum = protocolEnum;
            return this;
        }

        public Builder setDebugAble(boolean debug) {
            config.isDebug = debug;
            return this;
        }

        public Builder setGatewayConfig(String gatewayConfig) {
            config.gateWayConfig = gatewayConfig;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
