package com.selberix.library.util.collection;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * A first-in first-out queue of fixed capacity: adding to a full queue drops the oldest element.
 */
public class CircularFifoQueue<E> extends AbstractCollection<E> implements ExtendedCollection<E> {

    private final int capacity;

    private final ArrayDeque<E> elements;

    public CircularFifoQueue(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("capacity must be positive: " + capacity);
        }
        this.capacity = capacity;
        this.elements = new ArrayDeque<>(capacity);
    }

    @Override
    public boolean add(E e) {
        if (elements.size() == capacity) {
            elements.pollFirst();
        }
        return elements.add(e);
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void clear() {
        elements.clear();
    }

    /**
     * True when the queue is full, so the next add drops the oldest element.
     */
    @Override
    public boolean isReady() {
        return elements.size() == capacity;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }
}
