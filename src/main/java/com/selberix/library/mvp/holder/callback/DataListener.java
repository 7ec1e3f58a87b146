/*
 * Callback for a data item that changed, with a payload, or was removed.
 */
package com.selberix.library.mvp.holder.callback;

public interface DataListener<D, L> {

    void onItemChanged(D data, L payload);

    void onItemRemoved(D data);
}
