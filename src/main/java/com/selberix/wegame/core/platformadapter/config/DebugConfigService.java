package com.selberix.wegame.core.platformadapter.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings of a debug build: the release values in an environment chosen by the host app's env
 * label, or by the user's choice kept in the "debug" preferences under "config_env".
 */
public class DebugConfigService extends ReleaseConfigService {

    /**
     * The same file as WegameCore.getPreferences("debug").
     */
    private static final String PREF_DEBUG = "selberix_wegame-debug";
    private static final String KEY_ENV = "config_env";

    private String environment = "test";

    @Override
    public String getCurrentEnvironment() {
        return environment;
    }

    @Override
    public boolean hasCustomConfig(Context context) {
        return isEnvironment(prefs(context).getString(KEY_ENV, null));
    }

    @Override
    public void syncConfigWithUserCustom(Context context) {
        String env = prefs(context).getString(KEY_ENV, null);
        if (isEnvironment(env)) {
            environment = env;
        }
    }

    @Override
    public void syncConfigWithHostApp(Context context, String envLabel) {
        if (isEnvironment(envLabel)) {
            environment = envLabel;
        }
    }

    private static boolean isEnvironment(String env) {
        return "production".equals(env) || "test".equals(env) || "daily".equals(env);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_DEBUG, Context.MODE_PRIVATE);
    }
}
