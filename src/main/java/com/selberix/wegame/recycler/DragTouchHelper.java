/*
 * Wraps ItemTouchHelper around one DragSwipeCallback and forwards the long-press drag and swipe
 * switches to it, so they can be changed through the helper already attached.
 */
package com.selberix.wegame.recycler;

import android.support.v7.widget.helper.ItemTouchHelper;

public class DragTouchHelper extends ItemTouchHelper {

    private DragSwipeCallback callback;

    public DragTouchHelper(DragSwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        callback.setLongPressDragEnabled(longPressDragEnabled);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        callback.setSwipeEnabled(swipeEnabled);
    }

}
