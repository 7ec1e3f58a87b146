/*
 * Process-wide static state read and written directly by other code: init and debug flags, class
 * loader, resources, the Application, process name, versions and timestamps;
 * UcCoreLoader.installLibs stores the Application here.
 */
package com.selberix.library.uccore;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

/**
 * 重要运行时变量
 */

public class RuntimeVariables implements Serializable{

    public static boolean initialized = false;
    public static boolean debugMode = false;

    public static ClassLoader classLoader;
    public static Class mainClass;

    public static String processName;

    public static String libPath;
    public static Resources resources;
    public static Resources pluginResources;

    public static Object sharedObject;

    public static Application application;

    public static String coreVersion;

    public static String getProcessName(Context context) {
        return processName;
    }

    public static long startTime;

    public static long initTime;

    /**
     * True when processName equals the package name or contains :safemode in any letter case;
     * false for a null processName, otherwise application must already be set.
     */
    public static boolean isMainProcess() {
        if (processName != null) {
            if (processName.equals(application.getPackageName()) || processName.toLowerCase().contains(":safemode"))
                return true;
        }
        return false;
    }

    public static String versionName;

    /**
     * Falls back to the loader of this class when none was stored.
     */
    public static ClassLoader getClassLoader() {
        return !(classLoader == null) ? classLoader : RuntimeVariables.class.getClassLoader();
    }

}
