// Stand-in for the Phenix image library (outside SDK): its log level (android.util.Log priorities).
package com.taobao.phenix.common;

import android.util.Log;

public class UnitedLog {
    private static int minLevel = Log.WARN;

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static void d(String tag, String msg) {
        if (minLevel <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        if (minLevel <= Log.WARN) Log.w(tag, msg, e);
    }
}
