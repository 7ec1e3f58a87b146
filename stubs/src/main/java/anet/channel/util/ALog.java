// Stand-in for Taobao's ANet network SDK (outside SDK, not served): its log switch, under the one
// name the app calls.
package anet.channel.util;

public final class ALog {

    private static volatile boolean printLog;

    /** Turns printing of the SDK's log on or off. */
    public static void c(boolean enabled) {
        printLog = enabled;
    }
}
