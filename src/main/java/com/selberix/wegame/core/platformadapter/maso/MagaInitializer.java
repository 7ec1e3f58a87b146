/*
 * Sets up the networking SDK at startup. init reads the gateway route JSON from assets and swaps
 * in the environment's host. It then builds InitConfig and MagaConfig from the app's common
 * params, the disk cache DAO, a DNS bridge and the shared thread pool, initializes MagaWrapper,
 * and registers the service made by the current ServiceFactory. Environment values come from
 * ConfigService through loadEnvConfigOnce, which loads them once per process and is shared by init
 * and getEnvConfig. isInitialized reports whether init got through its try block without an
 * exception.
 */
package com.selberix.wegame.core.platformadapter.maso;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.DnsPolicy;
import com.alibaba.mbg.maga.android.core.EnvModeEnum;
import com.alibaba.mbg.maga.android.core.IDnsQuery;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.base.service.IMagaService;
import com.alibaba.mbg.maga.android.core.base.service.NGService;
import com.alibaba.mbg.maga.android.core.base.wrapper.IMagaStatHelper;
import com.alibaba.mbg.maga.android.core.callback.ResponseListener;
import com.alibaba.mbg.maga.android.core.security.ISecurityWSCoder;
import com.alibaba.mbg.maga.android.core.util.StringUtils;
import com.alibaba.mbg.maga.android.core.xstate.ProtocolEnum;
import com.selberix.library.aclog.AcLogger;
import com.selberix.library.concurrent.pool.ThreadPoolHolder;
import com.selberix.library.dns.UCDNSHelper;
import com.selberix.library.log.Logger;
import com.selberix.uikit.activity.AppStateManager;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;
import com.selberix.wegame.core.service2.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class MagaInitializer {

    /**
     * Placeholder host in the asset JSON; init replaces it with the configured magaHost value.
     */
    private static final String ASSET_GATEWAY_HOST = "127.0.0.1:18080";
    private static final String CONFIG_ASSET_PATH = "maga_config" + File.separator + "default_maga_config.json";
    private static final String appName = "wegame_android";

    /**
     * Written once, under the class lock, in loadEnvConfigOnce. It is volatile so other threads
     * see the fully built object.
     */
    private static volatile EnvConfig cachedEnvConfig = null;
    /**
     * Set to true only after every step in init's try block succeeds. It stays false if any of
     * those calls throws.
     */
    private static boolean initialized = false;

    /**
     * Used by init to create the IMagaService it registers; setServiceFactory can replace it.
     */
    private static ServiceFactory serviceFactory = new DefaultServiceFactory();

    @Nullable
    private static String readAssetConfig(Context applicationContext) {
        InputStream inputStream = null;
        try {
            inputStream = applicationContext.getAssets().open(CONFIG_ASSET_PATH);
            // Sizes the buffer from available() and reads once; a read of zero bytes or fewer is
            // treated as no config.
            byte[] buf = new byte[inputStream.available()];
            if (inputStream.read(buf) > 0) {
                // Decoded with the platform default charset.
                String config = new String(buf);
                Logger.info("maso >> get config from asset: %s", config);
                return config;
            } else {
                Logger.warn("maso >> no config content found from asset!");
            }
        } catch (Exception e) {
            Logger.warn("maso >> fail to get config from asset!");
            Logger.warn(e);
        }finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // NOP
                }
            }
        }
        // Null is returned on a missing asset, an empty read or any exception, and the stream is
        // closed in each of these cases.
        return null;
    }

    public static void init(Context applicationContext) {

        Logger.info("maso >> initing...");

        String gatewayConfig = readAssetConfig(applicationContext);

        // When the asset cannot be read, a built-in single-gateway JSON is used instead.
        if (gatewayConfig == null) {
            gatewayConfig = "{\"gateways\":[\"gateway.example\"]}";
        }

        EnvConfig envConfig = loadEnvConfigOnce();
        // The route table's gateway is reached at the environment's gateway host.
        if (envConfig.host != null) {
            gatewayConfig = gatewayConfig.replace(ASSET_GATEWAY_HOST, envConfig.host);
        }

        Logger.debug("maso >> environment config: %s", envConfig);
        Logger.debug("maso >> gateway default config: %s", gatewayConfig);

        WegameCommonParams params = WegameCore.getInstance().getCommonParams();

        EnvModeEnum envModeEnum = parseEnvMode(envConfig.environment);

        InitConfig initConfig = new InitConfig.Builder(applicationContext)
                .setAppName(params.appId)
                .setChannelId(params.ch)
                .setUUID(params.uuid)
                .setUtdId(params.ut)
                .setBuildId(params.build)
                .setAppVersion("1.6.0", 160)
                .setEnvMode(envModeEnum)
                .setProtocolEnum(envModeEnum == EnvModeEnum.ONLINE ? ProtocolEnum.HTTPSECURE : ProtocolEnum.HTTP)
                .setDebugAble(WegameCore.getInstance().isDebuggable())
                .setGatewayConfig(gatewayConfig)
                .build();

        try {
            // The DNS policy pairs with the bridge from createDnsQuery, so host resolution goes
            // through UCDNSHelper.
            MagaConfig.Builder builder = new MagaConfig.Builder()
                    .setInitConfig(initConfig)
                    // LogHelper
                    .setLogHelper(createStatHelper())
                    // ApiCacheDao
                    .setApiCacheDao(new MagaDiskCacheDAO(applicationContext))
                    // Dns Query
                    .setDnsPolicy(new DnsPolicy(true, 1), createDnsQuery())
                    .setThreadPoolExecutor((ThreadPoolExecutor) ThreadPoolHolder.getInstance());

            // The two branches exclude each other. When SecurityUtil.isDemo() is true, the magaKey
            // is used with createWsCoder's cipher; otherwise the magaSignKey and magaSignValue
            // pair is used.
            boolean enableWGKey = SecurityUtil.isDemo();
            Logger.info("maso >> wg: %s", enableWGKey ? "enable" : "disable");
            if (enableWGKey) {
                builder.setWirelessGuardKey(envConfig.key, createWsCoder());
            } else {
                builder.setSignKey(envConfig.signKey, envConfig.signValue);
            }
            MagaConfig magaConfig = builder
                    .build();
            // The wrapper is initialized with the config before the service built from that same
            // config is registered with it.
            MagaWrapper.getInstance().init(applicationContext, magaConfig);
            MagaWrapper.getInstance().registerMagaService(serviceFactory.createService(applicationContext, magaConfig));

            // The host app id is registered under both spellings of the property name.
            MagaManager.INSTANCE.registerGlobalProperty("sappId", params.hostAppId);
            MagaManager.INSTANCE.registerGlobalProperty("sappid", params.hostAppId);

            // The foreground listener is attached only in the main process, so recent_root is
            // refreshed only there.
            if (WegameCore.getInstance().isMainProcess()) {
                AppStateManager.getInstance().addListener(foregroundListener);
            }

            initialized = true;
        } catch (Exception e) {
            Logger.error("maso >> Error on initing maso sdk.");
            Logger.error(e);
        }

        Logger.info("maso >> init complete");
    }

    /**
     * Maps the configured environment name to an SDK mode: "production" to ONLINE, "test" to TEST,
     * and "daily", any other name or null to DEV.
     */
    private static EnvModeEnum parseEnvMode(@Nullable String envName) {
        EnvModeEnum envModeEnum;
        if (envName == null) {
            envModeEnum = EnvModeEnum.DEV;
        } else {
            switch (envName) {
                case "production":
                    envModeEnum = EnvModeEnum.ONLINE;
                    break;
                case "test":
                    envModeEnum = EnvModeEnum.TEST;
                    break;
                case "daily":
                    envModeEnum = EnvModeEnum.DEV;
                    break;
                default:
                    envModeEnum = EnvModeEnum.DEV;
                    break;
            }
        }
        return envModeEnum;
    }

    /**
     * Each time the app returns to the foreground, the current page name is published as the
     * recent_root global property.
     */
    private static AppStateManager.AppStateListener foregroundListener = new AppStateManager.AppStateAdapter() {
        @Override
        public void onAppIntoForeground() {
            String pageName = AppStateManager.getInstance().getCurrentPageName();
            MagaManager.INSTANCE.registerGlobalProperty("recent_root", pageName);
        }
    };

    /**
     * Registers the listener directly on the NGService singleton; this method makes no
     * initialization check.
     */
    public static void addInterceptor(ResponseListener listener) {
        NGService.INSTANCE.addInterceptor(listener);
    }

    /**
     * Passing null restores the default factory, which builds a MagaService. init reads this field
     * when it registers the service, so a factory set after init does not change the service
     * already registered.
     */
    public static void setServiceFactory(ServiceFactory serviceFactory) {
        MagaInitializer.serviceFactory = serviceFactory == null ? new DefaultServiceFactory() : serviceFactory;
    }

    /**
     * Adapts the SDK's cipher callbacks to SecurityUtil. SecurityUtil takes the value first and
     * the key second, so each method passes its arguments in swapped order.
     */
    private static ISecurityWSCoder createWsCoder() {
        return new ISecurityWSCoder() {
            @Override
            public String staticDecryptStringEx(String key, String value) {
                return SecurityUtil.decryptString(value, key);
            }

            @Override
            public String staticEncryptStringEx(String key, String value) {
                return SecurityUtil.encryptString(value, key);
            }

            @Override
            public byte[] staticEncryptBytesEx(String key, byte[] bytes) {
                return SecurityUtil.encryptBytes(bytes, key);
            }

            @Override
            public byte[] staticDecryptBytesEx(String key, byte[] bytes) {
                return SecurityUtil.decryptBytes(bytes, key);
            }
        };
    }

    /**
     * Forwards each SDK statistics event to AcLogger under the ct_maso_sdk log name, with its
     * action and all of its arguments.
     */
    private static IMagaStatHelper createStatHelper() {
        return new IMagaStatHelper() {
            @Override
            public void statEv(String category, String action, HashMap<String, String> args) {
                Logger.debug("maso >> stat category: %s, action: %s", category, action);
                AcLogger.newLog("ct_maso_sdk").setAction(action).putAll(args).commit();
            }
        };
    }

    /**
     * Bridges the SDK's DNS hooks to UCDNSHelper with the HOUYI type. Pre-resolve calls start
     * resolution, and cache lookups return the resolved IP list.
     */
    private static IDnsQuery createDnsQuery() {
        return new IDnsQuery() {

            @Override
            public void setPreResolveHosts(List<String> preResolveHosts) {
                resolveHost(preResolveHosts);
            }

            @Override
            public void setPreResolveHosts(String host) {
                // The single host is wrapped in a list so that both overloads share resolveHost.
                resolveHost(Collections.singletonList(host));
            }

            @Override
            public List<String> getResolveHostsFromCache(String host) {
                List<String> hosts = UCDNSHelper.resolveIpList(host, UCDNSHelper.DNSType.HOUYI);
                // A null lookup becomes an empty list, and the result is copied into a new list,
                // so this method never returns null.
                if (hosts == null) {
                    hosts = new ArrayList<>(1);
                }
                Logger.debug("maso >> getResolveHostsFromCache host: %s, ips: %s", host, hosts);
                return new ArrayList<>(hosts);
            }

            private void resolveHost(List<String> preResolveHosts) {
                Logger.debug("maso >> resolveHost: %s", preResolveHosts);
                UCDNSHelper.prepare(preResolveHosts, UCDNSHelper.DNSType.HOUYI);
            }
        };
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @NonNull
    public static EnvConfig getEnvConfig() {
        return loadEnvConfigOnce();
    }

    @NonNull
    private static EnvConfig loadEnvConfigOnce() {
        // Double-checked locking: the unlocked check avoids taking the lock after the first load,
        // and the locked check stops two threads from both calling loadEnvConfig.
        if (cachedEnvConfig == null) {
            synchronized (MagaInitializer.class) {
                if (cachedEnvConfig == null) {
                    cachedEnvConfig = loadEnvConfig();
                }
            }
        }
        return cachedEnvConfig;
    }

    @NonNull
    private static EnvConfig loadEnvConfig() {
        EnvConfig envConfig = new EnvConfig();
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        envConfig.environment = configService.getCurrentEnvironment();
        envConfig.host = configService.getConfigValue("magaHost");
        envConfig.key = configService.getConfigValue("magaKey");
        envConfig.signKey = configService.getConfigValue("magaSignKey");
        envConfig.signValue = configService.getConfigValue("magaSignValue");
        return envConfig;
    }

    /**
     * Supplies the IMagaService that init registers with MagaWrapper. The service is built from
     * the same context and config that were passed to MagaWrapper.init.
     */
    public interface ServiceFactory {

        IMagaService createService(Context context, MagaConfig magaConfig);
    }

    private static class DefaultServiceFactory implements ServiceFactory {

        @Override
        public IMagaService createService(Context context, MagaConfig config) {
            return new MagaService(context, config);
        }
    }

    /**
     * Environment settings read from ConfigService; its public fields are set directly by
     * loadEnvConfig.
     */
    public static class EnvConfig {

        public String environment;
        public String host;
        public String key;
        public String signKey;
        public String signValue;

        /**
         * True only when all five fields are non-empty.
         */
        public boolean isComplete() {
            return !StringUtils.isEmpty(environment) && !StringUtils.isEmpty(host)
                    && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(signKey)
                    && !StringUtils.isEmpty(signValue);
        }

        /**
         * Compares all five fields with null-safe equality, consistent with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            EnvConfig envConfig = (EnvConfig) o;

            if (environment != null ? !environment.equals(envConfig.environment) : envConfig.environment != null)
                return false;
            if (host != null ? !host.equals(envConfig.host) : envConfig.host != null)
                return false;
            if (key != null ? !key.equals(envConfig.key) : envConfig.key != null)
                return false;
            if (signKey != null ? !signKey.equals(envConfig.signKey) : envConfig.signKey != null)
                return false;
            return signValue != null ? signValue.equals(envConfig.signValue) : envConfig.signValue == null;
        }

        @Override
        public int hashCode() {
            int result = environment != null ? environment.hashCode() : 0;
            result = 31 * result + (host != null ? host.hashCode() : 0);
            result = 31 * result + (key != null ? key.hashCode() : 0);
            result = 31 * result + (signKey != null ? signKey.hashCode() : 0);
            result = 31 * result + (signValue != null ? signValue.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "EnvConfig{" +
                    "name='" + environment + '\'' +
                    ", host='" + host + '\'' +
                    '}';
        }
    }
}
