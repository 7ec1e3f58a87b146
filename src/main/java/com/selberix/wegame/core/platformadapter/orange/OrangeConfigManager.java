/*
 * Sets up dynamic configuration at startup. init configures the Orange client from ConfigService
 * values and the app version, then starts DynamicConfigCenter with a network refresher and an AES
 * codec for cached values. refresh is the later entry point and needs init to have run first. It
 * calls start while no reload time has been recorded and calls refreshIfStale afterwards.
 */
package com.selberix.wegame.core.platformadapter.orange;

import android.content.Context;
import android.util.Base64;

import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.dynconfig.NetConfigRefresher;
import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.crypto.AesCipher;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

/**
 * 动态配置管理
 */
public class OrangeConfigManager {

    private OrangeConfigManager() {}

    public static void init(Context context) {
        WegameCommonParams params = WegameCore.getInstance().getCommonParams();
        ConfigService cs = ServiceLocator.get(ConfigService.class);

        String appKey = cs.getConfigValue("mappKey");
        String env = cs.getCurrentEnvironment();

        // The index update mode and environment are passed as enum ordinals; the environment comes
        // from toOrangeEnv.
        OConfig oConfig = new OConfig.Builder()
                .setEnv(toOrangeEnv(env))
                .setAppKey(appKey)
                .setAppVersion(params.version)
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                .build();
        OrangeConfig.getInstance().init(context, oConfig);

        String cacheKey = cs.getConfigValue("configCacheKey");
        DynamicConfigCenter.init(context.getApplicationContext(), new NetConfigRefresher(), new AesConfigEncryptor(cacheKey));
    }

    /**
     * Maps daily to TEST, test to PREPARE, and production or any other name to ONLINE, each as an
     * ordinal.
     */
    private static int toOrangeEnv(String ktEnv) {
        switch (ktEnv) {
            case "daily":
                return OConstant.ENV.TEST.ordinal();
            case "test":
                return OConstant.ENV.PREPARE.ordinal();
            case "production":
                return OConstant.ENV.ONLINE.ordinal();
            default:
                return OConstant.ENV.ONLINE.ordinal();
        }
    }


    public static void refresh() {
        DynamicConfigCenter cfgCenter = DynamicConfigCenter.getInstance();
        if (cfgCenter.getLastReloadTime() > 0) {
            cfgCenter.refreshIfStale();
        } else {
            cfgCenter.start();
        }
    }


    /**
     * 基于AES算法的配置加密
     */
    public static class AesConfigEncryptor implements DynamicConfigCenter.ValueCodec {
        /**
         * The configCacheKey value is used for both encode and decode, so cached values can only
         * be decoded with the same key.
         */
        private String key = null;

        public AesConfigEncryptor(String cacheKey) {
            key = cacheKey;
        }

        @Override
        public String encode(String content) {
            if (content == null) {
                Logger.warn("AesDynamicConfigEncryptor >> encryptPreference: content is null.");
                return null;
            }

            // Encrypts the content's platform-default-charset bytes and returns Base64 without
            // padding; decode must pass the same NO_PADDING flag to read it back.
            return AesCipher.encryptToBase64(content.getBytes(), key, Base64.NO_PADDING);
        }

        @Override
        public String decode(String content) {
            if (content == null) {
                Logger.warn("AesDynamicConfigEncryptor >> decryptPreference: content is null.");
                return null;
            }

            // Null content or a failed decryption gives null instead of an exception, with a
            // warning logged.
            byte[] encryptData = AesCipher.decryptBase64(content, key, Base64.NO_PADDING);
            if (encryptData == null) {
                Logger.warn("AesDynamicConfigEncryptor >> decryptPreference: fail to decrypt.");
                return null;
            }

            try {
                return new String(encryptData);
            } catch (Exception e) {
                Logger.warn("AesDynamicConfigEncryptor >> decryptPreference: Error on convert bytes to String.");
                Logger.warn(e);
                return null;
            }
        }
    }
}
