/*
 * Fills one Bundle through chained calls that each return the builder. put(key, value) picks the
 * Bundle method from the value's runtime type, checked in a fixed order, and putList sorts
 * ArrayLists by their elements. build and create return the same live Bundle, so later puts still
 * change a Bundle already handed out.
 */
package cn.brivovia.genericframework.tools;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Fills a Bundle by chained calls. put(key, value) picks the Bundle method from the value's type.
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    @SuppressWarnings("unchecked")
    public BundleBuilder put(String key, Object value) {
        // A null value is stored as a null String, so the key is present with a null value.
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof ArrayList) {
            putList(key, (ArrayList) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else {
            // Any other type, such as a plain Object, fails with the key and class in the message.
            throw new IllegalArgumentException("Unsupported bundle value for " + key + ": " + value.getClass());
        }
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putStringArrayList(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
        return this;
    }

    /**
     * A list of Parcelables is kept as a Parcelable list, a list of Strings as a String list,
     * anything else as a Serializable.
     */
    @SuppressWarnings("unchecked")
    public BundleBuilder putList(String key, ArrayList value) {
        // Both flags start true and any element of another type clears them. A null element clears
        // both, so ["a", null] is stored as a Serializable.
        boolean parcelables = true;
        boolean strings = true;
        for (Object item : value) {
            parcelables &= item instanceof Parcelable;
            strings &= item instanceof String;
        }
        // An empty list leaves both flags true, so the isEmpty checks send it to putSerializable.
        // A mixed list such as [bundle, "x"] clears both flags and is stored the same way.
        if (parcelables && !value.isEmpty()) {
            bundle.putParcelableArrayList(key, (ArrayList<Parcelable>) value);
        } else if (strings && !value.isEmpty()) {
            bundle.putStringArrayList(key, (ArrayList<String>) value);
        } else {
            bundle.putSerializable(key, value);
        }
        return this;
    }

    public Bundle build() {
        return bundle;
    }

    public Bundle create() {
        return bundle;
    }
}
