/*
 * Holds a layout resource, view type and item holder class fixed at construction and returns them
 * as given, so a BlockConfig needs no subclass. No value is checked, so a zero or null value
 * passes through unchanged.
 */
package com.selberix.library.paging;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;

public class SimpleBlockConfig implements BlockConfig {

    private int layoutRes;

    private int viewType;

    private Class<? extends ItemViewHolder> itemClass;

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public Class<? extends ItemViewHolder> getItemClass() {
        return itemClass;
    }

    public SimpleBlockConfig(int layoutRes, int viewType, Class<? extends ItemViewHolder> itemClass) {
        this.layoutRes = layoutRes;
        this.viewType = viewType;
        this.itemClass = itemClass;
    }
}
