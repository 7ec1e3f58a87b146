// Stand-in for the WindVane SDK (outside SDK): carries a plugin's success or error back to the page's callback.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webView;
    private final String callbackId;

    public WVCallBackContext(IWVWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public IWVWebView getWebview() {
        return webView;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(String json) {
        callback("onSuccess", json);
    }

    public void success(WVResult result) {
        callback("onSuccess", result.toJsonString());
    }

    public void error() {
        WVResult result = new WVResult();
        result.setResult(WVResult.FAIL);
        error(result);
    }

    public void error(String json) {
        callback("onFailure", json);
    }

    public void error(WVResult result) {
        callback("onFailure", result.toJsonString());
    }

    /** Calls window.WindVane.onSuccess/onFailure(callbackId, result) in the page. */
    protected void callback(String function, String result) {
        if (webView == null) {
            return;
        }
        String value = result == null ? "null" : JSONObject.quote(result);
        webView.evaluateJavascript("window.WindVane&&window.WindVane." + function + "("
                + JSONObject.quote(String.valueOf(callbackId)) + "," + value + ");", null);
    }
}
