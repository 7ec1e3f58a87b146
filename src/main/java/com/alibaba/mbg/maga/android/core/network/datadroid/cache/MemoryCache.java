/*
 * A generic LRU cache whose values carry an absolute expiry in epoch seconds. get removes an
 * expired value when it is read and returns null, just as for a miss. Removals and evictions
 * inside LruCache are only logged, through the entryRemoved hook.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaLog;

public class MemoryCache <K, V> {

    public static final int DEFAULT_CAPACITY = 64;

    public class TimedValue {
        V value;
        long expireTime;

        public TimedValue(V value, long expireTime) {
            this.value = value;
            this.expireTime = expireTime;
        }
    }

    private LruCache<K, TimedValue> cache;

    public MemoryCache() {
        this(DEFAULT_CAPACITY);
    }

    public MemoryCache(int capacity) {
        // No sizeOf override, so the capacity counts entries; the default is 64.
        cache = new LruCache<K, TimedValue>(capacity) {
            @Override
            protected void entryRemoved(boolean evicted, K key, TimedValue timeValue, TimedValue newValue) {
                onEntryEvicted(evicted, key, timeValue, newValue);
            }

            protected void onEntryEvicted(boolean evicted, K key, TimedValue oldValue, TimedValue newValue) {
                Log.i("MemoryCache", "DataDroid#The entryRemoved of LruCache");
            }
        };
    }

    public void put(K key, V value, int expire) {   // 失效的秒
        // Example: expire 60 at second 1000 gives 1060. get keeps returning the value through
        // second 1060, because expiry is tested with a strict less-than.
        long expireTime = System.currentTimeMillis() / 1000 + expire; //失效指定秒的时间
        cache.put(key, new TimedValue(value, expireTime));
    }

    public V get(K key) {
        TimedValue timedValue = cache.get(key);
        if (timedValue != null) {
            if (timedValue.expireTime < System.currentTimeMillis() / 1000) {
                cache.remove(key);
                timedValue = null;
            } else {
                MagaLog.debug("MemoryCache", "DataDroid#The hit of LruCache: " + cache.hitCount());
            }
        } else {
            MagaLog.debug("MemoryCache", "DataDroid#The missCount of LruCache : " + cache.missCount());
        }
        return timedValue != null ? timedValue.value : null;
    }

    public boolean remove(K key) {
        boolean isRemoved = false;
        // Returns true for any non-null key, whether or not the key was present.
        if (key != null) {
            cache.remove(key);
            isRemoved = true;
        }
        return isRemoved;
    }
}
