/*
 * Single-method predicate over T, plus an implementation whose accept returns true for everything.
 */
package com.selberix.wegame.im.core.entity;

public interface Filter<T> {

    public boolean accept(T object);

    public static final class AcceptAllFilter<T> implements Filter<T> {
        @Override
        public boolean accept(T object) {
            return true;
        }
    }
}
