// Stand-in for the Orange remote-config SDK (outside SDK, not served): there is no config server,
// so every namespace is empty and callers keep their defaults; a forced check hands each
// registered namespace's (empty) values to its listeners.
package com.taobao.orange;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();

    private Context context;

    private OConfig config;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    private OrangeConfig() {
    }

    public synchronized void init(Context context, OConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public synchronized Map<String, String> getConfigs(String namespace) {
        // This stub always returns a new empty map, whatever the namespace; the real SDK answers
        // with the values the Orange server delivered for that namespace.
        return new HashMap<>();
    }

    public synchronized void registerListener(String[] namespaceArray, OConfigListener listener, boolean append) {
        if (namespaceArray == null || listener == null) {
            return;
        }
        for (String namespace : namespaceArray) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(namespace, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * No server is asked here; each listener is simply called with the empty map.
     */
    public void forceCheckUpdate() {
        Map<String, List<OConfigListener>> targets;
        synchronized (this) {
            targets = new HashMap<>(listeners);
        }
        for (Map.Entry<String, List<OConfigListener>> entry : targets.entrySet()) {
            Map<String, String> values = getConfigs(entry.getKey());
            for (OConfigListener listener : new ArrayList<>(entry.getValue())) {
                listener.onConfigUpdate(entry.getKey(), values);
            }
        }
    }
}
