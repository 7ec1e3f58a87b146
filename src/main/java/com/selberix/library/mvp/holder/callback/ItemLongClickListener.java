/*
 * Long-click callback that takes the list of ViewTyped items and the position, with an optional
 * payload of type L.
 */
package com.selberix.library.mvp.holder.callback;

import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ViewTyped;

public interface ItemLongClickListener<D, L> {

    void onItemLongClick(ItemList<ViewTyped> itemList, int position);


    void onItemLongClick(ItemList<ViewTyped> itemList, int position, L payload);
}
