package com.alibaba.mbg.maga.android.core.base.model.page.index;

/**
 * The reply of a call paged by page number.
 */
public class IndexPageResponse {
    public Page page;

    public static class Page {
        public int size;
        public int currPage;
        public int totalPage;
    }
}
