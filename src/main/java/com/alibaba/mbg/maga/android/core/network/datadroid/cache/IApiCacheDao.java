/*
 * Stores cached reply JSON on disk by key with an expiry, optionally in a group; reads one entry
 * back and deletes by key or expiry.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

/**
 * The disk store of cached replies.
 */
public interface IApiCacheDao {
    boolean setCache(String key, String value, long expireTime);

    boolean setCache(String key, String value, long expireTime, int groupId);

    CacheEntry getCacheEntry(String key);

    int deleteCacheFromKey(String key);

    int deleteExpiredCache(int maxTime);
}
