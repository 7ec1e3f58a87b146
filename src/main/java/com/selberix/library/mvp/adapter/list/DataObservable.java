/*
 * Broadcasts list-change events to every registered DataObserver, with one method per kind of
 * change, using the observer list kept by the Android Observable base class. It also carries an
 * on/off notify switch that starts off. The dispatch methods never read the switch, so callers
 * such as ObservableItemList check it before dispatching.
 */
package com.selberix.library.mvp.adapter.list;

import android.database.Observable;

public class DataObservable extends Observable<DataObserver> {

    /**
     * Starts false, so an owner must switch it on, as ObservableItemList does in its constructor.
     */
    private boolean notifyEnabled = false;

    boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean anyObserverRegistered() {
        return !mObservers.isEmpty();
    }

    public void dispatchChanged() {
        // Walks the observers from last to first. An observer that unregisters itself inside its
        // callback then frees only an already-visited slot, and no other observer is skipped.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }

    public void dispatchRangeChanged(int positionStart, int itemCount) {
        dispatchRangeChangedWithPayload(positionStart, itemCount, null);
    }

    public void dispatchRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeChangedWithPayload(positionStart, itemCount, payload);
        }
    }

    public void dispatchRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    public void dispatchRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }

    }

    public void dispatchRangeUpdated(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeUpdated(positionStart, itemCount, 1);
        }
    }
}
