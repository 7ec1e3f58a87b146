/*
 * Keeps, for each config key, a list of weakly held ConfigListener objects and calls them when a
 * batch of changed values arrives. ConfigStore.saveConfigs hands each saved map to dispatch, which
 * looks up the listeners for each entry's key and calls onConfigChanged with that key and value.
 * addListener and removeListener edit the per-key lists. Because listeners are held through
 * WeakReference, a listener that nothing else references can be collected, and dispatch then skips
 * it instead of calling it.
 */
package com.selberix.library.dynconfig;

import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置更新分发器
 */
final class ConfigDispatcher {
    /**
     * Maps a config key to the listeners registered for it; the outer map is concurrent, but each
     * per-key list is a plain ArrayList.
     */
    private Map<String, ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>>> listeners = new ConcurrentHashMap<String, ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>>>();
    private static final String TAG = "DynamicConfigDispatcher";

    /**
     * Registering the same listener twice for one key appends two references, so it is called
     * twice for each change of that key.
     */
    public void addListener(@NonNull String key, @NonNull DynamicConfigCenter.ConfigListener listener) {
        ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>> array = listeners.get(key);
        // The first listener for a key creates that key's list.
        if (null == array) {
            array = new ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>>();
            listeners.put(key, array);
        }
        array.add(new WeakReference<DynamicConfigCenter.ConfigListener>(listener));
    }

    /**
     * Removes only the first reference whose target is the same object (identity, not equals);
     * references already cleared by the collector stay in the list.
     */
    public void removeListener(@NonNull String key, @NonNull DynamicConfigCenter.ConfigListener listener) {
        ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>> array = listeners.get(key);
        if (null != array) {
            for (int i = 0, size = array.size(); i < size; i++) {
                WeakReference<DynamicConfigCenter.ConfigListener> reference = array.get(i);
                if (null != reference) {
                    DynamicConfigCenter.ConfigListener others = reference.get();
                    if (null != others) {
                        if (others == listener) {
                            // Breaking right after removal matters because size was captured
                            // before the list shrank, so continuing the loop would index past its
                            // end.
                            array.remove(reference);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Each entry's key selects its listener list, and keys that nobody listens to are skipped.
     */
    public void dispatch(@NonNull HashMap<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {

            ArrayList<WeakReference<DynamicConfigCenter.ConfigListener>> array = listeners.get(entry.getKey());
            if (null == array) continue;
            // The outer catch logs anything thrown while walking the list itself and moves on to
            // the next key.
            try {
                for (int i = 0, size = array.size(); i < size; i++) {
                    WeakReference<DynamicConfigCenter.ConfigListener> reference = array.get(i);
                    if (null != reference) {
                        DynamicConfigCenter.ConfigListener listener = reference.get();
                        if (null != listener) {
                            // A listener that throws is logged, and the remaining listeners for
                            // the key still run.
                            try {
                                listener.onConfigChanged(entry.getKey(), entry.getValue());
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
