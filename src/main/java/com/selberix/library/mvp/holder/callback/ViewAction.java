/*
 * A single operation on a view of type V; ViewHolder.applyAction passes it an ImageView.
 */
package com.selberix.library.mvp.holder.callback;

public interface ViewAction<V> {

    void apply(V view);
}
