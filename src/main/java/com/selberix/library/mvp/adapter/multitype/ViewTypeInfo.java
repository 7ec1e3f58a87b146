/*
 * Record for one registered view type: its layout resource, its holder class and a payload that
 * can be replaced after registration.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.support.annotation.LayoutRes;

/**
 * 描述：view(holder)信息
 */

public class ViewTypeInfo {

    @LayoutRes
    private int layoutRes;

    /**
     * Null for types registered through PresenterAdapter, whose presenters create the holders
     * instead.
     */
    private Class<? extends ItemViewHolder> viewHolderClass;

    private Object payload;

    public ViewTypeInfo(@LayoutRes int layoutRes, Class<? extends ItemViewHolder> viewHolderClass) {
        this(layoutRes, viewHolderClass, null);
    }

    public <L> ViewTypeInfo(@LayoutRes int layoutRes, Class<? extends ItemViewHolder> viewHolderClass, L payload) {
        this.layoutRes = layoutRes;
        this.viewHolderClass = viewHolderClass;
        this.payload = payload;
    }

    /**
     * The cast is unchecked, so a mismatched type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <L> L getPayload() throws ClassCastException {
        return (L) this.payload;
    }

    public <L> void setPayload(L payload) {
        this.payload = payload;
    }

    @LayoutRes
    public int getLayoutRes() {
        return layoutRes;
    }

    public Class<? extends ItemViewHolder> getViewHolderClass() {
        return viewHolderClass;
    }
}
