package com.alibaba.mbg.maga.android.core.base.model.page.index;

/**
 * The request data of a call paged by page number.
 */
public class IndexPageRequest {
    public Page page = new Page();

    public static class Page {
        public int size;
        public int page;
    }
}
