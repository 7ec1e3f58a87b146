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
        return (int) getNumber(bundle, key, defaultValue);
    }

    public static long getLong(Bundle bundle, String key) {
        return getNumber(bundle, key, 0L);
    }

    /** A page opened from a link gets the link's parameters as text. */
    private static long getNumber(Bundle bundle, String key, long defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        try {
            return value instanceof Number ? ((Number) value).longValue()
                    : value instanceof String ? Long.parseLong((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    public static boolean getBoolean(Bundle bundle, String key) {
        return bundle != null && bundle.getBoolean(key);
    }
}
