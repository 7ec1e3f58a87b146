// Stand-in for the WindVane SDK (outside SDK): a URL interceptor: a(context, view, url) true = handled natively.
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public interface c {
    boolean a(boolean webviewInit);

    boolean a(Context context, IWVWebView webView, String url);

    void b();

    /** Whether the interceptor is switched on. */
    boolean c();
}
