package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

/**
 * A cached reply: its JSON, its expiry in epoch seconds and where it was found (0 memory, 1 disk).
 */
public class CacheEntry {
    public String value;
    public long expireTime;
    public int type;

    public CacheEntry(String value, long expireTime, int type) {
        this.value = value;
        this.expireTime = expireTime;
        this.type = type;
    }
}
