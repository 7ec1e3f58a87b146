/*
 * Loads data, optionally as a refresh, or loads more, reporting through PagingCallback.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

public interface PagingLoader<T, E> {

    void load(final PagingCallback<T, E> callback);

    void load(final PagingCallback<T, E> callback, final boolean isRefresh);

    void loadMore(final PagingCallback<T, E> callback);
}
