// Stand-in for the WindVane SDK (outside SDK): a JS bridge plugin; execute runs one action of a page's call.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Returns false when the action is unknown. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
