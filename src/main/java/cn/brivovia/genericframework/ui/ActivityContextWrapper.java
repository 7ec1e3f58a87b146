/*
 * Wraps a host Activity so that resources, assets, theme and most system services come from a
 * module context, while the Activity stays the base context. The constructor merges the host's
 * theme style into the module theme. Window services still come from the Activity, and the layout
 * inflater is cloned onto this wrapper so inflated views resolve module resources.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import cn.brivovia.genericframework.tools.ReflectUtils;

import java.lang.reflect.Field;

/**
 * 以模块的资源与主题包装宿主 Activity 的 Context
 */
public class ActivityContextWrapper extends ContextWrapper {

    private final Context moduleContext;

    private final Activity activity;

    public ActivityContextWrapper(Activity activity, Context moduleContext) {
        super(activity);
        this.moduleContext = moduleContext;
        this.activity = activity;
        // 将宿主Activity的主题应用到模块的主题上
        try {
            // The fields are assigned first because getTheme() reads moduleContext. The host's
            // theme id is read by reflection and applied with force=true, so the host's attributes
            // override values already in the module theme. Any failure is only logged.
            Field field = ReflectUtils.findField(activity, "mThemeResource");
            field.setAccessible(true);
            final int themeId = field.getInt(activity);
            getTheme().applyStyle(themeId, true);

        } catch (Exception e) {
            Log.e("ActivityContextWrapper", "", e);
        }
    }

    public boolean isSameActivity(Activity activity) {
        return activity == this.activity;
    }

    @Override
    public Object getSystemService(String name) {
        // The window manager comes from the Activity so windows attach to its window. The inflater
        // is cloned from the module's inflater with this wrapper as its context.
        if (Context.WINDOW_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        } else if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return LayoutInflater.from(moduleContext).cloneInContext(this);
        }
        return moduleContext.getSystemService(name);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    public Resources getResources() {
        return moduleContext.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return moduleContext.getTheme();
    }
}
