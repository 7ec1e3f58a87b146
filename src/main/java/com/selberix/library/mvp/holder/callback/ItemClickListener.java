/*
 * Click callback that receives the whole item list and the clicked position, with an optional
 * payload of type L.
 */
package com.selberix.library.mvp.holder.callback;

import com.selberix.library.mvp.adapter.list.ItemList;

public interface ItemClickListener<D, L> {

    void onItemClick(ItemList<D> dataSet, int position);

    void onItemClick(ItemList<D> dataSet, int position, L payload);

}
