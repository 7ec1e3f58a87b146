// Stand-in for the Mtop gateway SDK (outside SDK, not served): the app key index and app version
// that requests would carry, kept as set.
package mtopsdk.mtop.intf;

public final class MtopSetting {

    private static volatile int onlineAppKeyIndex;
    private static volatile int dailyAppKeyIndex;
    private static volatile String appVersion;

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }
}
