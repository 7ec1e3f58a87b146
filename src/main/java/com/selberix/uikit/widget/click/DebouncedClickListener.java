/*
 * Runs onSingleClick only when more than 500 ms have passed since the last accepted click, so
 * quick repeat taps on a view are dropped.
 */
package com.selberix.uikit.widget.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final int CLICK_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The gap must be strictly greater than 500 ms, so taps at 1000 and 1400 ms give one call
        // and a tap at 1501 gives a second. lastClickTime starts at 0, so the first tap always
        // passes.
        if (now - lastClickTime > CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View view);

}
