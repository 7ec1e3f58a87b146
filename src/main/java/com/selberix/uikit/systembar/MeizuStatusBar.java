/*
 * Sets status-bar icon color on Flyme. Where SdkVersion reports light-status-bar support, it
 * delegates to a new MarshmallowStatusBar, whose setStatusBarMode only touches decor view flags
 * and so needs no setup. Otherwise it uses reflection on WindowManager.LayoutParams to reach a
 * vendor flag and its meizuFlags field.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class MeizuStatusBar extends BaseStatusBar {

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
        if(SdkVersion.isLightStatusBarSupported()){
            MarshmallowStatusBar marshmallowStatusBar = new MarshmallowStatusBar();
            marshmallowStatusBar.setStatusBarMode(activity, mode);
        } else {
            // 通过反射修改Flyme的meizuFlags
            final Window window = activity.getWindow();
            if (window != null) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);

                    int flagValue = darkFlag.getInt(null);
                    int curFlags = meizuFlags.getInt(lp);
                    // Dark mode ORs the flag in and other modes mask it out. The changed params
                    // take effect only once they are written back with setAttributes.
                    meizuFlags.setInt(lp, mode == StatusBarMode.MODE_DARK ? (curFlags | flagValue) : (curFlags & ~flagValue));
                    window.setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
