/*
 * Holds config values in an in-memory cache backed by a private SharedPreferences file, where the
 * supplied ValueCodec stores them in encoded form. loadFromPrefs fills the cache at startup, and
 * getConfig serves from the cache and falls back to the prefs file. saveConfigs updates both the
 * cache and the file, then posts a framework notification and hands the same map to
 * ConfigDispatcher. The loader's two timestamp keys share the file but are kept out of the cache.
 */
package com.selberix.library.dynconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;

import java.util.HashMap;
import java.util.Map;

final class ConfigStore {
    final static String KEY_NAME = "key";
    final static String VALUE_NAME = "value";
    final static String PARAMS_NAME = "params";
    final static String TIME_NAME = "time";

    final static String LAST_CHECK_KEY = "prefs_dynamic_config_last_check_time";
    final static String LAST_RELOAD_KEY = "prefs_dynamic_config_last_reload_time";

    /**
     * Bundle key under which broadcastChanges puts the changed map.
     */
    public final static String JSON_OBJECT_KEY = "jsonObject";
    /**
     * Notification name posted on each save.
     */
    public final static String CHANGES_ACTION = "base_biz_flex_param_changes";

    private final static String PREFS_NAME = "norrirel_gamecenter-dynamic_config";

    /**
     * Decoded values keyed by config key; access is guarded by this object's monitor.
     */
    private HashMap<String/* key*/, String/* value*/> cache = new HashMap<String, String>();
    private ConfigDispatcher dispatcher;
    private Context context;
    private DynamicConfigCenter.ValueCodec codec;

    public ConfigStore(Context context, ConfigDispatcher dispatcher, DynamicConfigCenter.ValueCodec codec) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.codec = codec;
    }

    public SharedPreferences getPrefs() {
        // Fetched anew on each call; MODE_MULTI_PROCESS asks the platform to reload the file when
        // another process may have changed it.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public synchronized void loadFromPrefs() {
        Map<String, ?> data = getPrefs().getAll();
        if (null != data) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                // The timestamps are longs written by ConfigLoader, not encoded strings, so they
                // are skipped before decoding.
                if (entry.getKey().equals(LAST_RELOAD_KEY) || entry.getKey().equals(LAST_CHECK_KEY)) {
                    continue;
                }
                // Every other stored entry is turned into text with toString and then decoded
                // before it enters the cache.
                String value = codec.decode(entry.getValue().toString());
                cache.put(entry.getKey(), value);
            }
        }
    }

    public void saveConfigs(HashMap<String, String> map) {
        SharedPreferences.Editor editor = getPrefs().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Only the cache write is synchronized; encoding and the editor calls run outside the
            // lock.
            synchronized (this) {
                cache.put(key, value);
            }
            editor.putString(key, codec.encode(value));
        }
        // apply writes to disk asynchronously, but the listeners notified below can already read
        // the new values through the cache.
        editor.apply();

        broadcastChanges(map);
        dispatcher.dispatch(map);
    }

    /**
     * On a cache miss the prefs entry is read and decoded. A key absent from prefs stores null in
     * the cache, which still reads as a miss, so the prefs lookup repeats on the next call.
     */
    public synchronized String getConfig(String key) {
        String value = cache.get(key);
        if (null == value) {
            String saved = getPrefs().getString(key, null);
            if (null != saved) {
                value = codec.decode(saved);
            }
            cache.put(key, value);
        }
        return value;
    }

    private void broadcastChanges(HashMap<String, String> map) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(JSON_OBJECT_KEY, map);
        GenericFramework.getInstance().getEngine().postNotification(CHANGES_ACTION, bundle);
    }
}
