package com.selberix.wegame.core.platformadapter.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of a release build: the production environment. A value, and the environment, can
 * be pointed elsewhere for a run or a test with the system property "wegame.config.&lt;key&gt;".
 */
public class ReleaseConfigService implements ConfigService {

    public static final String PROPERTY_PREFIX = "wegame.config.";

    private final Map<String, String> values = new HashMap<>();

    public ReleaseConfigService() {
        // server addresses: the gateway, the push channel, log and file upload
        values.put("magaHost", "127.0.0.1:18080");
        values.put("channelHost", "127.0.0.1");
        values.put("channelPort", "8701");
        values.put("AcLogDomain", "http://127.0.0.1:18080/aclog");
        values.put("fileServerDomain", "http://127.0.0.1:18080/upload");
        values.put("appWebDomain", "https://web.example");
        // app keys
        values.put("mappKey", "wegame_android");
        values.put("AcLogHeaderId", "wegame_android");
        values.put("magaSignValue", "wegame_android");
        // key names in the security store (SecurityUtil.getExtraData and the static cipher)
        values.put("magaKey", "wegame_maga_key");
        values.put("magaSignKey", "wegame_maga_sign_key");
        values.put("wgStKey", "wegame_st_key");
        values.put("AcLogCacheKey", "wegame_aclog_cache_key");
        values.put("AesEncryptorIv", "wegame_aes_iv");
        values.put("appChannelKey", "wegame_app_channel_key");
        values.put("configAssetKey", "wegame_config_asset_key");
        values.put("configCacheKey", "wegame_config_cache_key");
    }

    @Override
    public String getConfigValue(String key) {
        String value = System.getProperty(PROPERTY_PREFIX + key);
        return value != null ? value : values.get(key);
    }

    /**
     * "production" (the gateway over https); a run against the loopback stand-in sets
     * "wegame.config.environment" to "test" (plain http).
     */
    @Override
    public String getCurrentEnvironment() {
        return System.getProperty(PROPERTY_PREFIX + "environment", "production");
    }

    @Override
    public boolean hasCustomConfig(Context context) {
        return false;
    }

    @Override
    public void syncConfigWithUserCustom(Context context) {
    }

    @Override
    public void syncConfigWithHostApp(Context context, String envLabel) {
    }
}
