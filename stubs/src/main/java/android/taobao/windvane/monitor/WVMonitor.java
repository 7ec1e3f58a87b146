// Stand-in for the WindVane SDK (outside SDK): the container's error collection; nothing is collected here.
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
