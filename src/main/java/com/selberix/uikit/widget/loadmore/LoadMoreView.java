package com.selberix.uikit.widget.loadmore;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * View interface for load more states. It's user's responsibility to call appropriate methods to update
 * the view state accordingly.
 */
public interface LoadMoreView {
    View createLoadingView(@LayoutRes int layoutResId);

    View createNoMoreView(@LayoutRes int layoutResId);

    View createErrorView(@LayoutRes int layoutResId);

    void hideFooter();

    /**
     * Returns the current display state; LoadMoreFooter uses its STATE_ constants.
     */
    int getState();

    void reset();

    void showLoadMore();

    void showError();

    void showLoading();

    void showNoMore();

}
