/*
 * A linear smooth scroller that, when snapping to start, stops the target a set offset below the
 * top and, after stopping, checks later and restarts itself if the target is off.
 * calculateDyToMakeVisible records the target view and applies the offset, onStop schedules the
 * check, and the check calls startSmoothScroll with this same instance, so the cycle repeats until
 * the target settles or the list cannot scroll further.
 */
package com.selberix.uikit.widget.compat;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;

/**
 * 平滑滚动后重新修正滚动位置
 *
 */
public class ReseekSmoothScroller extends LinearSmoothScroller {

    /**
     * Sentinel outside the SNAP_TO_START, SNAP_TO_ANY and SNAP_TO_END values, meaning the base
     * class preference is used.
     */
    private static final int UNSET_SNAP = -2;

    private static final int RESEEK_DELAY_MS = 2500;

    private int mVerticalSnapPreference = UNSET_SNAP;
    private View mTargetView;
    /**
     * Wanted distance in pixels from the list top to the target view's top, including its top
     * decoration, once snapped to start.
     */
    private int mTargetOffset;

    public ReseekSmoothScroller(Context context) {
        super(context);
    }

    public ReseekSmoothScroller setVerticalSnapPreference(int verticalSnapPreference) {
        mVerticalSnapPreference = verticalSnapPreference;
        return this;
    }

    public void setTargetOffset(int offset) {
        mTargetOffset = offset;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The cast assumes a LinearLayoutManager; returns null while the scroller has no layout
        // manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        return layoutManager != null
                ? layoutManager.computeScrollVectorForPosition(targetPosition)
                : null;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return mVerticalSnapPreference == UNSET_SNAP
                ? super.getVerticalSnapPreference()
                : mVerticalSnapPreference;
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        int dy = super.calculateDyToMakeVisible(view, snapPreference);
        if (snapPreference == SNAP_TO_START) {
            mTargetView = view;
            // Example: a view top at 120 with the list start at 0 gives a super dy of -120; with
            // offset 40 it becomes -80, leaving the view 40 px below the top.
            dy += mTargetOffset;
        }
        return dy;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Checks again only when start snapping was set explicitly through
        // setVerticalSnapPreference.
        if (mVerticalSnapPreference == SNAP_TO_START) {
            reseekTarget();
        }
    }

    private void reseekTarget() {
        // Read now so the restart can aim at the same position.
        final int targetPosition = getTargetPosition();
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // The delay is the time this scroller would take to cover 2500 pixels, so it follows the
        // scroller's speed rather than a fixed count of milliseconds.
        final int calculateTimeForScrolling = calculateTimeForScrolling(RESEEK_DELAY_MS);
        Logger.info("post to re-seek target view, delay=%d", calculateTimeForScrolling);
        ThreadHelper.postDelayed(calculateTimeForScrolling, new Runnable() {
            @Override
            public void run() {
                if (mTargetView == null) {
                    Logger.warn("target view is null!");
                    return;
                }

                if (layoutManager == null) {
                    Logger.warn("layoutManager is null!");
                    return;
                }

                final int targetTop = getTargetTop(layoutManager);
                final int lastChildDy = getLastChildDy(layoutManager);
                // Scrolls again only if the target is off its offset and lastChildDy is positive.
                // MAX_VALUE from getLastChildDy always passes.
                if (targetTop != mTargetOffset && lastChildDy > 0) {
                    Logger.info("target view not on position, scroll again: d=%d, l=%d", targetTop, lastChildDy);
                    setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(ReseekSmoothScroller.this);
                } else {
                    Logger.info("target view is on position: d=%d, l=%d", targetTop, lastChildDy);
                }
            }
        });
    }

    private int getTargetTop(RecyclerView.LayoutManager layoutManager) {
        return mTargetView.getTop() + layoutManager.getTopDecorationHeight(mTargetView);
    }

    private int getLastChildDy(RecyclerView.LayoutManager layoutManager) {
        // Returns 0 with no children, which blocks a restart; MAX_VALUE when the last adapter item
        // is not laid out, so more scrolling is possible; otherwise the dy to snap the last item
        // to the end, which leaves the offset and recorded view untouched because it uses
        // SNAP_TO_END.
        View lastChild = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
        if (lastChild == null) {
            return 0;
        }
        return layoutManager.getPosition(lastChild) == layoutManager.getItemCount() - 1
                ? calculateDyToMakeVisible(lastChild, SNAP_TO_END)
                : Integer.MAX_VALUE;
    }
}
