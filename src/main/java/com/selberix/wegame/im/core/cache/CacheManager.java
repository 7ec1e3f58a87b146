/*
 * Registry of caches keyed by class name, built through CacheManagerBuilder. createBuilder creates
 * a new manager, stores it as the shared instance and returns a builder for it, so getInstance
 * returns null until createBuilder has run; createDetachedBuilder builds a manager that
 * getInstance never returns. addCodecCache reads the manager's remote cache at call time, so
 * setRemoteCache must come before it for that cache to mirror data remotely.
 */
package com.selberix.wegame.im.core.cache;

import android.support.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static CacheManager instance;

    private ConcurrentHashMap<String, Cache<?>> caches = new ConcurrentHashMap<>();

    private RemoteCache remoteCache;

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * A null cache is ignored; registering the same class again replaces the earlier cache.
     */
    public <T> void registerCache(@NonNull Class<T> tag, Cache<T> cache) {
        if (cache != null) {
            caches.put(tag.getName(), cache);
        }
    }

    public <T> Cache<T> getCache(@NonNull Class<T> tag) {
        // The unchecked cast holds because registerCache only stores a Cache<T> under the name of
        // its Class<T>; an unknown class yields null.
        Cache<T> cache = (Cache<T>) caches.get(tag.getName());
        return cache == null ? null : cache;
    }

    public static CacheManagerBuilder createBuilder() {
        instance = new CacheManager();
        return new CacheManagerBuilder(instance);
    }

    public static CacheManagerBuilder createDetachedBuilder() {
        return new CacheManagerBuilder(new CacheManager());
    }

    public static class CacheManagerBuilder {

        private CacheManager manager;

        private CacheManagerBuilder(CacheManager manager) {
            this.manager = manager;
        }

        public CacheManagerBuilder setRemoteCache(RemoteCache remote) {
            this.manager.remoteCache = remote;
            return this;
        }

        public <T> CacheManagerBuilder addCache(Class<T> clz, int maxSize, long expiredMills) {
            MemoryCache<T> cache = new MemoryCache<>(clz.getName(), maxSize, expiredMills);
            this.manager.registerCache(clz, cache);
            return this;
        }

        public <T> CacheManagerBuilder addCodecCache(Class<T> clz, int maxSize, long expiredMills,
                Codec<T> codec) {
            MemoryCache<T> cache = new MemoryCache<>(clz.getName(), maxSize, expiredMills,
                    this.manager.remoteCache, codec);
            this.manager.registerCache(clz, cache);
            return this;
        }

        public CacheManager build() {
            return manager;
        }
    }
}
