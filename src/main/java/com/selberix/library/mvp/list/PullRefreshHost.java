/*
 * Lets a screen hand out the load-more view used for pull refresh.
 */
package com.selberix.library.mvp.list;

import com.selberix.uikit.widget.loadmore.LoadMoreView;

public interface PullRefreshHost {

    public LoadMoreView getRefreshView();
}
