/*
 * Decides whether a touch-down or an Enter key-down is a repeat. Both checks share one static
 * timestamp of the last accepted event. An event arriving within 500 ms of it, from any view, is
 * reported as a repeat and leaves the timestamp unchanged. The class also sets a view's background
 * through whichever API suits the running SDK level.
 */
package com.selberix.library.voice.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 过滤view 在一定间隔内产生的重复事件
 */
public class ViewHelper {
    protected static final boolean DEBUG = false;
    private static final int NONE = -1;
    // 间隔时间
    private static final int CLICK_INTERVAL_MS = 500;

    /**
     * Holds elapsedRealtime milliseconds of the last accepted down event. It stays NONE until the
     * first one, so the first event is never a repeat.
     */
    private static long lastEventTime = NONE;

    /**
     * 是否重复触摸
     */
    final static boolean isRepeatTouch(MotionEvent event, View view) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: a down accepted at 1000 ms, then another at 1300 ms, gives 300 < 500, so it
            // is a repeat and the stamp stays 1000. A down at 1600 ms gives 600, which is accepted
            // and moves the stamp to 1600.
            if (lastEventTime != NONE && SystemClock.elapsedRealtime() - lastEventTime < CLICK_INTERVAL_MS) {
                return true;
            }
            lastEventTime = SystemClock.elapsedRealtime();
            return false;
        }
        return false;
    }

    /**
     * 是否重复点击
     */
    final static boolean isRepeatKey(KeyEvent event, View view) {
        // Only Enter presses are filtered. Key-up events and all other key codes always pass.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (lastEventTime != NONE && SystemClock.elapsedRealtime() - lastEventTime < CLICK_INTERVAL_MS) {
                return true;
            }
            lastEventTime = SystemClock.elapsedRealtime();
            return false;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        // setBackground exists from API 16 (Jelly Bean). Older levels fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
