/*
 * Receives a PaginationResult through the ErrorCallback result hook and hands its list and
 * pagination info to onPageLoaded; onResult is final, and HasMoreHandler narrows this further to a
 * has-more flag.
 */
package com.selberix.wegame.core.platformadapter.maso.concurrent;

import android.support.annotation.NonNull;

import com.alibaba.mbg.maga.android.core.base.model.NGPagination;
import com.selberix.library.concurrent.ErrorCallback;

import java.util.List;

public abstract class PaginationHandler<T> implements ErrorCallback<PaginationHandler.PaginationResult<T>> {

    /**
     * nextPageInfo is marked non-null, and HasMoreHandler reads its nextPage field without a null
     * check.
     */
    public abstract void onPageLoaded(List<T> list, @NonNull NGPagination nextPageInfo);

    @Override
    public final void onResult(PaginationResult<T> result) {
        onPageLoaded(result.list, result.pagination);
    }

    public static class PaginationResult<T> {
        public final NGPagination pagination;
        public final List<T> list;

        public PaginationResult(List<T> list, NGPagination pagination) {
            this.pagination = pagination;
            this.list = list;
        }
    }
}
