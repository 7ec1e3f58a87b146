// Stand-in for the WindVane SDK (outside SDK): the performance monitor; none is set, so it is null.
package android.taobao.windvane.monitor;

import java.util.Map;

public class WVMonitorService {
    public interface PerformanceMonitor {
        void didGetPageStatusCode(String url, int statusCode, int source, String version, String appName,
                String appVersion, Map<String, String> headers, Object extra);

        void didGetResourceStatusCode(String url, int statusCode, int source, Map<String, String> headers, Object extra);
    }

    private static PerformanceMonitor performanceMonitor;

    public static PerformanceMonitor getPerformanceMonitor() {
        return performanceMonitor;
    }
}
