/*
 * Connects the config store to OrangeConfig. start reads the namespace once, registers a listener
 * for it and stamps the check time. Each update callback re-reads the whole namespace, saves it
 * into ConfigStore (which persists, broadcasts and dispatches it) and stamps the reload time.
 * refreshIfStale asks the ConfigRefresher for a forced update when the stored check time is older
 * than the given interval. Both timestamps live in the same SharedPreferences file as the config
 * values, under keys that ConfigStore.loadFromPrefs skips.
 */
package com.selberix.library.dynconfig;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selberix.library.log.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置加载器
 */
final class ConfigLoader {
    private final String NAMESPACE = "wegame_config_high";
    /**
     * The callback ignores args and fetches the full namespace, so every key in it is saved and
     * dispatched again on each update, not just the changed ones.
     */
    private OConfigListener listener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String namespace, Map<String, String> args) {
            Map<String, String> result = OrangeConfig.getInstance().getConfigs(namespace);
            Logger.error("DynamicConfigLoader", "onConfigUpdate", "namespace", namespace, "args", args, "result", result);
            if (null != result) {
                // Saves, broadcasts and dispatches the values, then records the reload time; a
                // null result leaves both the values and the timestamp untouched.
                store.saveConfigs((HashMap<String, String>) result);
                setLastReloadTime(System.currentTimeMillis());
            }
        }
    };
    private ConfigStore store;
    private ConfigRefresher refresher;
    private Context context;

    public ConfigLoader(Context context, ConfigStore store, ConfigRefresher refresher) {
        this.store = store;
        this.refresher = refresher;
        this.context = context;
    }

    public void loadFromPrefs() {
        store.loadFromPrefs();
    }

    /**
     * aging is in milliseconds. With aging 1800000 and a last check 1900000 ms ago, 1900000 >
     * 1800000, so an update is requested. A missing check time reads as 0, which makes the first
     * call request one. The time is stamped before the request, so further calls inside the window
     * do nothing even if that request fails.
     */
    public void refreshIfStale(long aging) {
        long lastCheckTime = getLastCheckTime();
        if ((System.currentTimeMillis() - lastCheckTime) > aging) {
            setLastCheckTime(System.currentTimeMillis());
            requestForceUpdate();
        }
    }

    // 读取当前配置并注册Orange配置更新监听
    public void start() {
        OrangeConfig.getInstance().getConfigs(NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, listener, false);
        // Stamping the check time here means refreshIfStale does not force an update until a full
        // interval after start.
        setLastCheckTime(System.currentTimeMillis());
    }

    private void requestForceUpdate() {
        refresher.forceUpdate();
    }

    public long getLastCheckTime() {
        return store.getPrefs().getLong(ConfigStore.LAST_CHECK_KEY, 0);
    }

    public long getLastReloadTime() {
        return store.getPrefs().getLong(ConfigStore.LAST_RELOAD_KEY, 0);
    }

    private void setLastCheckTime(long mills) {
        store.getPrefs().edit().putLong(ConfigStore.LAST_CHECK_KEY, mills).apply();
    }

    private void setLastReloadTime(long mills) {
        store.getPrefs().edit().putLong(ConfigStore.LAST_RELOAD_KEY, mills).apply();
    }

    @SuppressLint("ApplySharedPref")
    public void clearPrefs() {
        // commit writes synchronously, unlike the apply calls elsewhere; it erases both timestamps
        // and the persisted values, but not ConfigStore's in-memory cache.
        store.getPrefs().edit().clear().commit();
    }
}
