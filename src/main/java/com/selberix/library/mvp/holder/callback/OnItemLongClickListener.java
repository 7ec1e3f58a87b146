/*
 * Long-click counterpart of OnItemClickListener that returns a boolean to its caller.
 */
package com.selberix.library.mvp.holder.callback;

import android.view.View;

import com.selberix.library.mvp.adapter.list.ItemList;

public interface OnItemLongClickListener<D> {

    boolean onItemLongClick(final View v, ItemList dataSet, final int pos, D object);
}
