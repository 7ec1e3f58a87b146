// Stand-in for the WindVane SDK (outside SDK): URL helpers used by the offline-package filter.
package android.taobao.windvane.util;

public class WVUrlUtil {
    public static String removeQueryParam(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) end = query;
        if (fragment >= 0 && fragment < end) end = fragment;
        return url.substring(0, end);
    }

    /** Whether the URL names an HTML page (rather than a resource). */
    public static boolean d(String url) {
        String path = removeQueryParam(url);
        return path != null && (path.endsWith(".html") || path.endsWith(".htm"));
    }
}
