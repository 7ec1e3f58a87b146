/*
 * A RecyclerView that turns off over-scroll glow and, once a gesture is judged mostly horizontal,
 * stops intercepting touches so horizontally scrolling children keep the gesture. Each ACTION_DOWN
 * resets the direction, and the first move beyond the slop locks it for the rest of that gesture.
 * It also keeps a reference to the most recently added item decoration.
 */
package com.selberix.uikit.widget.compat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NGRecyclerView extends RecyclerView {

    /**
     * STATE_IDLE is only the initial value; ACTION_UP and ACTION_CANCEL do not reset the state,
     * only the next ACTION_DOWN does.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_TOUCHING = 1;

    private static final int STATE_VERTICAL = 32;
    private static final int STATE_HORIZONTAL = 64;

    private int mTouchState = STATE_IDLE;

    private float mDownX;
    private float mDownY;
    /**
     * Slop in raw pixels, not scaled by density; a move must exceed it on either axis before the
     * direction is fixed.
     */
    private static final int TOUCH_SLOP = 10;

    private ItemDecoration mItemDecoration;

    public NGRecyclerView(Context context) {
        super(context);
        init();
    }

    public NGRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NGRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // setOverScrollMode exists from API level 9 (GINGERBREAD), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 判断滑动方向, 横向滑动时不拦截触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        try {
            final float x = event.getX();
            final float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mDownX = x;
                    mDownY = y;
                    mTouchState = STATE_TOUCHING;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    if (mTouchState == STATE_TOUCHING) {
                        final int xDiff = (int) (x - mDownX);
                        final int yDiff = (int) (y - mDownY);
                        final int xDiffAbs = Math.abs(xDiff);
                        final int yDiffAbs = Math.abs(yDiff);
                        // Example: dx=15, dy=8 gives horizontal; dx=12, dy=12 gives vertical
                        // because ties go vertical; dx=10, dy=3 stays TOUCHING since the slop test
                        // is strict. Differences are truncated to int first.
                        if (xDiffAbs > TOUCH_SLOP || yDiffAbs > TOUCH_SLOP) {
                            if (xDiffAbs > yDiffAbs) {
                                mTouchState = STATE_HORIZONTAL;
                            } else {
                                mTouchState = STATE_VERTICAL;
                            }
                        }
                    }
                    break;
                }
            }

            // 探测当前滑动的方向
            // 如果当前是横向滑动, 不在此拦截
            if (mTouchState != STATE_HORIZONTAL) {
                // Vertical and undecided gestures still go through RecyclerView's own
                // interception; any exception is printed and the event is reported as not
                // intercepted.
                handled = super.onInterceptTouchEvent(event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return handled;
    }

    @Nullable
    public ItemDecoration getItemDecoration() {
        // Only the last decoration passed to addItemDecoration is tracked; earlier ones that are
        // still attached are not returned here.
        return mItemDecoration;
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        mItemDecoration = decor;
        super.addItemDecoration(decor);
    }

    @Override
    public void removeItemDecoration(ItemDecoration decor) {
        super.removeItemDecoration(decor);
        // Cleared only when the removed decoration equals the tracked one.
        if (mItemDecoration != null && mItemDecoration.equals(decor)) {
            mItemDecoration = null;
        }
    }
}
