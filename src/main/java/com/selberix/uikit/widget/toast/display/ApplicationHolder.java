/*
 * Provides a process-wide Application to code that has no Context, such as WGToast's static show
 * helpers. A value passed to setApplication is used as is. Otherwise the first getApplication
 * looks one up by reflection on the framework's ActivityThread and caches it. Both accessors
 * synchronize on the class.
 */
package com.selberix.uikit.widget.toast.display;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApplicationHolder {

    private static Application application;

    public synchronized static Application getApplication() {
        if (application == null) {
            application = findApplication();
        }
        return application;
    }

    public synchronized static void setApplication(Application application) {
        ApplicationHolder.application = application;
    }

    /**
     * Returns null if any reflective step throws. getApplication then caches nothing and tries the
     * lookup again on its next call.
     */
    private static Application findApplication() {
        Application application = null;

        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getDeclaredMethod("currentActivityThread");
            Field field = activityThreadClass.getDeclaredField("mInitialApplication");
            field.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver, and the
            // field is read from the object it returns.
            application = (Application) field.get(method.invoke(null));
        } catch (Exception e) {
            // do nothing, just ignore it.
        }

        return application;
    }
}
