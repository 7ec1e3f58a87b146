/*
 * Forwards framework trace messages to android.util.Log at the verbose, debug and info levels,
 * under the caller's tag.
 */
package cn.brivovia.genericframework.tools;

import android.util.Log;

/**
 * Framework trace log.
 */
public class DebugLog {
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
