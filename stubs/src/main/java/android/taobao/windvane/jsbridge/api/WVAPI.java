// Stand-in for the WindVane SDK (outside SDK): would register the SDK's own plugins; the app registers its own.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
