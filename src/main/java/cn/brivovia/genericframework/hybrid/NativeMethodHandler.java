package cn.brivovia.genericframework.hybrid;

import android.os.Bundle;
import android.webkit.WebView;

import cn.brivovia.genericframework.basic.IResultListener;

import java.util.Map;

public interface NativeMethodHandler {
    /**
     * @return 当前 handler 能否处理给出的方法
     */
    public boolean canHandle(String message);

    /**
     * 异步处理 JS 方法调用，结果通过 IResultListener 返回
     * @param webView 发起 JS 调用的 WebView 控件
     * @param method JS 调用的方法名
     */
    public void handleAsync(WebView webView, String method, Map<String, String> args, IResultListener callback);

    /**
     * 同步处理 JS 方法的调用
     */
    public Bundle handleSync(WebView webView, String method, Map<String, String> args);

}
