/*
 * Holds the process-wide Application, Context, process names and class loader in static fields;
 * getClassLoader uses this class's own loader until one is set.
 */
package cn.brivovia.genericframework.basic;

import android.app.Application;
import android.content.Context;

public class AppRuntime {

    public static Application application;
    public static Context context;
    public static String[] processNames;
    public static ClassLoader classLoader;

    public static ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : AppRuntime.class.getClassLoader();
    }
}
