/*
 * Shows queued floating views in one container one at a time: enqueue links each view back to this
 * queue and adds it, and a view's dismissal calls onFloatingDismissed, which clears the current
 * slot and shows the next pending view.
 */
package com.selberix.uikit.widget.floating;

import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 活动的浮动界面队列
 *
 */
public class FloatingQueue {

    private final Queue<FloatingView> mPending = new LinkedList<>();
    private ViewGroup mContainer;
    private FloatingView mCurrent;

    public FloatingQueue(ViewGroup container) {
        mContainer = container;
    }

    public void release() {
        mPending.clear();
        // After release, showNext returns early, so nothing more is shown; a view already on
        // screen is not dismissed.
        mContainer = null;
    }

    public void enqueue(FloatingView view) {
        if (view != null) {
            view.setQueue(this);
            mPending.add(view);
            showNext();
        }
    }

    void onFloatingDismissed(FloatingView view) {
        if (view == mCurrent) {
            mCurrent = null;
        }
        showNext();
    }

    private void showNext() {
        if (mCurrent != null) {
            return;
        }

        final ViewGroup container = mContainer;
        if (container == null) {
            return;
        }

        if (!canShowNext()) {
            return;
        }

        FloatingView view = mPending.poll();
        if (view != null) {
            mCurrent = view;
            view.show(container);
        }
    }

    /**
     * Always true here; subclasses can override it to hold the queue.
     */
    public boolean canShowNext() {
        return true;
    }
}
