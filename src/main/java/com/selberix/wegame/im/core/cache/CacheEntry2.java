/*
 * Pairs a cached value with the millisecond time it was stored; MemoryCache compares that
 * timestamp with its expiry window.
 */
package com.selberix.wegame.im.core.cache;

public class CacheEntry2<T> {

    private T value;

    private long timestamp;

    public T getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public CacheEntry2(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
