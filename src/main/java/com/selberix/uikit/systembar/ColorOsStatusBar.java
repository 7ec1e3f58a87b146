/*
 * Switches status-bar icon color on ColorOS through reflection. Up to API 22 it defers to the base
 * class, which does nothing. On later versions it reads the ColorOS version from
 * com.color.os.ColorBuild and, from version 6, takes a tint flag from ColorStatusbarTintUtil. That
 * flag is set in the decor view's system UI visibility for MODE_DARK and cleared for any other
 * mode.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ColorOsStatusBar extends BaseStatusBar {

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            super.setStatusBarMode(activity, mode);
        } else{
            final Window window = activity.getWindow();
            if (window != null) {
                try {
                    Method m;
                    Field field;
                    Class<?> cl = getColorBuildClass();

                    if (cl != null) {
                        // A missing method, class or field throws here or below and is caught and
                        // printed, which leaves the visibility unchanged.
                        m = cl.getDeclaredMethod("getColorOSVERSION");
                        if (m != null) {
                            m.setAccessible(true);
                            int colorOSVERSION = (Integer) m.invoke(null);
                            if (colorOSVERSION >= 6) {
                                Class<?> tintUtilClass = Class.forName("com.color.view.ColorStatusbarTintUtil");
                                field = tintUtilClass.getDeclaredField("SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT");
                                field.setAccessible(true);
                                int flag = field.getInt(null);

                                int visibility = mode == StatusBarMode.MODE_DARK? window.getDecorView().getSystemUiVisibility() | flag : window.getDecorView().getSystemUiVisibility() & (~flag);
                                window.getDecorView().setSystemUiVisibility(visibility);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null instead of throwing when the class is absent, so the caller skips the whole
     * ColorOS path.
     */
    Class getColorBuildClass() {
        Class cl = null;
        try {
            cl = Class.forName("com.color.os.ColorBuild");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cl;
    }
}
