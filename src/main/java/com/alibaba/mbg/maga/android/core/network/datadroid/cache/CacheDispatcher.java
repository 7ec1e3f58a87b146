/*
 * Keeps a registry of cache keys grouped by their class, plus a listener list for each key string,
 * and calls those listeners when a key's content changes. register stores an item only if its
 * class group has no item with the same key string, and adds each listener once. update replaces a
 * stored item only when matches reports a difference, then notifies; notifyListeners can also be
 * called directly. Every public method except getInstance throws IllegalThreadStateException off
 * the main thread, so the plain maps are only touched from that thread.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheDispatcher {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static CacheDispatcher instance;
    /**
     * Lists are keyed by the hashCode of the item's runtime class, so each CacheKey implementation
     * has its own list. Inside a list, items are told apart by their getKey string.
     */
    private SparseArray<List<CacheKey>> itemsByHash;
    /**
     * Keyed by getKey alone, without the item's class, so two item classes that return the same
     * key string share one listener list.
     */
    private HashMap<String, List<CacheListener>> listenersByKey = new HashMap<String, List<CacheListener>>();

    private CacheDispatcher() {
        itemsByHash = new SparseArray<List<CacheKey>>();
    }

    public static CacheDispatcher getInstance() {
        if (instance == null) {
            instance = new CacheDispatcher();
        }
        return instance;
    }

    /**
     * 注册监听者以及需要监听的内容
     */
    public void register(@NonNull CacheKey item, @NonNull CacheListener listener) {
        checkMainThread();

        int hash = item.getClass().hashCode();
        List<CacheKey> items = itemsByHash.get(hash);
        if (items == null) {
            items = new ArrayList<CacheKey>();
            itemsByHash.put(hash, items);
        }
        // If an item with the same key string is already stored, the old one is kept and the new
        // one is not swapped in, so register never changes stored content.
        CacheKey oldItem = findEqualItem(item, items);
        if (oldItem == null) {
            items.add(item);
        }
        String key = item.getKey();
        List<CacheListener> list = listenersByKey.get(key);
        if (list == null) {
            list = new ArrayList<CacheListener>();
            listenersByKey.put(key, list);
        }
        // The duplicate check uses the listener's equals, so registering the same listener twice
        // for one key still calls it once per notification.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Nullable
    private CacheKey findEqualItem(@NonNull CacheKey item, @NonNull List<CacheKey> items) {
        if (items.isEmpty()) {
            return null;
        }

        String key = item.getKey();
        for (CacheKey i : items) {
            if (i.getKey().equals(key)) {
                return i;
            }
        }
        return null;
    }

    /**
     * 取消注册监听者
     */
    public void unregister(@NonNull CacheKey item, @NonNull CacheListener listener) {
        checkMainThread();

        int hash = item.getClass().hashCode();
        List<CacheKey> items = itemsByHash.get(hash);
        if (items != null) {
            // List.remove matches by equals, not by the key string, so an item that only shares a
            // key with the stored one may stay in the list.
            items.remove(item);
        }
        String key = item.getKey();
        if (listenersByKey.containsKey(key)) {
            List<CacheListener> list = listenersByKey.get(key);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /**
     * 更新cache内容并通知监听者
     */
    public void update(@NonNull CacheKey item) {
        checkMainThread();

        boolean shouldNotify = false;
        int hash = item.getClass().hashCode();
        List<CacheKey> items = itemsByHash.get(hash);
        // If nothing of this item's class was ever registered, the item is not stored and no
        // listener is told.
        if (items != null) {
            CacheKey oldItem = findEqualItem(item, items);
            if (oldItem == null) {
                items.add(item);
                shouldNotify = true;
            } else {
                // Example: the stored and new items share key "a". If matches returns false, the
                // new item replaces the old one and listeners run; if it returns true, nothing
                // changes and nobody is notified.
                if (!oldItem.matches(item)) {
                    items.remove(oldItem);
                    items.add(item);
                    shouldNotify = true;
                }
            }
        }

        if (shouldNotify) {
            notifyListeners(item);
        }
    }

    /**
     * 通知所有监听者
     */
    public void notifyListeners(@NonNull CacheKey item) {
        checkMainThread();

        String key = item.getKey();
        if (listenersByKey.containsKey(key)) {
            List<CacheListener> list = listenersByKey.get(key);
            if (list != null) {
                // The list is copied first, so listeners added during a callback are not called in
                // this pass.
                List<CacheListener> snapshot = new ArrayList<CacheListener>(list);
                int size = snapshot.size();
                for (int i = 0; i < size; i++) {
                    CacheListener listener = snapshot.get(i);
                    listener.onChanged(item);
                }
            }
        }
    }

    private void checkMainThread() {
        // Comparing loopers means a background thread that has a looper of its own is still
        // rejected.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalThreadStateException("can not invoke this method on non-ui-thread");
        }
    }

    /**
     * 监听接口
     */
    public interface CacheListener<T> {
        /**
         * cache item变化后，需要进行的操作需要实现这个接口完成
         */
        void onChanged(T item);
    }

    /**
     * getKey picks the listener list and the identity within a class group; matches decides
     * whether an update counts as a change.
     */
    public interface CacheKey {
        /**
         * Gets key.
         *
         * @return the key
         */
        String getKey();

        /**
         * Matches boolean.
         *
         * @param object the object
         * @return the boolean
         */
        boolean matches(CacheKey object);

    }
}
