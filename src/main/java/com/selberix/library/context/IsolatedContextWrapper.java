/*
 * Context wrapper whose base is an Activity but which answers resources, assets, theme, class
 * loader and most system services from a second Context. Only the window service is taken from the
 * Activity. The layout inflater is cloned onto this wrapper, so inflated views resolve resources
 * from the second Context. The constructor copies the Activity's theme resource onto that second
 * Context's theme.
 */
package com.selberix.library.context;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import cn.brivovia.genericframework.tools.ReflectUtils;
import com.selberix.library.log.Logger;

import java.lang.reflect.Field;

/**
 * 隔离资源加载的Context包装：资源、主题和类加载器取自传入的Context，
 * 窗口服务取自宿主Activity。
 */
public class IsolatedContextWrapper extends ContextWrapper {
    private final Context appContext;
    private final Activity hostActivity;
    private LayoutInflater layoutInflater;

    /**
     * 包装该IsolatedContextWrapper，并套用宿主Activity的主题。
     */
    public IsolatedContextWrapper(Activity activity, Context from) {
        super(activity);
        // appContext must be set before the try block, because the overridden getTheme() below
        // reads it.
        appContext = from;
        hostActivity = activity;
        try {
            // Reads the Activity's theme resource id by reflection. Any failure is logged, and the
            // wrapper is kept without the extra style.
            Field f = ReflectUtils.findField(activity, "mThemeResource");
            f.setAccessible(true);
            final int themeResId = f.getInt(activity);

            // getTheme() returns appContext's theme, so the style is applied to that object.
            // force=true lets the Activity theme's attributes override ones already set there.
            getTheme().applyStyle(themeResId, true);
        } catch (Exception e) {
            Logger.error("Unexpected exception occurs on IsolatedContextWrapper", e);
        }
    }

    public boolean isHostActivity(Activity a) {
        // This is an identity comparison, not equals().
        return a == this.hostActivity;
    }

    /**
     * Get the activity instance, do caution when using this method.
     */
    public Activity getHostActivity() {
        return this.hostActivity;
    }

    /**
     * 获得ApplicationContext.
     */
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = null;
        // The window service comes from getBaseContext(), which is the Activity passed to super.
        if (Context.WINDOW_SERVICE.equals(name)) {
            // 获得宿主Activity的WindowManager
            service = getBaseContext().getSystemService(name);
        } else if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // 获得带Theme的包装过的LayoutInflater。
            if (layoutInflater == null) {
                // Cloned into this wrapper so inflated views get the wrapper as their context. It
                // is cached, so later calls return the same inflater.
                layoutInflater = LayoutInflater.from(appContext).cloneInContext(this);
            }
            service = layoutInflater;
        } else {
            service = appContext.getSystemService(name);
        }
        return service;
    }

    @Override
    public AssetManager getAssets() {
        // Goes through getResources(), so the assets also come from appContext.
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        return appContext.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return appContext.getTheme();
    }

    @Override
    public ClassLoader getClassLoader() {
        return appContext.getClassLoader();
    }

}
