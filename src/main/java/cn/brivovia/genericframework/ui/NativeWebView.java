/*
 * WebView that applies a fixed set of settings on construction and exposes a bridge object named
 * NativeApp to page scripts, whose calls are handed to JsBridge. Every load goes through
 * cleanIfNotHybridUrl, which resets back-key interception and sends a clean message to the engine
 * unless JsBridge treats the URL as a script. Headers added with addExtraHeaders are attached to
 * later loadUrl(String) calls of this view. Results delivered to the event listener are dispatched
 * back into the page as events.
 */
package cn.brivovia.genericframework.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.hybrid.JsBridge;
import cn.brivovia.genericframework.hybrid.NativeMethodHandler;

import java.util.HashMap;
import java.util.Map;

public class NativeWebView extends WebView {

    public static final String JS_INTERFACE_NAME = "NativeApp";

    private IResultListener eventResultListener;

    public NativeWebView(Context context) {
        super(context);
        initWebView();
    }

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @TargetApi(21)
    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initWebView();
    }

    private void initWebView() {
        // All constructors route here, so every instance gets the same settings and bridge object.
        setupWebViewAttributes(this);
        // 注册 JS 接口
        addJavascriptInterface(new JSInterface(), JS_INTERFACE_NAME);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setupWebViewAttributes(WebView webView) {
        // Static so any WebView, not only this class, can be configured the same way.
        WebSettings webSettings = webView.getSettings();
        if (!webSettings.getJavaScriptEnabled()) {
            // Enabling JavaScript is wrapped so that a failure here does not stop the remaining
            // settings from being applied.
            try {
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);

        // 关闭缩放功能
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 启用应用层缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Cache and database files live in the app's private files directory, under webcache and
        // localstorage.
        webSettings.setAppCachePath(webView.getContext().getFilesDir() + "/webcache");
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLightTouchEnabled(false);

        // 启用DOM storage API
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDatabasePath(webView.getContext().getFilesDir() + "/localstorage");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // These setters exist from API 16 on, hence the version check.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        webSettings.setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses a hardware layer from KitKat on and a software layer on older versions.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    class JSInterface {

        /**
         * The annotation is required for a method to be callable from JavaScript on API 17 and
         * later. Calls arrive on a WebView thread rather than the UI thread, and the returned
         * string goes back to the script.
         */
        @JavascriptInterface
        public String prompt(String methodName) {
            Log.d("SimpleWebView", "prompt = " + methodName);
            return JsBridge.handleBatchMessages(NativeWebView.this, methodName);
        }
    }

    public IResultListener getEventResultListener() {
        // Created lazily and then reused, so all callers share one listener.
        if (eventResultListener == null) {
            eventResultListener = new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    JsBridge.dispatchEvent(NativeWebView.this, bundle);
                }
            };
        }
        return eventResultListener;
    }

    Map<String, String> extraHeaders = new HashMap<>();

    @Override
    public void loadUrl(String url) {
        // When headers are present, the call goes to the two-argument overload, which does the
        // clean itself, so the clean step runs once either way.
        if (extraHeaders.size() == 0) {
            cleanIfNotHybridUrl(url);
            super.loadUrl(url);
        } else {
            loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        cleanIfNotHybridUrl(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    public void addExtraHeaders(Map<String, String> extraHeaders) {
        // Merges into the stored map; for the same key, a later value replaces the earlier one.
        this.extraHeaders.putAll(extraHeaders);
    }

    public static void registerHandler(NativeMethodHandler methodHandler) {
        // Static: handlers are registered with JsBridge, not with a particular view.
        JsBridge.registerHandler(methodHandler);
    }

    public static void unregisterHandler(NativeMethodHandler methodHandler) {
        JsBridge.unregisterHandler(methodHandler);
    }

    // 是否拦截back事件
    private boolean interceptBackKey;

    public boolean isInterceptBackKey() {
        return interceptBackKey;
    }

    public void setInterceptBackKey(boolean interceptBackKey) {
        this.interceptBackKey = interceptBackKey;
    }

    private void cleanIfNotHybridUrl(String url) {
        // URLs that JsBridge recognises as script calls keep the current state; any other URL
        // counts as a new page load.
        if (!JsBridge.isJsScript(url)) {
            resetState();
        }
    }

    // 在加载非 hybrid 地址前，重置状态
    private void resetState() {
        // 重置拦截状态
        interceptBackKey = false;

        GenericFramework.getInstance().getEngine().openByName("msg_common_clean_event");
    }
}
