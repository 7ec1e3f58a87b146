/*
 * Connects ItemTouchHelper gestures on a RecyclerView to a DragListener. getMovementFlags picks
 * the allowed directions from the layout manager, onMove and onSwiped pass adapter positions to
 * the listener, and onSelectedChanged reports when a gesture ends. Long-press drag and swipe stay
 * off until their setters enable them.
 */
package com.selberix.wegame.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragSwipeCallback extends ItemTouchHelper.Callback {

    /**
     * The listener may be null, and each callback checks it first, so with no listener onMove
     * returns false and nothing is reported.
     */
    private DragListener listener;
    private boolean longPressDragEnabled = false;
    private boolean swipeEnabled = false;

    public interface DragListener {

        boolean onItemMoved(int fromPosition, int toPosition);

        void onItemSwiped(int position);

        /**
         * This is called whenever the selection state becomes idle, which happens after a finished
         * swipe as well as after a drag.
         */
        void onDragEnded();
    }

    public DragSwipeCallback(DragListener listener) {
        this.listener = listener;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0, swipeFlags = 0;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first or
        // grids would fall into the orientation switch. Grids drag in all four directions and
        // never swipe.
        if (lm instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP
                    | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            swipeFlags = 0;

        } else if (lm instanceof LinearLayoutManager) {
            // A vertical list drags up and down and swipes sideways, and a horizontal list does
            // the reverse. Any other layout manager keeps both flags at 0, so its items cannot
            // move.
            switch (((LinearLayoutManager) lm).getOrientation()) {
                case LinearLayoutManager.VERTICAL:
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    break;
                case LinearLayoutManager.HORIZONTAL:
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
                    break;
            }
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (listener != null)
            return listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null)
            listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Unlike onItemMoved, which runs at each step of a drag, onDragEnded runs once, when the
        // gesture is released.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && listener != null) {
            listener.onDragEnded();
        }
    }

}
