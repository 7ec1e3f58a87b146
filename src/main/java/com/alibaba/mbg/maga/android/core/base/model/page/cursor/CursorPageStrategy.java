/*
 * Pages through results by cursor, holding the current, previous and next page flags.
 * readFromRequest, resetPage and nextPage write a flag into the request's
 * CursorPageRequest.maxPageFlag, and updateFromResponse takes new flags from the first and last
 * items of the response list. The expected order is read or reset, send, updateFromResponse, then
 * hasMore or nextPage. request.data and the response result are cast without a type check, so
 * other types throw ClassCastException.
 */
package com.alibaba.mbg.maga.android.core.base.model.page.cursor;

import android.text.TextUtils;

import com.alibaba.mbg.maga.android.core.base.model.NGRequest;
import com.alibaba.mbg.maga.android.core.base.model.NGResponse;
import com.alibaba.mbg.maga.android.core.base.model.page.PageStrategy;
import com.alibaba.mbg.maga.android.core.retrofit.RetrofitContext;

import java.util.List;

/**
 * @filename CursorPageStrategy
 * @introduction 游标式分页规则
 */
public class CursorPageStrategy implements PageStrategy {

    /**
     * Flag of the first item in the latest non-empty response, or the flag read from the request.
     */
    public String currentPageFlag;

    public String previousPageFlag;

    /**
     * Null until the first response and empty when there is no further page; TextUtils.isEmpty
     * treats both as "no more".
     */
    public String nextPageFlag;

    @Override
    public boolean readFromRequest(NGRequest request) {
        if (request == null) {
            return false;
        }

        CursorPageRequest data = (CursorPageRequest) request.data;

        if (data == null) {
            return false;
        }

        currentPageFlag = data.maxPageFlag;

        return true;
    }

    @Override
    public boolean resetPage(NGRequest request) {
        if (request == null) {
            return false;
        }

        // The local flag is cleared before the data check, so it stays reset even when the method
        // then returns false.
        currentPageFlag = "";

        CursorPageRequest data = (CursorPageRequest) request.data;

        if (data == null) {
            return false;
        }

        data.maxPageFlag = currentPageFlag;

        return true;
    }

    @Override
    public boolean nextPage(NGRequest request) {
        if (request == null || TextUtils.isEmpty(nextPageFlag)) {
            return false;
        }

        CursorPageRequest data = (CursorPageRequest) request.data;

        if (data == null) {
            return false;
        }

        // Only the request changes here; currentPageFlag and previousPageFlag move when the next
        // response arrives.
        data.maxPageFlag = nextPageFlag;

        return true;
    }

    @Override
    public boolean prevPage(NGRequest request) {
        // Cursor paging cannot go back, so this changes nothing and still reports success.
        return true;
    }

    @Override
    public boolean hasMore() {
        return !TextUtils.isEmpty(nextPageFlag);
    }

    @Override
    public boolean updateFromResponse(RetrofitContext context) {
        if (context == null || context.getBody() == null) {
            return false;
        }

        CursorPageResponseBase response = (CursorPageResponseBase) ((NGResponse) context.getBody()).result;

        if (response == null || response.data == null || response.data.list == null) {
            return false;
        }

        // Example: current "x" and item flags [p1, p2, p3] give previous "x", current "p1" and
        // next "p3".
        List<CursorPageResponse> list = response.data.list;
        int listSize = list.size();

        // An empty list leaves the current and previous flags unchanged.
        if (listSize > 0) {
            if (!TextUtils.isEmpty(currentPageFlag)) {
                previousPageFlag = currentPageFlag;
            }
            currentPageFlag = list.get(0).pageFlag;
        }

        // The last item's flag becomes the next cursor only when there are two or more items; with
        // one item or none there is no next page.
        if (listSize > 1) {
            nextPageFlag = list.get(listSize - 1).pageFlag;
        } else {
            nextPageFlag = "";
        }

        return true;
    }

}
