// Stand-in for the WindVane SDK (outside SDK): runs a page's bridge call (plugin, action, params, callback id).
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVJsBridge {
    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private boolean enabled;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        enabled = true;
    }

    /** Returns false when the bridge is off, or the plugin or the action is unknown (the page gets an error). */
    public boolean callMethod(IWVWebView webView, String plugin, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(webView, callbackId);
        WVApiPlugin target = enabled
                ? WVPluginManager.createPlugin(plugin, webView == null ? null : webView.getContext(), webView) : null;
        if (target == null || !target.execute(action, params, callback)) {
            callback.error();
            return false;
        }
        return true;
    }
}
