/*
 * Base for paging loaders that keeps one PagePaging page-number state, bound to the given
 * TaskParams when that constructor is used.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.support.annotation.NonNull;

public abstract class AbstractPagingLoader<T, E> implements PagingLoader<T, E> {
    private PagePaging paging;

    public AbstractPagingLoader() {
        paging = new PagePaging();
    }

    public AbstractPagingLoader(@NonNull TaskParams params) {
        paging = new PagePaging(params);
    }

    /**
     * Creates a default PagePaging if the field is null, so this never returns null.
     */
    public PagePaging getPaging() {
        if (paging == null) {
            paging = new PagePaging();
        }
        return paging;
    }
}
