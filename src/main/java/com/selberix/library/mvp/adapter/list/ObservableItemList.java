/*
 * Keeps the items in a Java list and, after each edit, tells the DataObservers registered through
 * its private DataObservable which positions changed. Edits dispatch only while the notify switch
 * is on, and the constructor turns it on. The public notify* methods dispatch regardless, so a
 * caller can switch notifying off, make several edits and then send one notifyDataSetChanged.
 * Structural edits go through a private lock object, while reads use the list without it.
 */
package com.selberix.library.mvp.adapter.list;

import java.util.ArrayList;
import java.util.List;

public class ObservableItemList<D> implements ItemList<D> {

    /**
     * Held around the list mutation in clear, add, addAll, insert, insertAll, remove, removeAt and
     * removeAll.
     */
    private final Object lock = new Object();

    private List<D> items = null;
    @Deprecated
    private boolean legacyFlag = false;

    private DataObservable notifier;

    /**
     * The switch is turned on before setItems so the initial fill goes through the normal
     * dispatch; with no observers registered yet, that dispatch reaches nobody.
     */
    public ObservableItemList(List<? extends D> items) {
        this.notifier = new DataObservable();
        this.notifier.setNotifyEnabled(true);
        setItems(items);
    }

    public ObservableItemList() {
        this(new ArrayList<D>());
    }

    @Override
    public List<D> getItems() {
        // Returns the live backing list, so changes made through it bypass every notification.
        return this.items;
    }

    @Override
    public int indexOf(D item) {
        if (item == null || this.items == null) {
            return -1;
        }
        return this.items.indexOf(item);
    }

    @Override
    public boolean contains(D item) {
        if (item == null || this.items == null) {
            return false;
        }
        return this.items.contains(item);
    }

    @Override
    public void setItems(List<? extends D> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        if (this.notifier.isNotifyEnabled()) {
            this.notifier.dispatchChanged();
        }
    }

    /**
     * Adopts the given list by reference, or a new empty list for null, and always sends a
     * whole-set change without checking the notify switch.
     */
    public void replaceItems(List<D> items) {
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        this.notifier.dispatchChanged();
    }

    @Override
    public boolean isEmpty() {
        return getItems() == null || getItems().isEmpty();
    }

    @Override
    @Deprecated
    public void setLegacyFlag(boolean legacyFlag) {
        this.legacyFlag = legacyFlag;
    }

    @Override
    @Deprecated
    public boolean isLegacyFlag() {
        return this.legacyFlag;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            this.items.clear();
        }
        if (this.notifier.isNotifyEnabled()) {
            this.notifier.dispatchChanged();
        }
    }

    @Override
    public void add(D item) {
        if (item != null) {
            synchronized (lock) {
                this.items.add(item);
            }
            if (this.notifier.isNotifyEnabled()) {
                // Reported after the add, so the start is the new last index: adding to a list of
                // 3 gives position 3, count 1.
                this.notifier.dispatchRangeInserted(size() - 1, 1);
            }
        }
    }

    @Override
    public void addAll(List<? extends D> items) {
        if (items != null && items.size() != 0) {
            synchronized (lock) {
                this.items.addAll(items);
            }
            int count = items.size();
            if (this.notifier.isNotifyEnabled()) {
                // The start is computed from the new size: 5 items plus 2 gives size 7, so the
                // range is start 5, count 2.
                this.notifier.dispatchRangeInserted(size() - count, count);
            }
        }
    }

    @Override
    public void insert(int position, D item) {
        if (item != null) {
            synchronized (lock) {
                // List.add(int, E) throws IndexOutOfBoundsException for a position below 0 or
                // above size, and it does so before any event is sent.
                this.items.add(position, item);
            }
            if (this.notifier.isNotifyEnabled()) {
                this.notifier.dispatchRangeInserted(position, 1);
            }
        }
    }

    @Override
    public void insertAll(List<? extends D> items, int position) {
        if (items != null && items.size() != 0) {
            synchronized (lock) {
                this.items.addAll(position, items);
            }
            int count = items.size();
            if (this.notifier.isNotifyEnabled()) {
                this.notifier.dispatchRangeInserted(position, count);
            }
        }
    }

    @Override
    public void set(int position, D item) {
        if (this.items == null) {
            this.items = new ArrayList<D>();
        }
        this.items.set(position, item);
        if (this.notifier.isNotifyEnabled()) {
            this.notifier.dispatchRangeChanged(position, 1);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (this.notifier.isNotifyEnabled()) {
            this.notifier.dispatchRangeChanged(position, 1);
        }
    }

    @Override
    public boolean remove(D item) {
        // The index is taken before removal so the event reports where the item was. indexOf and
        // remove(Object) both act on the first equal element: removing b from [a,b,c] reports
        // position 1, count 1. The dispatch runs while the lock is held.
        int index = this.items.indexOf(item);
        boolean removed;
        synchronized (lock) {
            removed = this.items.remove(item);
            if (removed && this.notifier.isNotifyEnabled()) {
                this.notifier.dispatchRangeRemoved(index, 1);
            }
        }
        return removed;
    }

    @Override
    public D removeAt(int position) {
        D removed;
        synchronized (lock) {
            removed = this.items.remove(position);
        }
        if (this.notifier.isNotifyEnabled()) {
            this.notifier.dispatchRangeRemoved(position, 1);
        }
        return removed;
    }

    @Override
    public void removeAll(List<? extends D> items) {
        if (items != null && !items.isEmpty()) {
            // The pass runs only when the argument's first element is in the list: with [a,b,c],
            // removeAll([b,x]) removes b, while removeAll([x,b]) changes nothing. Removed items
            // can be scattered, so a whole-set change is sent instead of ranges.
            int index = this.items.indexOf(items.get(0));
            if (index >= 0) {
                synchronized (lock) {
                    this.items.removeAll(items);
                }
                if (this.notifier.isNotifyEnabled()) {
                    this.notifier.dispatchChanged();
                }
            }
        }
    }

    @Override
    public int size() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public D get(int position) {
        // Out-of-range positions give null instead of throwing: with 3 items, get(3) and get(-1)
        // both return null.
        if (position < size() && position >= 0) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public void registerObserver(DataObserver observer) {
        // The Android Observable base throws for a null observer or for one already registered.
        this.notifier.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(DataObserver observer) {
        this.notifier.unregisterObserver(observer);
    }

    @Override
    public void unregisterAll() {
        this.notifier.unregisterAll();
    }

    public boolean isNotifyEnabled() {
        return this.notifier.isNotifyEnabled();
    }

    public void setNotifyEnabled(boolean enabled) {
        this.notifier.setNotifyEnabled(enabled);
    }

    public boolean hasObservers() {
        return this.notifier.anyObserverRegistered();
    }

    public void notifyDataSetChanged() {
        this.notifier.dispatchChanged();
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        this.notifier.dispatchRangeChanged(positionStart, itemCount);
    }

    public void notifyItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
        this.notifier.dispatchRangeChangedWithPayload(positionStart, itemCount, payload);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        this.notifier.dispatchRangeInserted(positionStart, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        this.notifier.dispatchRangeRemoved(positionStart, itemCount);
    }

    public void notifyItemPartialChange(int positionStart, int itemCount) {
        this.notifier.dispatchRangeUpdated(positionStart, itemCount);
    }
}
