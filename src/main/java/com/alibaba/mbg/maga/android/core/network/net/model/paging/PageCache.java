/*
 * Contract for a response cache keyed by TaskParams, with CacheResult pairing the loaded data and
 * a flag for whether it came from the cache. TaskParams.newCache creates implementations by
 * reflection.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

public interface PageCache {
    <T> CacheResult<T> load(TaskParams params, Class cls);

    void save(TaskParams params, Object data);

    void clear(TaskParams taskParams);

    class CacheResult<T> {
        private T data;
        /**
         * False by default when the no-argument constructor is used.
         */
        private boolean fromCache;

        public CacheResult() {

        }

        public CacheResult(T data, boolean fromCache) {
            this.data = data;
            this.fromCache = fromCache;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public boolean getFromCache() {
            return fromCache;
        }

        public void setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
        }
    }
}
