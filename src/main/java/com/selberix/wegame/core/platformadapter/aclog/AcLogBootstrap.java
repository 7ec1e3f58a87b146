/*
 * Starts AC log monitoring in two steps. init reads four configuration values and hands AcLogger a
 * SQLite block store, an uploader and an extra-params provider. markInitialized then starts
 * AcLogDispatcher and raises the flag that isInitialized reports.
 */
package com.selberix.wegame.core.platformadapter.aclog;

import android.content.Context;

import com.selberix.library.aclog.AcLogDispatcher;
import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;

/**
 * 日志监控模块初始化
 */
public final class AcLogBootstrap {

    /**
     * Set only by markInitialized, not by init, so it reports whether dispatching has started.
     */
    private static boolean initialized = false;

    private AcLogBootstrap() {
        // not for instantiation
    }

    /**
     * AcLog初始化
     */
    public static void init(Context context) {
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        // This key encrypts the locally stored blocks; wgStKey below goes to the uploader's
        // encryptor instead.
        String logCacheKey = configService.getConfigValue("AcLogCacheKey");
        String headerId = configService.getConfigValue("AcLogHeaderId");
        String aclogDomain = configService.getConfigValue("AcLogDomain");
        String aclogKey = configService.getConfigValue("wgStKey");

        AcLogger.init(new AcLogSqliteStore(context, logCacheKey), new AcLogUploader(context, headerId, aclogDomain, aclogKey), new AcLogExtProvider());
    }

    public static void markInitialized() {
        // Call after init, so that the dispatcher starts with the store and uploader already in
        // place.
        AcLogDispatcher.start();
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
