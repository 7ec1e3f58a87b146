// Stand-in for the WindVane SDK (outside SDK): page callbacks of the container's web view. Navigations go
// through the URL interceptors; resource requests through container event 1004 (offline packages).
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.webview.c;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.uc.webview.export.WebView;

public class WVUCWebViewClient {
    protected final Context mContext;

    final WebViewClient platformClient = new WebViewClient() {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            WVUCWebViewClient.this.onPageStarted((WebView) view, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            WVUCWebViewClient.this.onPageFinished((WebView) view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return WVUCWebViewClient.this.shouldOverrideUrlLoading((WebView) view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, WebResourceRequest request) {
            return WVUCWebViewClient.this.shouldInterceptRequest((WebView) view, request.getUrl().toString());
        }
    };

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WVEventService.getInstance().onEvent(1001, new WVEventContext(asWV(view), url));
    }

    public void onPageFinished(WebView view, String url) {
        WVEventService.getInstance().onEvent(1002, new WVEventContext(asWV(view), url));
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return WVURLInterceptService.intercept(mContext, asWV(view), url);
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WVEventResult result = WVEventService.getInstance().onEvent(1004, new WVEventContext(asWV(view), url));
        if (result.isSuccess && result.resultObj instanceof c) {
            c resource = (c) result.resultObj;
            return new WebResourceResponse(resource.mimeType, resource.encoding, resource.data);
        }
        return null;
    }

    private static WVUCWebView asWV(WebView view) {
        return view instanceof WVUCWebView ? (WVUCWebView) view : null;
    }
}
