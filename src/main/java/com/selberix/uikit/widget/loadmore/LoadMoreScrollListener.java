/*
 * A RecyclerView scroll listener that, on each scroll, records whether the list has reached its
 * end (or its start when header is true). It then fires onLoadMore once at the next change of
 * scroll state. The layout manager type is detected on the first scroll and cached in layoutType,
 * and an unsupported manager throws. Linear and staggered layouts share one threshold check at the
 * end of onScrolled, while grid layouts use their own check.
 */
package com.selberix.uikit.widget.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.selberix.library.log.Logger;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set by onScrolled and consumed by onScrollStateChanged, so one reach of the end produces at
     * most one onLoadMore.
     */
    boolean reachedEnd = false;

    private final boolean header;

    public LoadMoreScrollListener(boolean header) {
        this.header = header;
    }

    public LoadMoreScrollListener() {
        this(false);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Any new scroll state (dragging, settling or idle) consumes the flag and fires
        // onLoadMore.
        if (reachedEnd) {
            reachedEnd = false;
            Logger.trace("LoadMore#End has been reached # state: %s", newState);
            onLoadMore();
        }
    }

    /**
     * 0 means not yet detected, then 1 for grid, 2 for linear and 3 for staggered. It is set once,
     * so a later change of layout manager is not noticed.
     */
    int layoutType;
    static final int TYPE_GRID = 1;
    int lastVisibleItem;
    int[] lastPositions;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutType == 0) {
            // Grid is tested before linear because GridLayoutManager is a subclass of
            // LinearLayoutManager and would otherwise be taken as linear.
            if (layoutManager instanceof GridLayoutManager) {
                layoutType = TYPE_GRID;
            } else if (layoutManager instanceof LinearLayoutManager) {
                layoutType = 2;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = 3;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case TYPE_GRID:
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Grid only checks whether the last item (the first when header is true) is visible
                // and returns before the shared check below.
                reachedEnd = header ? gridLayoutManager.findFirstVisibleItemPosition() == 0
                        : gridLayoutManager.getItemCount() - 1 == gridLayoutManager.findLastVisibleItemPosition();
                return;

            case 2:
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;

            case 3:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                // One array, sized to the span count, is allocated once and reused for both the
                // last and the first positions.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMaxPosition(lastPositions);

                staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                firstVisibleItem = findMinPosition(lastPositions);
                break;
        }
        // For a footer, with 20 items, 8 visible and the first visible at 12, the check is 12 <=
        // 13, which is true. With the first visible at 10, it is 12 <= 11, which is false. For a
        // header, only position 0 being visible counts.
        if (header && firstVisibleItem == 0) {
            reachedEnd = true;
        } else if (!header && (totalItemCount - visibleItemCount <= (firstVisibleItem + 1))) {
            reachedEnd = true;
        } else {
            reachedEnd = false;
        }
    }

    /**
     * Spans with no visible item report -1, which any real position beats.
     */
    private int findMaxPosition(int[] lastPositions) {
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions) {
            max = (value <= max) ? max : value;
        }
        return max;
    }

    /**
     * Spans reporting -1 are skipped. If every span reports -1, the result stays
     * Integer.MAX_VALUE, so the header check cannot pass.
     */
    private int findMinPosition(int[] lastPositions) {
        int min = Integer.MAX_VALUE;
        for (int value : lastPositions) {
            min = (value != -1 && value < min) ? value : min;
        }
        return min;
    }

    public abstract void onLoadMore();
}
