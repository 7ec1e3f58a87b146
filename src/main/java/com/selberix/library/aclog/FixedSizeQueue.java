/*
 * Keeps only the latest items, up to a fixed capacity, and drops the oldest when it overflows.
 * Every public operation locks on the queue instance itself, so a caller can hold that same
 * monitor to group several calls atomically.
 */
package com.selberix.library.aclog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Description:设置recorder大小，到达maxSize时，自动删除头部先进记录。
 */
public final class FixedSizeQueue<E> {

    private int maxSize;
    private List<E> items;

    public FixedSizeQueue(int maxSize) {
        items = new LinkedList<>();
        this.maxSize = maxSize;
        if (this.maxSize <= 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Appends at the tail, then trims from the head until the size is back at maxSize; with
     * maxSize 5, adding a sixth item removes the first.
     */
    public synchronized void add(E item) {
        items.add(item);
        while (items.size() > maxSize) {
            items.remove(0);
        }
    }

    public synchronized E get(int i) {
        return getOrNull(i);
    }

    synchronized void removeAt(int index){
        if(items != null && index >= 0 && index < items.size()){
            items.remove(index);
        }
    }

    /**
     * An out-of-range index, including -1 on an empty queue, yields null instead of throwing.
     */
    private E getOrNull(int i){
        if(items == null || i < 0 || i >= items.size()){
            return null;
        }else {
            return items.get(i);
        }
    }

    public synchronized E peekFirst() {
        return items.size() > 0 ? getOrNull(0) : null;
    }

    public synchronized int size() {
        return items.size();
    }

    /**
     * Returns the newest item first: for items [a, b, c] the result is [c, b], and an empty queue
     * gives an empty list.
     */
    public synchronized List<E> getRecent() {
        List<E> recentItems = new ArrayList<>(2);
        int size = items.size();
        if (size >= 2) {
            recentItems.add(getOrNull(size -1));
            recentItems.add(getOrNull(size -2));
        }else if(size == 1) {
            recentItems.add(getOrNull(size -1));
        }
        return recentItems;
    }

    public synchronized void clear(){
        items.clear();
    }

    @Override
    public String toString() {
        return "FixedSizeQueue{" +
                items +
                '}';
    }
}
