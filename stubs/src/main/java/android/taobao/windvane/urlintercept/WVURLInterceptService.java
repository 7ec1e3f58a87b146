// Stand-in for the WindVane SDK (outside SDK): the registered URL interceptors, asked before a page navigates.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVURLInterceptService {
    private static final List<c> interceptors = new CopyOnWriteArrayList<>();

    public static void a(c interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    /** True when an interceptor took the URL. */
    public static boolean intercept(Context context, IWVWebView webView, String url) {
        for (c interceptor : interceptors) {
            if (interceptor.c() && interceptor.a(context, webView, url)) {
                return true;
            }
        }
        return false;
    }
}
