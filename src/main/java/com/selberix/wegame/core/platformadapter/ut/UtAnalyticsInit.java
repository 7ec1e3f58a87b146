/*
 * Registers the application with UTAnalytics through an IUTApplication whose callbacks supply the
 * version and channel from the common params, and a request authenticator keyed by the configured
 * "mappKey". Logging follows the debuggable flag, and UT's crash handling is disabled.
 */
package com.selberix.wegame.core.platformadapter.ut;

import android.app.Application;

import com.selberix.wegame.core.WegameCommonParams;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

public class UtAnalyticsInit {

    public static void init(Application application) {
        // The params object and mappKey are captured once, when init runs, and used by the
        // callbacks below.
        final WegameCommonParams commonParams = WegameCore.getInstance().getCommonParams();
        final String mappKey = ServiceLocator.get(ConfigService.class).getConfigValue("mappKey");
        UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                return commonParams.version;
            }

            @Override
            public String getUTChannel() {
                return commonParams.ch;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authenticator is created on every call, all with the same captured key.
                return new UTSecuritySDKRequestAuthentication(mappKey);
            }

            @Override
            public boolean isUTLogEnable() {
                // Evaluated on each call rather than captured.
                return WegameCore.getInstance().isDebuggable();
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            // With this set to true, UT's crash handler stays off; no crash listener is supplied
            // either.
            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });
    }

}
