// Stand-in for the Orange remote-config SDK (outside SDK, not served): its log switch and error log.
package com.taobao.orange.util;

public final class OLog {

    private static volatile boolean useTlog;

    public static void setUseTlog(boolean enabled) {
        useTlog = enabled;
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
