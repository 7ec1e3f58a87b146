/*
 * Caches string responses in two tiers. The first is an in-memory LruCache keyed by API type,
 * where each slot holds a HashMap from request key to CacheEntry; the second is an optional
 * database reached through IApiCacheDao. saveCache writes to memory and, when asked, to the
 * database, storing expiry as epoch seconds. getCache reads memory first, then the database,
 * removes expired entries from both tiers and copies fresh database hits into memory. peekCache
 * does the same lookup without checking expiry. The entry's type field is set to 0 for a memory
 * hit and 1 for a database hit.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

import android.support.v4.util.LruCache;
import android.util.Log;

import com.alibaba.mbg.maga.android.core.base.MagaLog;

import java.util.HashMap;

public class DroidCacheManager {
    public static final String REQUEST_KEY_PREFIX = "request_";
    /**
     * 2 × 24 × 60 × 60 = 172800 seconds, passed to deleteExpiredCache by clearExpiredCache.
     */
    public static final int EXPIRE_SECONDS = 2 * 24 * 60 * 60;        // 默认缓存两天时间
    public static final int DEFAULT_CACHE_SIZE = 64;
    /**
     * Because this equals DEFAULT_CACHE_SIZE, any smaller requested size is raised to 64.
     */
    public static final int MIN_CACHE_SIZE = 64;   // 最小缓存数
    public static final int MAX_CACHE_SIZE = 64;   // 最大缓存数

    private IApiCacheDao dao = null;        /* 接口数据缓存访问对象 */
    /**
     * LruCache's default sizeOf counts 1 per slot, so the capacity limits the number of API-type
     * buckets, not request keys. Evicting one bucket drops every key of that API type.
     */
    private LruCache<String, HashMap<String, CacheEntry>> memoryCache;
    /**
     * Only buildKey applies this prefix; saveCache and getCache use the key exactly as given.
     */
    public String keyPrefix = "droid_cache_";

    /**
     * 构造函数
     *
     * @param cacheSize 最大可缓存数量(<strong>最小为：64</strong>)
     * @param dao       数据访问对象(为空则表示不使用数据库作为缓存保存)
     */
    public DroidCacheManager(int cacheSize, IApiCacheDao dao) {
        // Example: a size of 10 is logged and replaced by 64; a size of 128 is kept.
        if (cacheSize < MIN_CACHE_SIZE) {
            Log.w("DroidCacheManager", "Specified cache size is too small: " + cacheSize +
                    ", use default: " + DEFAULT_CACHE_SIZE);

            cacheSize = DEFAULT_CACHE_SIZE;
        }
        this.memoryCache = new LruCache<String, HashMap<String, CacheEntry>>(cacheSize);
        this.dao = dao;
    }

    public void setKeyPrefix(String prefix) {
        this.keyPrefix = prefix;
    }

    /**
     * 保存缓存数据(<strong>必须保证key值不重复，否则请求的缓存内容会颠倒</strong>)
     *
     * @param key      需要缓存的key值
     * @param value    值
     * @param expire   过期累计时间(秒)
     * @param apiType  接口类型
     * @param saveToDatabase 是否同时保存到数据库
     */
    public void saveCache(String key, String value, int expire, int apiType, boolean saveToDatabase) {
        // Example: at 1,000,000 seconds with expire 3600, the stored expiry is 1,003,600.
        long expireTime = System.currentTimeMillis() / 1000 + expire;

        /* 保存到内存缓存 */
        putMemoryCache(key, value, expireTime, apiType);

        /* 需要时同时保存到数据库 */
        if (saveToDatabase) {
            MagaLog.debug("MemoryCache", "Save to database: " + key);
            // With saveToDatabase true but no dao, only memory is written, though the database
            // message is still logged.
            if (dao != null) {
                dao.setCache(key, value, expireTime, apiType);
            }
        } else {
            MagaLog.debug("DroidCacheManager", "Do not save to database: " + key);
        }
    }

    /**
     * 从缓存中获取数据(<strong>该方法会删除过期的内存缓存</strong>)
     *
     * @param key 指定请求的key
     * @return 结果结构
     */
    public CacheEntry getCache(String key, int apiType) {
        CacheEntry entry = getMemoryCache(key, apiType);
        /* 首先查询内存缓存 */
        if (entry != null) {
            /* 判断缓存是否过期 */
            if (entry.expireTime < (System.currentTimeMillis() / 1000)) {
                // removeCache also deletes the key through the dao, so an expired memory entry is
                // removed from the database too.
                removeCache(apiType, key);     /* 删除过期缓存 */
                entry = null;
                MagaLog.debug("DroidCacheManager", "The Key(" + key + ") of value is expire.");
            } else {
                MagaLog.debug("DroidCacheManager", "Hit Memory Key: " + key);
                entry.type = 0;            /* 命中类型：0-内存命中，1-数据库命中 */
            }
        } else {
            /* 然后查询数据库缓存 */
            if (dao != null) {
                entry = dao.getCacheEntry(key);
                if (entry != null && entry.expireTime < (System.currentTimeMillis() / 1000)) {
                    removeCache(apiType, key);     /* 删除过期缓存 */
                    entry = null;
                }
                if (entry != null) {
                    /* 同步到内存中 */
                    if (entry.expireTime > (System.currentTimeMillis() / 1000)) {  // 未过期才缓存
                        putMemoryCache(key, entry.value, entry.expireTime, apiType);
                    }
                    MagaLog.debug("DroidCacheManager", "Hit Database Key: " + key);
                    entry.type = 1;        /* 命中类型：0-内存命中，1-数据库命中 */
                    // Returning early skips the "No Hit" log below.
                    return entry;
                }
            }
            MagaLog.debug("DroidCacheManager", "No Hit Cache Key: " + key);
        }
        return entry;
    }

/***************************************************************************
 * 				          对缓存的一些主要操作
 **************************************************************************/

    /**
     * 从缓存中获取数据
     * (<strong>该方法不会删除过期缓存数据</strong>)
     *
     * @param key 指定请求的key
     * @return 结果结构
     */
    public CacheEntry peekCache(String key, int apiType) {
        // Expired entries are returned as they are and never removed, unlike getCache.
        CacheEntry entry = getMemoryCache(key, apiType);
        /* 首先查询内存缓存 */
        if (entry != null) {
            MagaLog.debug("DroidCacheManager", "Hit Memory Key: " + key);
            entry.type = 0;            /* 命中类型：0-内存命中，1-数据库命中 */
        } else {
            /* 然后查询数据库缓存 */
            if (dao != null) {
                entry = dao.getCacheEntry(key);
                if (entry != null) {
                    MagaLog.debug("DroidCacheManager", "Hit Database Key: " + key);
                    entry.type = 1;        /* 命中类型：0-内存命中，1-数据库命中 */
                    return entry;
                }
            }
            MagaLog.debug("DroidCacheManager", "No Hit Cache Key: " + key);
            entry = null;
        }
        return entry;
    }

    /**
     * 删除缓存，该方法删除缓存记录也会同步到磁盘上。
     *
     * @param apiType  接口类型
     * @param likeKey 要删除的key值
     * @return 总是返回 true
     */
    public boolean removeCache(int apiType, String likeKey) {
        /* 移除内存缓存 */
        HashMap<String, CacheEntry> caches = this.memoryCache.get(String.valueOf(apiType));
        // Memory removal drops only the exact key from this API type's map; what the database
        // removes is decided by deleteCacheFromKey.
        if(caches != null) {
            caches.remove(likeKey);
        }

        /* 移除数据库缓存 */
        if (dao != null) {
            dao.deleteCacheFromKey(likeKey);
        }
        return true;
    }

    /**
     * 清除过期缓存
     */
    public boolean clearExpiredCache() {
        /* 移除数据库缓存 */
        return dao != null && dao.deleteExpiredCache(EXPIRE_SECONDS) > 0;
    }

    /**
     * 为key值加上前缀
     *
     * @param key 请求的key
     * @return 加上前缀后的key
     */
    public String buildKey(String key) {
        return keyPrefix + key;
    }

/***************************************************************************
 * 				              相关静态类及帮助方法
 **************************************************************************/

    /**
     * 保存内存缓存结构(泛用)
     */
    private void putMemoryCache(String key, String value, long expireTime, int apiType) {
        // The map is stored again even when it exists, which marks the bucket as most recently
        // used. Storing a new bucket may evict the least recently used API type together with all
        // its keys.
        HashMap<String, CacheEntry> caches = this.memoryCache.get(String.valueOf(apiType));
        if (caches != null) {
            caches.put(key, new CacheEntry(value, expireTime, 0));
        } else {
            caches = new HashMap<String, CacheEntry>(0);
            caches.put(key, new CacheEntry(value, expireTime, 0));
        }
        this.memoryCache.put(String.valueOf(apiType), caches);
    }

    /**
     * 获取指定的内存缓存
     *
     * @param key     请求的key
     * @param apiType 接口类型
     * @return 结构
     */
    private CacheEntry getMemoryCache(String key, int apiType) {
        // Reading a bucket also marks it as recently used in the LRU order.
        HashMap<String, CacheEntry> caches = this.memoryCache.get(String.valueOf(apiType));
        if(caches != null) {
            return caches.get(key);
        }
        return null;
    }
}
