/*
 * Tracks page-number paging: it holds the latest PageInfo, works out the next page number and
 * whether more pages exist, and records whether the latest update moved forward. applyPage writes
 * page and size into the TaskParams given at construction, which must be present.
 */
package com.alibaba.mbg.maga.android.core.network.net.model.paging;

import android.support.annotation.NonNull;

@SuppressWarnings("unused")
public class PagePaging implements PageKeys{
    public static final int DEFAULT_PAGE_SIZE = 10;
    private PageInfo pageInfo;
    private TaskParams params;
    private boolean loadingMore;

    @Override
    public Object getNextKey() {
        return getNextPage();
    }

    @Override
    public Object getFirstKey() {
        return getFirstPage();
    }

    public PagePaging() {
        pageInfo = new PageInfo();
    }

    public PagePaging(@NonNull TaskParams params) {
        pageInfo = new PageInfo();
        this.params = params;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getCurrentPage() {
        return pageInfo != null ? pageInfo.currPage : -1;
    }

    public boolean isFirstPage(){
        return pageInfo != null && pageInfo.currPage == 1;
    }

    public TaskParams applyPage(int page, int size) {
        return params.withPageParams(TaskParams.paramsPageFactory().newInstance(page, size));
    }

    public boolean hasNextPage() {
        return PageInfo.hasNext(pageInfo);
    }

    public Integer getNextPage() {
        // A missing PageInfo or an unset nextPage of 0 falls back to page 1; any other value,
        // including -1, is returned unchanged.
        return pageInfo == null ? 1 : (pageInfo.nextPage != 0 ? pageInfo.nextPage : 1);
    }

    public Integer getFirstPage() {
        return 1;
    }

    public PageInfo resetPageInfo() {
        pageInfo = new PageInfo();
        return pageInfo;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void updatePageInfo(PageInfo newInfo) {
        // True only when the new page is past page 1 and past the current one. Example: current 1
        // then new 2 gives true, while a refresh back to 1 gives false.
        loadingMore = newInfo != null && pageInfo != null && newInfo.currPage > 1 && newInfo.currPage > pageInfo.currPage;
        pageInfo = newInfo;
    }
}
