/*
 * Callback contract for list changes: one whole-set change, plus range callbacks for changed,
 * updated, payload-changed, inserted and removed items, each given a start position and an item
 * count.
 */
package com.selberix.library.mvp.adapter.list;

public interface DataObserver {
    void onChanged();
    void onItemRangeChanged(int positionStart, int itemCount);
    void onItemRangeUpdated(int positionStart, int itemCount, int flags);
    void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload);
    void onItemRangeInserted(int positionStart, int itemCount);
    void onItemRangeRemoved(int positionStart, int itemCount);
}
