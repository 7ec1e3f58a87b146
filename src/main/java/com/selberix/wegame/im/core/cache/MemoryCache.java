/*
 * Two-tier cache: an in-memory LruCache of timestamped entries, plus an optional remote copy used
 * only when both a RemoteCache and a Codec are present. put writes both tiers, get reads memory
 * alone and enforces expiry, and getAsync falls back to the remote tier and decodes the bytes.
 * Memory access is guarded by one lock object, while remote calls run outside it.
 */
package com.selberix.wegame.im.core.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.selberix.wegame.im.core.log.IMLogger;

public class MemoryCache<T> implements Cache<T> {

    private static final String LOG_TAG = "cache";

    private final Object lock = new Object();

    private String namespace;

    /**
     * Size limit is maxSize entries, since the sizeOf default is not overridden.
     */
    private LruCache<String, CacheEntry2<T>> memory;

    private RemoteCache remoteCache;

    private Codec<T> codec;

    /**
     * An entry is served while its age is below this; with 60000, a value put at t=0 is returned
     * at t=59999 and treated as missing at t=60000.
     */
    private long expireMillis;

    static class DecodingCallback<T> implements Cache.Callback<byte[]> {

        private Cache.Callback<T> callback;

        private Codec<T> codec;

        public DecodingCallback(Cache.Callback<T> callback, Codec<T> codec) {
            this.callback = callback;
            this.codec = codec;
        }

        @Override
        public void onResult(@Nullable byte[] val) {
            // The remote tier may report a miss as null, so the codec receives null and its result
            // goes to the caller unchanged.
            T decode = codec.decode(val);
            callback.onResult(decode);
        }
    }

    public MemoryCache(String namespace, int maxSize, long expireMills,
            RemoteCache remoteCache, Codec<T> codec) {
        this.namespace = namespace;
        this.remoteCache = remoteCache;
        this.codec = codec;
        this.memory = new LruCache<>(maxSize);
        this.expireMillis = expireMills;
    }

    public MemoryCache(String namespace, int maxSize, long expireMills) {
        this(namespace, maxSize, expireMills, null, null);
    }

    @Override
    public void put(@NonNull String key, T value) {
        if (key == null) {
            IMLogger.warn(LOG_TAG, "Argument 'key' should not be null!");
            return;
        }

        // Storing null acts as a delete in both tiers instead of caching a null.
        if (value == null) {
            remove(key);
            return;
        }

        CacheEntry2<T> entry = new CacheEntry2<>(value, System.currentTimeMillis());
        synchronized (lock) {
            memory.put(key, entry);
        }
        IMLogger.debug(LOG_TAG, "update memory cache, key: %s, val: %s", key, value);

        // Without a codec there is no byte form, so the value stays memory-only.
        if (remoteCache != null && codec != null) {
            byte[] bytes = codec.encode(value);
            remoteCache.put(namespace, key, bytes);
        }
    }

    @Override
    public T get(@NonNull String key) {
        if (key == null) {
            IMLogger.warn(LOG_TAG, "Argument 'key' should not be null!");
            return null;
        }
        CacheEntry2<T> hit;
        synchronized (lock) {
            hit = memory.get(key);
        }
        // Expired entries are not removed here; they stay in the LruCache until replaced, removed
        // or evicted.
        if (hit != null) {
            long gap = System.currentTimeMillis() - hit.getTimestamp();
            if (gap < expireMillis) {
                T value = hit.getValue();
                IMLogger.debug(LOG_TAG, "hit memory cache, key: %s, val: %s", key, value);
                return value;
            } else {
                IMLogger.debug(LOG_TAG, "hit memory cache but expired, key: %s", key);
                return null;
            }
        }
        // bypass persist
        return null;
    }

    @Override
    public void getAsync(@NonNull String key, Callback<T> callback) {
        if (key == null) {
            IMLogger.warn(LOG_TAG, "Argument 'key' should not be null!");
            return;
        }
        if (callback == null) {
            return;
        }
        // A memory miss and an expired entry both return null, so either one falls through to the
        // remote lookup.
        T data = get(key);
        if (data != null) {
            callback.onResult(data);
            return;
        }

        if (remoteCache != null && codec != null) {
            // The callback is handed to the remote store, so its thread and timing depend on that
            // implementation.
            remoteCache.getAsync(namespace, key, new DecodingCallback<>(callback, codec));
            return;
        }
        callback.onResult(null);
    }

    @Override
    public void remove(@NonNull String key) {
        if (key == null) {
            IMLogger.warn(LOG_TAG, "Argument 'key' should not be null!");
            return;
        }
        synchronized (lock) {
            memory.remove(key);
        }
        // Remote removal runs even without a codec, unlike put, which needs both.
        if (remoteCache != null) {
            remoteCache.remove(namespace, key);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            memory.evictAll();
        }
        // Clears only this cache's namespace in the remote store.
        if (remoteCache != null) {
            remoteCache.clear(namespace);
        }
    }
}
