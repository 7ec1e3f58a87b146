/*
 * Adds a solid black view, exactly one status bar high, to the activity window's decor view. setup
 * finds a view already tagged with the status-bar id or makes a new one, colors it and re-parents
 * it into the decor view. setVisible and setStatusBarMode do nothing, so the view keeps whatever
 * visibility it already has.
 */
package com.selberix.uikit.systembar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import com.selberix.wegame.core.R;


public class SolidStatusBar implements StatusBarDelegate {

    /**
     * 状态栏颜色view
     */
    private View statusBarView;

    /**
     * Same id as BaseStatusBar, so a view left by either class is found and reused here, hidden
     * state included.
     */
    private final int statusBarId = R.id.status_bar;

    /**
     * Cached apart from BaseStatusBar's copy; zero means not read yet, so a failed lookup is tried
     * again on the next call.
     */
    private static int statusBarHeight;

    @Override
    public void setup(Activity activity) {
        statusBarView = findOrCreateStatusBarView(activity);
        statusBarView.setId(statusBarId);
        initStatusBarView(activity);
    }

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * 初始化 statusBarView
     *
     * @param activity
     */
    private void initStatusBarView(Activity activity) {
        // Replaces any background left on a reused view, such as BaseStatusBar's gradient.
        statusBarView.setBackgroundColor(Color.BLACK);
        attachStatusBarView(activity);
    }

    /**
     * 已有statusbar，就不创建
     *
     * @param activity
     * @return the new {@link #statusBarView} or the old one.
     */
    private View findOrCreateStatusBarView(Activity activity) {
        final Window window = activity.getWindow();
        if (null != window) {
            final ViewGroup decorView = (ViewGroup) window.getDecorView();
            final View existingView = decorView.findViewById(statusBarId);
            if (null != existingView) {
                return existingView;
            }
        }
        return new View(activity);
    }

    private void attachStatusBarView(Activity activity) {
        int statusBarHeight = getStatusBarHeight(activity);
        final Window window = activity.getWindow();
        if (null != window) {
            // addView throws if the view already has a parent, so a reused view is detached first.
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            // 以前添加过statusBarView
            if (statusBarView.getParent() != null) {
                ((ViewGroup)statusBarView.getParent()).removeView(statusBarView);
            }
            // 高度与状态栏相同
            decorViewGroup.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);

        }
    }

    /**
     * Returns the platform status_bar_height in pixels from the static cache. It gives 0 when the
     * resource is missing or the lookup throws.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }

        try {
            final Resources res = context.getResources();
            int heightResId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (heightResId > 0) {
                statusBarHeight = res.getDimensionPixelSize(heightResId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return statusBarHeight;
    }
}
