// Stand-in for the Orange remote-config SDK (outside SDK, not served): its log switch.
package com.taobao.orange.util;

public final class OLog {

    private static volatile boolean useTlog;

    public static void setUseTlog(boolean enabled) {
        useTlog = enabled;
    }
}
