/*
 * Adds an extra view, filled with a translucent black gradient, to the activity window's decor
 * view and shows or hides it on request. setup must run first. It finds a view already tagged with
 * the status-bar id or makes a new one, gives it the gradient, re-parents it into the decor view
 * at twice the status bar height, and leaves it hidden. setVisible, show and hide only change
 * visibility and alpha, and they do nothing before setup. setStatusBarMode does nothing here;
 * subclasses override it to switch icon color.
 */
package com.selberix.uikit.systembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import com.selberix.wegame.core.R;


@TargetApi(Build.VERSION_CODES.KITKAT)
public class BaseStatusBar implements StatusBarDelegate {

    /**
     * 状态栏颜色view
     */
    private View statusBarView;

    private final int statusBarId = R.id.status_bar;

    /**
     * Shared by all instances; zero means not read yet, so a failed lookup is tried again on the
     * next call.
     */
    private static int statusBarHeight;

    public BaseStatusBar() {
    }

    @Override
    public void setup(Activity activity) {
        statusBarView = findOrCreateStatusBarView(activity);
        // Tagging the view with this id lets a later setup on the same window find and reuse it
        // instead of adding another one.
        statusBarView.setId(statusBarId);
        initStatusBarView(activity);
        setVisible(false);
    }

    @Override
    public void setStatusBarMode(Activity activity, @ColorRes2 int mode) {
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * 初始化 statusBarView
     *
     * @param activity
     */
    private void initStatusBarView(Activity activity) {
        // 半透明黑色渐变
        final Drawable gradientDrawable = GradientStatusBarFactory.createGradientDrawable(0x80000000, 8, Gravity.TOP);
        // For 0x80000000 with gravity TOP, the gradient is darkest at the top edge, at half alpha,
        // and fades to transparent at the bottom.
        statusBarView.setBackground(gradientDrawable);
        attachStatusBarView(activity);
    }

    public void hide() {
        if (null != statusBarView) {
            statusBarView.setVisibility(View.GONE);
            statusBarView.setAlpha(0F);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void show() {
        if (null != statusBarView) {
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.setAlpha(1F);
        }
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
            final View decorView = window.getDecorView();
            // Any view with this id in the decor view is reused, including one left by
            // SolidStatusBar, which uses the same id, together with its current visibility and
            // alpha.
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
            // addView throws if the view already has a parent, so a reused view is detached before
            // it is added again.
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            // 以前添加过statusBarView
            if (statusBarView.getParent() != null) {
                ((ViewGroup)statusBarView.getParent()).removeView(statusBarView);
            }
            // 高度为状态栏高度的两倍
            decorViewGroup.addView(statusBarView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight * 2);
        }
    }

    /**
     * Reads the platform status_bar_height dimension in pixels and caches it in the static field.
     * It returns 0 when the resource is missing or the lookup throws.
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
