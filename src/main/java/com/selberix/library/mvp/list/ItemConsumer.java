/*
 * Declares a single callback that receives an observable list of items.
 */
package com.selberix.library.mvp.list;

import com.selberix.library.mvp.adapter.list.ObservableItemList;

/**
 * @param <ItemType>
 */
public interface ItemConsumer<ItemType> {
    void consumeItems(ObservableItemList<ItemType> itemTypes);
}
