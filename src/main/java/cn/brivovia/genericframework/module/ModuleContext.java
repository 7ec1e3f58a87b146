/*
 * Wraps a host Context so that resources, assets, theme and layout inflation come from a module's
 * Resources, while every other request goes to the base context. The constructor builds a theme
 * from the module resources and copies the base theme onto it. On API 14 and later it then applies
 * the platform default theme chosen for the app's targetSdkVersion. Any failure along the way
 * becomes a LoadContextException.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import cn.brivovia.genericframework.exception.LoadContextException;
import cn.brivovia.genericframework.tools.ReflectUtils;

import java.lang.reflect.Method;

public class ModuleContext extends ContextWrapper {
    private final Resources resources;
    private final Resources.Theme theme;
    private final int defaultThemeId;
    private final LayoutInflater layoutInflater;

    ModuleContext(Context base, Resources resources) throws LoadContextException {
        super(base);

        this.resources = resources;

        try {
            this.theme = this.resources.newTheme();
            Resources.Theme baseTheme = getBaseContext().getTheme();

            if (baseTheme != null) {
                this.theme.setTo(baseTheme);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Method method = ReflectUtils.findMethod(Resources.class, "selectDefaultTheme",
                        new Class[]{int.class, int.class});
                // selectDefaultTheme is a static Resources method reached by reflection, called
                // with 0 as the current theme id and the app's target SDK. The returned style id
                // is applied over the copied theme and kept for getDefaultThemeId.
                defaultThemeId = (Integer) method.invoke(Resources.class, 0, getApplicationInfo().targetSdkVersion);
                theme.applyStyle(defaultThemeId, true);
            } else {
                defaultThemeId = 0;
            }

            // Inflater bound to this context so layouts resolve against the module's resources
            layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
        } catch (Exception e) {
            throw new LoadContextException(e);
        }
    }

    @Override
    public AssetManager getAssets() {
        return resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    public int getDefaultThemeId() {
        return defaultThemeId;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }

    @Override
    public Object getSystemService(String name) {
        // Only the layout inflater is overridden, so views inflated through this context use the
        // module resources and theme.
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return layoutInflater;
        } else {
            return getBaseContext().getSystemService(name);
        }
    }

}
