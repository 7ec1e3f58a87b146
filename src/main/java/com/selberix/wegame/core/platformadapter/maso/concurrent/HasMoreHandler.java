/*
 * Adapts a pagination callback into a simpler one: each loaded page is reported with a flag that
 * is true only when the next page number is positive.
 */
package com.selberix.wegame.core.platformadapter.maso.concurrent;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.base.model.NGPagination;

import java.util.List;

public abstract class HasMoreHandler<T> extends PaginationHandler<T> {

    @Override
    public final void onPageLoaded(List<T> list, @NonNull NGPagination nextPageInfo) {
        onItemsLoaded(list, nextPageInfo.nextPage > 0);
    }

    public abstract void onItemsLoaded(List<T> list, boolean hasMoreData);
}
