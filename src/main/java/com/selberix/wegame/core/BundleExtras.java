package com.selberix.wegame.core;

import android.os.Bundle;

/**
 * Reads page arguments from a Bundle that may be null: a missing bundle or key gives the default.
 */
public final class BundleExtras {

    private BundleExtras() {
    }

    public static int getInt(Bundle bundle, String key) {
        return getInt(bundle, key, 0);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static long getLong(Bundle bundle, String key) {
        return bundle == null ? 0L : bundle.getLong(key);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static boolean getBoolean(Bundle bundle, String key) {
        return bundle != null && bundle.getBoolean(key);
    }
}
