// Stand-in for the Mtop gateway SDK (outside SDK, not served): the SDK's log switches, kept as set.
package mtopsdk.common.util;

public final class TBSdkLog {

    private static volatile boolean tLogEnabled;
    private static volatile boolean printLog;

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void setPrintLog(boolean enabled) {
        printLog = enabled;
    }
}
