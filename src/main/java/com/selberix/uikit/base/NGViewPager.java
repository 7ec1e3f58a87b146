/*
 * View pager with overscroll effects turned off and a switch that stops it from reacting to touch.
 */
package com.selberix.uikit.base;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NGViewPager extends ViewPager {
    public NGViewPager(Context context) {
        super(context);
        initOverScroll();
    }

    public NGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScroll();
    }

    private void initOverScroll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, the short-circuit skips super entirely, so the event is neither
        // consumed nor used to start a drag.
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnable(boolean enable) {
        pagingEnabled = enable;
    }

    /**
     * Starts true so the pager swipes normally until told otherwise.
     */
    private boolean pagingEnabled = true;
}
