/*
 * Adapts the status bar to MIUI. On API 23 and later with MIUI 9, mode changes use the platform
 * light-status-bar flag from MarshmallowStatusBar; otherwise they go through MIUI's setExtraFlags
 * by reflection. Before API 23, setup only sets the translucent status flag and creates no
 * gradient view, so setVisible then has nothing to act on.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class MiuiStatusBar extends MarshmallowStatusBar {
    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
        if(SdkVersion.isMarshmallowOrLater() && RomUtils.isMiuiV9()){
            super.setStatusBarMode(activity, mode);
        } else{
            setMiuiDarkMode(activity, mode);
        }
    }

    @Override
    public void setup(Activity activity) {
        if(SdkVersion.isMarshmallowOrLater()) {
            super.setup(activity);
        } else {
            try {
                Window window = activity.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明状态栏
            } catch (NoSuchMethodError methodError) {
                methodError.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 通过MIUI的setExtraFlags设置状态栏深色模式，白字模式不处理
     *
     * @param activity
     * @param mode
     */
    private void setMiuiDarkMode(Activity activity, @ColorRes2 int mode) {
        // MODE_LIGHT is skipped entirely. MODE_DEFAULT passes 0 and MODE_DARK passes the flag
        // itself, each alongside the same dark-mode bit, so DEFAULT clears it and DARK sets it.
        if (RomUtils.isMiuiNewStatusBar() && mode != StatusBarMode.MODE_LIGHT) {
            Window window = activity.getWindow();
            try {
                int darkModeFlag = (Integer) Reflecter.onClass("android.view.MiuiWindowManager$LayoutParams")
                        .field("EXTRA_FLAG_STATUS_BAR_DARK_MODE").get();
                int extraFlags = mode == StatusBarMode.MODE_DARK ? darkModeFlag : 0;
                Reflecter.on(window).call("setExtraFlags", new Object[]{extraFlags, darkModeFlag});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
