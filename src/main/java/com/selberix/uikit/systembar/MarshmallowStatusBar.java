/*
 * Extends the gradient status bar for API 23 and up. setup also makes the window draw system bar
 * backgrounds and turns off the translucent status flag. setStatusBarMode toggles the platform
 * light-status-bar flag on the decor view.
 */
package com.selberix.uikit.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Implemented a new Status Bar (for Marshmallow+).
 */
@TargetApi(Build.VERSION_CODES.M)
public class MarshmallowStatusBar extends BaseStatusBar {

    /**
     * view.systemUiVisibility
     */
    private static final int LIGHT_STATUS_BAR_FLAG = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    // 设置FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS并清除FLAG_TRANSLUCENT_STATUS
    @Override
    public void setup(Activity activity) {
        super.setup(activity);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        if (decorView != null) {
            int systemUiVisibility = decorView.getSystemUiVisibility();
            // MODE_DARK means dark icons, so it sets the light-status-bar flag. MODE_DEFAULT and
            // MODE_LIGHT both clear it, and all other visibility bits are kept.
            systemUiVisibility = mode == StatusBarMode.MODE_DARK ? (systemUiVisibility | LIGHT_STATUS_BAR_FLAG) : (systemUiVisibility & ~LIGHT_STATUS_BAR_FLAG);
            decorView.setSystemUiVisibility(systemUiVisibility);
        }
    }
}
