/*
 * Model contract for a list of items that can be read, edited by position or by item, and
 * observed. Implementations such as ObservableItemList tell registered DataObservers about each
 * edit.
 */
package com.selberix.library.mvp.adapter.list;

import com.selberix.library.mvp.base.MvpModel;

import java.util.List;

public interface ItemList<D> extends MvpModel {

    List<D> getItems();

    int indexOf(D item);

    boolean contains(D item);

    void setItems(List<? extends D> items);

    @Deprecated
    void setLegacyFlag(boolean immutable);

    @Deprecated
    boolean isLegacyFlag();

    boolean isEmpty();

    void notifyItemChanged(int position);

    void clear();

    void add(D t);

    void addAll(List<? extends D> ts);

    void insert(int position, D t);

    void insertAll(List<? extends D> items, int position);

    void set(int position, D t);

    boolean remove(D t);

    D removeAt(int position);

    void removeAll(List<? extends D> items);

    int size();

    D get(int position);

    /**
     * Gives callers using either name the same lookup, since it only delegates to get.
     */
    default D getItem(int position) {
        return get(position);
    }

    void registerObserver(DataObserver observer);

    void unregisterObserver(DataObserver observer);

    void unregisterAll();
}
