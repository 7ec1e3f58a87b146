/*
 * Base class for a cached value whose equality is left to subclasses: equals accepts only an
 * object of exactly the same runtime class, then calls contentEquals.
 */
package com.alibaba.mbg.maga.android.core.network.datadroid.cache;

public abstract class CacheItem<T extends CacheDispatcher.CacheKey> {

    /**
     * 要缓存的值
     */
    private T value;

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        return contentEquals((CacheItem) o);
    }

    protected abstract boolean contentEquals(CacheItem object);

}
