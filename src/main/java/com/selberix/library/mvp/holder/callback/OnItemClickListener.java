/*
 * Click callback that gets the clicked view, the raw item list, the position and the item as D.
 */
package com.selberix.library.mvp.holder.callback;

import android.view.View;

import com.selberix.library.mvp.adapter.list.ItemList;

public interface OnItemClickListener<D> {

    void onItemClick(final View v, ItemList dataSet, final int pos, final D object);
}
