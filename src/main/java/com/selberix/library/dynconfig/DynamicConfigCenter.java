/*
 * Process-wide entry point for dynamic configuration. init builds the store, dispatcher and
 * loader, fills the cache from disk and starts listening for updates, after which getInstance
 * returns the object. The typed getters read raw strings through ConfigStore.getConfig and convert
 * them, falling back to a default when the key is missing. The int, long and JSON getters also
 * fall back when the text does not parse. refreshIfStale, the timestamp getters, clearAll and
 * addListener forward to the loader or the dispatcher.
 */
package com.selberix.library.dynconfig;

import android.content.Context;

import com.selberix.library.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态配置中心
 */
public class DynamicConfigCenter {

    /**
     * 30 × 60 × 1000 = 1800000 ms; the product fits in an int before it is widened to long.
     */
    public static final long CHECK_INTERVAL_MS = 30 * 60 * 1000;// 检测间隔:30分钟

    /**
     * Applied by ConfigStore: encode before writing to prefs, decode after reading from them.
     */
    public interface ValueCodec {
        String decode(String value);

        String encode(String value);
    }

    /**
     * Called by ConfigDispatcher once for each key in each saved batch, with the new raw string
     * value.
     */
    public interface ConfigListener {
        void onConfigChanged(String key, String value);
    }

    /**
     * Assigned in init without locking; volatile lets other threads see the new instance once it
     * is written.
     */
    private volatile static DynamicConfigCenter instance = null;

    private ConfigStore store;
    private ConfigDispatcher dispatcher = new ConfigDispatcher();
    private ConfigLoader loader;

    /**
     * Throws until init has run at least once.
     */
    public static DynamicConfigCenter getInstance() {
        if (null == instance) {
            throw new RuntimeException("please call init() before getInstance()");
        }
        return instance;
    }

    /**
     * Each call replaces the instance with a fresh one, and listeners added to a previous instance
     * stay with that instance's dispatcher.
     */
    public static void init(Context context, ConfigRefresher manager, ValueCodec codec) {
        Logger.info("DynamicConfigCenter# init");
        instance = new DynamicConfigCenter(context, manager, codec);
        // Disk values are loaded before start registers for updates, so the getters can answer
        // from the cache right away.
        instance.loader.loadFromPrefs();
        instance.start();
    }

    private DynamicConfigCenter(Context context, ConfigRefresher manager, ValueCodec codec) {
        // The same dispatcher is shared by the store, which dispatches, and by addListener, which
        // registers.
        this.store = new ConfigStore(context, dispatcher, codec);
        this.loader = new ConfigLoader(context, store, manager);
    }

    public void refreshIfStale() {
        loader.refreshIfStale(CHECK_INTERVAL_MS);
    }

    public void start() {
        loader.start();
    }

    public long getLastCheckTime() {
        return loader.getLastCheckTime();
    }

    public long getLastReloadTime() {
        return loader.getLastReloadTime();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        String result = store.getConfig(key);
        if (null == result) {
            result = defaultValue;
        }
        return result;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Boolean.valueOf yields true only for "true", ignoring case; any other present value, such as
     * "1" or "yes", gives false rather than defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;

        // The value is read twice, once to test for presence and again through getString.
        if (null != store.getConfig(key)) {
            result = Boolean.valueOf(getString(key));
        }
        return result;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * Example: "42" gives 42, while "4.2" or "abc" throws NumberFormatException, which is
     * swallowed and leaves defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        String value = store.getConfig(key);

        if (null != value) {
            try {
                result = Integer.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * Same parsing rule as getInt, but it accepts the full long range, so "3000000000" parses
     * here.
     */
    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        String value = store.getConfig(key);

        if (null != value) {
            try {
                result = Long.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Never returns null: a missing key, or text that is not a JSON object, yields an empty
     * JSONObject, and a parse failure is also logged as a warning.
     */
    public JSONObject getJson(String key) {
        JSONObject result;
        String raw = getString(key);
        if (null == raw) {
            result = new JSONObject();
        } else {
            try {
                result = new JSONObject(raw);
            } catch (JSONException e) {
                Logger.warn("Error on reading json object, key=%s, raw=%s", key, raw);
                result = new JSONObject();
            }
        }
        return result;
    }

    /**
     * Clears only the persisted file; values already cached in the store are still returned by the
     * getters.
     */
    public void clearAll() {
        loader.clearPrefs();
    }

    /**
     * The dispatcher holds listeners weakly, so callers must keep their own reference for the
     * listener to keep firing.
     */
    public void addListener(String key, ConfigListener listener) {
        dispatcher.addListener(key, listener);
    }

}
