// Stand-in for the UC WebView SDK (outside SDK): its log, written to android.util.Log.
package com.uc.webview.export.internal.utility;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
