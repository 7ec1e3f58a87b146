/*
 * Exposes the concrete ViewGroup that renders a list to callers.
 */
package com.selberix.library.mvp.list;

import android.view.ViewGroup;

public interface ListContainer<RealListViewType extends ViewGroup> {

    public RealListViewType getListView();
}
