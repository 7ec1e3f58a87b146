package com.selberix.wegame.core.platformadapter.config;

import android.content.Context;

/**
 * The app's settings, read by key. Bound in ServiceLocator to DebugConfigService or ReleaseConfigService.
 */
public interface ConfigService {

    /**
     * @return the value of the setting, or null when there is none
     */
    String getConfigValue(String key);

    /**
     * @return "production", "test" or "daily"
     */
    String getCurrentEnvironment();

    boolean hasCustomConfig(Context context);

    void syncConfigWithUserCustom(Context context);

    void syncConfigWithHostApp(Context context, String envLabel);
}
