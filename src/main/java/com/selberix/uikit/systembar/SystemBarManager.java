/*
 * Keeps one process-wide manager that applies a status-bar colour to the Activity most recently
 * attached. attach stores the Activity and picks a StatusBarDelegate from tint support and the
 * RomUtils checks. setColor, applyColor and setLightStatusBar then forward to that delegate.
 * attach must run first: until then activity and impl are null, and every other public method
 * throws NullPointerException. setColor first makes the window draw behind the status bar, then
 * hands the colour and the Activity to the delegate.
 */
package com.selberix.uikit.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置状态栏颜色
 */
public class SystemBarManager {

    private StatusBarDelegate impl;

    /**
     * Replaced on each attach; the singleton keeps holding the last Activity attached.
     */
    private Activity activity;

    private SystemBarManager() {

    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final SystemBarManager INSTANCE = new SystemBarManager();
    }

    public static SystemBarManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        impl = selectImpl();
    }

    /**
     * The checks run in order and the first match wins, so moving a branch changes which delegate
     * a device gets.
     */
    private StatusBarDelegate selectImpl() {
        if (!SystemBarSupport.isTintSupported()) {
            return new SolidStatusBar();
        }

        if (RomUtils.isMiuiNewStatusBar()) {
            return new MiuiStatusBar();
        } else if (RomUtils.isMeizu()) {
            return new MeizuStatusBar();
        } else if (RomUtils.isSmartisan()) {
            return new BaseStatusBar();
        } else if (RomUtils.isOppo()) {
            return new ColorOsStatusBar();
        } else if (RomUtils.isLetv() || RomUtils.isLeMobile()) {
            return new ReflectStatusBar();
        }

        // Only devices that match none of the ROM checks above reach this point, and DOOV devices
        // among them get the solid bar.
        if (SystemBarSupport.isTintSupported() && !RomUtils.isDoov()) {
            return new MarshmallowStatusBar();
        } else {
            // DOOV 机型使用纯色状态栏
            return new SolidStatusBar();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentFlag(boolean translucent) {
        // On Lollipop and later the translucent argument is ignored, and the window is always made
        // transparent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyTransparentStatusBar();
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (translucent) {
                params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(params);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTransparentStatusBar() {
        Window win = activity.getWindow();
        int visibility = 0;
        // 系统状态栏改为透明色
        win.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // This value replaces all system UI flags of the decor view instead of adding to them.
        // setColor calls this before the delegate, so flags the delegate sets afterwards survive.
        win.getDecorView().setSystemUiVisibility(
                visibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is clear, which is why the flags are cleared and added above.
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        win.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Order matters: the window is made translucent or transparent first, then the colour is
     * applied, then the delegate's setup runs with the Activity.
     */
    public void setColor(@ColorRes2 int color) {
        setTranslucentFlag(true);
        applyColor(color);

        impl.setup(activity);
    }

    public void applyColor(@ColorRes2 int color) {
        impl.setStatusBarMode(activity, color);
    }

    public void setLightStatusBar(boolean light) {
        impl.setVisible(light);
    }


}
