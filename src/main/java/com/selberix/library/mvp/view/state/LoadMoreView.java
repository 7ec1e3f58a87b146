/*
 * View side of paging: shows that there are no more items, a load-more error with code and
 * description, or that more items exist.
 */
package com.selberix.library.mvp.view.state;

public interface LoadMoreView {


    void showNoMore();

    void showLoadMoreError(int errCode, String errDescription);

    void showHasMoreStatus();
}
