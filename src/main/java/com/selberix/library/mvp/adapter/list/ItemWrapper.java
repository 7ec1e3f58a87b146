/*
 * Pairs an arbitrary item with a view-type number so it can sit in lists that need ViewTyped
 * elements; static helpers wrap single items or whole lists.
 */
package com.selberix.library.mvp.adapter.list;

import java.util.ArrayList;
import java.util.List;

public class ItemWrapper<T> implements ViewTyped {

    private T item;

    private int viewType;

    /**
     * Leaves viewType at the int default of 0.
     */
    public ItemWrapper(T item) {
        this.item = item;
    }

    public ItemWrapper(T item, int viewType) {
        this.item = item;
        this.viewType = viewType;
    }

    public T getItem() {
        return item;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public static <T> ItemWrapper<T> wrap(T t) {
        return t == null ? null : new ItemWrapper<T>(t);
    }

    public static <T> ItemWrapper<T> wrapWithType(T t, int viewType) {
        return t == null ? null : new ItemWrapper<T>(t, viewType);
    }

    /**
     * Always returns a new list. A null or empty input gives an empty list, while null elements
     * inside the input are wrapped rather than dropped.
     */
    public static <T> List<ItemWrapper<T>> wrapAll(List<T> ts) {
        List<ItemWrapper<T>> items = new ArrayList<>();
        if (ts != null && !ts.isEmpty()) {
            for (T t : ts) {
                items.add(new ItemWrapper<T>(t));
            }
        }
        return items;
    }

    public static <T> List<ItemWrapper<T>> wrapAllWithType(List<T> ts, int viewType) {
        List<ItemWrapper<T>> items = new ArrayList<>();
        if (ts != null && !ts.isEmpty()) {
            for (T t : ts) {
                items.add(new ItemWrapper<T>(t, viewType));
            }
        }
        return items;
    }
}
