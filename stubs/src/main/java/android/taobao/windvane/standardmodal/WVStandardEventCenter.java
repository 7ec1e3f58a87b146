// Stand-in for the WindVane SDK (outside SDK): events between pages and native code. A page's
// postNotificationToNative becomes container event 3005; postNotificationToJS fires an event in pages.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVStandardEventCenter extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("postNotificationToNative".equals(action)) {
            String url = mWebView == null ? null : mWebView.getUrl();
            WVEventService.getInstance().onEvent(3005, new WVEventContext(mWebView, url), params, callback);
            return true;
        }
        return false;
    }

    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        if (webView != null) {
            webView.evaluateJavascript("window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(event)
                    + "," + JSONObject.quote(data == null ? "" : data) + ");", null);
        }
    }

    /** Fires the event in every live page. */
    public static void postNotificationToJS(String event, String data) {
        for (WVUCWebView webView : WVUCWebView.getLiveWebViews()) {
            postNotificationToJS(webView, event, data);
        }
    }
}
