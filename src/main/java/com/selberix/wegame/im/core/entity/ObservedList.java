/*
 * Wraps any List, forwards reads to it, and after each change made through its mutating methods
 * calls the single Listener, if one is set. Single-element changes report index ranges (inserted,
 * removed, changed, moved), bulk additions report one inserted range, and removeAll, retainAll and
 * clear report only onChanged. These callbacks fire after the wrapped list has changed, so a
 * listener reading the list sees the new state. Changes made directly on the list from getWrapped
 * or on a subList send nothing.
 */
package com.selberix.wegame.im.core.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 一个带通知的List，以便在数据变化时第一时间通过Listener通知数据变化
 */
public class ObservedList<T> implements List<T> {

    /**
     * Receives change reports. Every index refers to the list as it stands after the change, and
     * count is the number of elements affected.
     */
    public interface Listener<E> {
        void onItemsInserted(ObservedList<E> list, int startIndex, int count);

        void onItemsRemoved(ObservedList<E> list, int startIndex, int count);

        void onItemsChanged(ObservedList<E> list, int startIndex, int count);

        void onItemMoved(ObservedList<E> list, int startIndex, int endIndex, int count);

        void onChanged(ObservedList<E> list);
    }

    /**
     * Only one listener is held: setListener replaces the previous one, and null turns
     * notifications off.
     */
    private Listener<T> listener = null;
    /**
     * All storage lives here, and this class keeps no copy or index cache, so size and positions
     * always come from this list.
     */
    protected List<T> wrapped;

    /**
     * A null list is rejected at once, so no later method needs a null check on wrapped.
     */
    public ObservedList(List<T> wrapped) {
        this.wrapped = wrapped;
        if (this.wrapped == null) {
            throw new NullPointerException("Init argument 'wrapped' is null!");
        }
    }

    public Listener<T> getListener() {
        return listener;
    }

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public List<T> getWrapped() {
        return wrapped;
    }

    @Override
    public int size() {
        return wrapped.size();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    @Override
    public boolean contains(Object object) {
        return wrapped.contains(object);
    }

    /**
     * Removal through this iterator notifies the listener; hasNext and next go straight to the
     * wrapped iterator.
     */
    @Override
    public Iterator<T> iterator() {
        final Iterator<T> it = this.wrapped.iterator();
        return new Iterator<T>() {

            // Holds the element most recently returned by next, so remove can find its position.
            T last = null;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public T next() {
                return (last = it.next());
            }

            @Override
            public void remove() {
                // The position is looked up before the removal, because afterwards the element is
                // gone or shifted. With duplicate elements, indexOf yields the first equal one.
                int pos = indexOf(last);
                it.remove();
                if (pos >= 0) {
                    notifyRemoved(pos);
                }
            }
        };
    }

    @Override
    public Object[] toArray() {
        return wrapped.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return wrapped.toArray(array);
    }

    @Override
    public boolean add(T object) {
        // Size is taken before the add, so it equals the new element's index: with 3 elements the
        // listener hears an insert at 3.
        int viewPos = size();
        if (wrapped.add(object)) {
            notifyInserted(viewPos);
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Object object) {
        // Only the first equal element is removed, and its index is reported.
        int pos = indexOf(object);
        if (pos >= 0) {
            wrapped.remove(pos);
            notifyRemoved(pos);
            return true;
        }
        return false;
    }

    /**
     * Moves one element. toIndex counts positions after the removal: [a,b,c] with move(0,2)
     * becomes [b,c] and then [b,c,a], reported as a move from 0 to 2 with count 1. Equal indexes
     * return true and send nothing.
     */
    public boolean move(int fromIndex, int toIndex) {
        if (fromIndex == toIndex) {
            return true;
        }

        T item = wrapped.remove(fromIndex);
        if (item != null) {
            wrapped.add(toIndex, item);
            notifyMoved(fromIndex, toIndex, 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like move but finds the source position by equality. Returns false and sends nothing
     * when the object is absent.
     */
    public boolean moveTo(T object, int toIndex) {
        int fromIndex = indexOf(object);
        if (fromIndex >= 0) {
            wrapped.remove(fromIndex);
            wrapped.add(toIndex, object);
            notifyMoved(fromIndex, toIndex, 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return wrapped.containsAll(collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // Appends at the old end: with 2 elements, adding 3 reports an insert at 2 with count 3,
        // using the collection's own size.
        int viewPos = size();
        if (wrapped.addAll(collection)) {
            notifyInsertedAll(collection, viewPos);
            return true;
        }
        return false;
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        if (wrapped.addAll(location, collection)) {
            notifyInsertedAll(collection, location);
            return true;
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // The removed positions may be scattered, so only the coarse onChanged is sent, and only
        // when something was removed.
        if (wrapped.removeAll(collection)) {
            notifyChanged();
            return true;
        }
        return false;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        if (wrapped.retainAll(collection)) {
            notifyChanged();
            return true;
        }
        return false;
    }

    @Override
    public void clear() {
        // onChanged is sent even when the list was already empty.
        wrapped.clear();
        notifyChanged();
    }

    @Override
    public boolean equals(Object object) {
        return wrapped.equals(object);
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public T get(int location) {
        return wrapped.get(location);
    }

    @Override
    public T set(int location, T object) {
        T previous = wrapped.set(location, object);
        notifyItemSet(location);
        return previous;
    }

    @Override
    public void add(int location, T object) {
        wrapped.add(location, object);
        // Reports the insert at the given index, where later elements have shifted up by one.
        notifyInserted(location);
    }

    @Override
    public T remove(int location) {
        T result = wrapped.remove(location);
        notifyRemoved(location);
        return result;
    }

    @Override
    public int indexOf(Object object) {
        return wrapped.indexOf(object);
    }

    @Override
    public int lastIndexOf(Object object) {
        return wrapped.lastIndexOf(object);
    }

    @Override
    public ListIterator<T> listIterator() {
        final ListIterator<T> it = wrapped.listIterator();
        // Add, remove and set through this iterator notify the listener; the moves are forwarded
        // unchanged.
        return new ListIterator<T>() {
            @Override
            public void add(T object) {
                it.add(object);
                // After the add, the cursor sits just past the new element, so previousIndex is
                // its index.
                notifyInserted(it.previousIndex());
            }

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return it.hasPrevious();
            }

            @Override
            public T next() {
                return it.next();
            }

            @Override
            public int nextIndex() {
                return it.nextIndex();
            }

            @Override
            public T previous() {
                return it.previous();
            }

            @Override
            public int previousIndex() {
                return it.previousIndex();
            }

            @Override
            public void remove() {
                it.remove();
                // Whether the removed element came from next or previous, the cursor ends at its
                // old position, so nextIndex is the index to report.
                notifyRemoved(it.nextIndex());
            }

            @Override
            public void set(T object) {
                it.set(object);
                // The changed position comes from indexOf on the new value, so a null value sends
                // nothing.
                notifyItemChanged(object);
            }
        };
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return wrapped.listIterator(location);
    }

    @Override
    public List<T> subList(int start, int end) {
        // This Method will never be called by this class
        // but maybe other class will use it
        return wrapped.subList(start, end);
    }

    public List<T> getUnmodifiableView() {
        // A read-only snapshot: later changes to this list do not show in it.
        return Collections.unmodifiableList(copyItems());
    }

    public List<T> copyItems() {
        // A new ArrayList holding the current elements, which the caller may change freely without
        // notifying anyone.
        return new ArrayList<T>(wrapped);
    }

    protected void notifyRemoved(int pos) {
        this.notifyRangeRemoved(pos, 1);
    }

    protected void notifyRangeRemoved(int pos, int count) {
        if (this.listener != null) {
            listener.onItemsRemoved(this, pos, count);
        }
    }

    protected void notifyInserted(int pos) {
        if (this.listener != null) {
            listener.onItemsInserted(this, pos, 1);
        }
    }

    /**
     * Count comes from the given collection, not from how much the list grew.
     */
    protected void notifyInsertedAll(Collection<? extends T> collection, int viewPos) {
        if (this.listener != null) {
            listener.onItemsInserted(this, viewPos, collection.size());
        }
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onChanged(this);
        }
    }

    /**
     * Reports only the first element equal to object; null or absent objects send nothing.
     */
    public void notifyItemChanged(T object) {
        if (object != null) {
            int pos = indexOf(object);
            if (pos >= 0) {
                notifyRangeChanged(pos, 1);
            }
        }
    }

    /**
     * A negative index is ignored; it is not checked against the size.
     */
    public void notifyItemSet(int index) {
        if (index >= 0) {
            notifyRangeChanged(index, 1);
        }
    }

    protected void notifyRangeChanged(int position, int count) {
        if (this.listener != null) {
            this.listener.onItemsChanged(this, position, count);
        }
    }

    protected void notifyMoved(int oldPosition, int newPosition, int count) {
        if (this.listener != null) {
            this.listener.onItemMoved(this, oldPosition, newPosition, count);
        }
    }

}
