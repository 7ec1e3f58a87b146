/*
 * Keeps a list adapter in step with an observed model list. bind first loads the entity's current
 * contents into the item list. It then installs a listener that turns each change callback into
 * the matching adapter range notification.
 */
package com.selberix.wegame.im;

import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.wegame.im.core.entity.ObservedList;

public class EntityBinder {

    public static <T> void bind(final ObservedList<T> entity, final ObservableItemList<T> itemList) {
        // Loads the contents before listening, so start and count values from later callbacks
        // refer to positions the adapter already holds.
        itemList.replaceItems(entity);
        ObservedList.Listener<T> listener = new ObservedList.Listener<T>() {
            @Override
            public void onChanged(ObservedList<T> entity) {
                itemList.notifyDataSetChanged();
            }

            @Override
            public void onItemsChanged(ObservedList<T> entity, int start, int count) {
                itemList.notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemsInserted(ObservedList<T> entity, int start, int count) {
                itemList.notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemsRemoved(ObservedList<T> entity, int start, int count) {
                itemList.notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemMoved(ObservedList<T> entity, int start, int count, int changeType) {
                // change type 1 means a partial content change of the range
                if (changeType == 1) {
                    itemList.notifyItemPartialChange(start, count);
                } else {
                    itemList.notifyDataSetChanged();
                }
            }
        };
        entity.setListener(listener);
    }
}
