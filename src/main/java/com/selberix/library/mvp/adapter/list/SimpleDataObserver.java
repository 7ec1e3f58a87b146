/*
 * Implements every DataObserver callback as a no-op, so a subclass can override only the events it
 * cares about and ignore the rest.
 */
package com.selberix.library.mvp.adapter.list;

public class SimpleDataObserver implements DataObserver {
    @Override
    public void onChanged() {
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
    }

    @Override
    public void onItemRangeUpdated(int positionStart, int itemCount, int flags) {

    }

    @Override
    public void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {

    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {

    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {

    }
}
