/*
 * Receives a ListResult through the ErrorCallback result hook and unpacks it into items, offset
 * and has-more flag for subclasses; onResult is final, so subclasses only implement onItemsLoaded.
 */
package com.selberix.wegame.core.platformadapter.maso.concurrent;

import com.selberix.library.concurrent.ErrorCallback;

import java.util.List;

public abstract class ListResultHandler<T> implements ErrorCallback<ListResultHandler.ListResult<T>> {

    public abstract void onItemsLoaded(List<T> list, int pageNo, boolean hasMore);

    @Override
    public final void onResult(ListResult<T> result) {
        // The result's offset field is what arrives as the pageNo argument.
        onItemsLoaded(result.items, result.offset, result.hasMore);
    }

    public static class ListResult<T> {
        public final int offset;

        public final boolean hasMore;
        public final List<T> items;

        public ListResult(int offset, boolean hasMore, List<T> items) {
            this.offset = offset;
            this.hasMore = hasMore;
            this.items = items;
        }
    }
}
