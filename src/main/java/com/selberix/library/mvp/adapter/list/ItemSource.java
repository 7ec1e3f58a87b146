/*
 * Minimal read-only view of items: count, emptiness and positional lookup.
 */
package com.selberix.library.mvp.adapter.list;

public interface ItemSource<ListItem> {
    int size();
    ListItem get(int position);
    boolean isEmpty();
}
