/*
 * Sets status-bar icon color through a window method, setStatusBarIconColor, found by reflection:
 * dark gray for MODE_DARK and white for every other mode.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

public class ReflectStatusBar extends BaseStatusBar {

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
        final Window window = activity.getWindow();
        if (window != null) {
            if (mode == StatusBarMode.MODE_DARK) {
                setIconColor(window, 0xff333333); // 深色
            } else {
                setIconColor(window, Color.WHITE);
            }
        }
    }

    /**
     * Returns whether the reflective call went through. A missing method is caught and printed,
     * and the caller here ignores the result.
     */
    private boolean setIconColor(Window window, int color){
        boolean invoke = false;
        if (null != window) {
            try {
                Reflecter reflecter = Reflecter.on(window);
                reflecter.call("setStatusBarIconColor", new Object[]{color});
                invoke = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return invoke;
    }
}
