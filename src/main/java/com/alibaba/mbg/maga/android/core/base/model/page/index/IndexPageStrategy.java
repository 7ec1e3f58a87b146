/*
 * Pages through results by page number, tracking page size, current page and total pages. The
 * navigation methods move currentPage and copy it into the request's IndexPageRequest.page.page,
 * and updateFromResponse replaces all three values with the server's page info. totalPage starts
 * at 0, so hasMore and nextPage return false until a response has been read.
 */
package com.alibaba.mbg.maga.android.core.base.model.page.index;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.page.PageStrategy;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;

/**
 * @filename IndexPageStrategy
 * @introduction 按页码请求接口数据
 */
public class IndexPageStrategy implements PageStrategy {

    private int pageSize;

    private int currentPage;

    private int totalPage;

    @Override
    public boolean readFromRequest(NGRequest request) {
        if (request == null) {
            return false;
        }

        IndexPageRequest data = (IndexPageRequest) request.data;

        if (data == null || data.page == null) {
            return false;
        }

        pageSize = data.page.size;
        currentPage = data.page.page;

        return true;
    }

    @Override
    public boolean resetPage(NGRequest request) {
        if (request == null) {
            return false;
        }

        currentPage = 1;

        IndexPageRequest data = (IndexPageRequest) request.data;

        if (data == null || data.page == null) {
            return false;
        }

        data.page.page = currentPage;

        return true;
    }

    @Override
    public boolean nextPage(NGRequest request) {
        // Example: currentPage 2 and totalPage 3 advance to page 3, after which hasMore is false
        // and nextPage refuses.
        if (request == null || currentPage >= totalPage) {
            return false;
        }

        // The counter moves before the data check, so a request without page data still advances
        // currentPage even though the method returns false.
        currentPage++;

        IndexPageRequest data = (IndexPageRequest) request.data;

        if (data == null || data.page == null) {
            return false;
        }

        data.page.page = currentPage;

        return true;
    }

    @Override
    public boolean prevPage(NGRequest request) {
        // Page 1 is the lowest, so going back from page 1 is refused and nothing changes.
        if (request == null || currentPage <= 1) {
            return false;
        }

        // As in nextPage, the counter moves before the data check.
        currentPage--;

        IndexPageRequest data = (IndexPageRequest) request.data;

        if (data == null || data.page == null) {
            return false;
        }

        data.page.page = currentPage;

        return true;
    }

    @Override
    public boolean hasMore() {
        return currentPage < totalPage;
    }

    @Override
    public boolean updateFromResponse(RetrofitContext context) {
        if (context == null || context.getBody() == null) {
            return false;
        }

        IndexPageResponse response = (IndexPageResponse) ((NGResponse) context.getBody()).result;

        if (response == null || response.page == null) {
            return false;
        }

        // Server values overwrite local ones, including a page number changed by nextPage or
        // prevPage.
        pageSize = response.page.size;
        currentPage = response.page.currPage;
        totalPage = response.page.totalPage;

        return true;
    }
}
