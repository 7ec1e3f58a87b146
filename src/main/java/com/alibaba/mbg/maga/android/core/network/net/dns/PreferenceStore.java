/*
 * Provides a process-wide singleton with two separate stores. String and string-set values go to
 * the app's default SharedPreferences and are written with apply(). The "Cached" methods use only
 * an in-memory KvCache, which is lost when the process ends, and DnsHelper keeps its DNS results
 * there. The SharedPreferences methods read MagaManager's context, which must be set before they
 * are called.
 */
package com.alibaba.mbg.maga.android.core.network.net.dns;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    private static volatile PreferenceStore instance = null;
    private KvCache cache = new KvCache();

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, so the value is readable at once but may not
        // yet be persisted.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MagaManager.INSTANCE.context);
        SharedPreferences.Editor mEditor = preference.edit();
        mEditor.putString(key, value);
        mEditor.apply();
    }

    public ArrayList<String> getStringList(String key, ArrayList<String> defaultList) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MagaManager.INSTANCE.context);
        ArrayList<String> newlist = new ArrayList<String>();
        // Values are saved as a Set, so order and duplicates are not kept. An absent or empty set
        // yields a copy of defaultList, or an empty list, and never null.
        Set<String> list = preference.getStringSet(key, new HashSet<String>());
        if (list.size() > 0) {
            for (String v : list) {
                newlist.add(v);
            }
        } else {
            if (defaultList != null) {
                for (String item : defaultList) {
                    newlist.add(item);
                }
            }
        }
        return newlist;
    }

    public String getString(String key, String defaultString) {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MagaManager.INSTANCE.context);
        return preference.getString(key, defaultString);
    }

    public void putStringSet(String key, ArrayList<String> list) {
        // Each item is logged at debug level before the list is turned into a set.
        Set<String> newlist = new HashSet<String>();
        for (String item : list) {
            MagaLog.debug("MasoWaLog", ",save gateway:" + item);
            newlist.add(item);
        }
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(MagaManager.INSTANCE.context);
        SharedPreferences.Editor mEditor = preference.edit();
        mEditor.putStringSet(key, newlist);
        mEditor.apply();
    }


    public void putCachedString(String key, String value) {
        this.cache.putString(key, value);
    }

    public ArrayList<String> getCachedList(String key, ArrayList<String> defaultList) {
        return this.cache.getList(key, defaultList);
    }

    public String getCachedString(String key, String defaultString) {
        return this.cache.getString(key, defaultString);
    }

    /**
     * A null list removes the key, as KvCache.put does.
     */
    public void putCachedList(String key, ArrayList<String> list) {
        this.cache.putList(key, list);
    }

}
