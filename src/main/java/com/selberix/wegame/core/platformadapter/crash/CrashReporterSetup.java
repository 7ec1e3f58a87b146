/*
 * Enables the crash reporter in one call, using the app key from the config service and the
 * version and channel from the core's common params. The core and the ServiceLocator binding of
 * ConfigService must exist before init runs.
 */
package com.selberix.wegame.core.platformadapter.crash;

import android.content.Context;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;

/**
 * Turns on the crash reporter with the app's key, version and channel.
 */
public class CrashReporterSetup {

    public static void init(Context context) {
        WegameCommonParams params = WegameCore.getInstance().getCommonParams();
        String appKey = ServiceLocator.get(ConfigService.class).getConfigValue("mappKey");
        MotuCrashReporter.getInstance().enable(context, appKey, params.version, params.ch);
    }
}
