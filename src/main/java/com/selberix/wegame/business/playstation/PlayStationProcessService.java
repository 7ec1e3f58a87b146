/*
 * Keeps one process-wide WVUCWebView in static fields. Handling any intent posts creation of the
 * view through ThreadHelper when none exists. loadUrl and loadBlank record the URL in currentUrl
 * and post the load the same way, and both do nothing while no view exists. destroyWebView tears
 * down the core and clears the field, so the next intent builds a new one.
 */
package com.selberix.wegame.business.playstation;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.wegame.core.WegameCore;
import android.webkit.WebSettings;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCSettings;

public class PlayStationProcessService extends IntentService {

    public static final String ABOUT_BLANK = "about:blank";
    private static volatile WVUCWebView webView;
    private static volatile String currentUrl;
    private static volatile Boolean loadRequested;

    public PlayStationProcessService(String name) {
        super(name);
    }

    public PlayStationProcessService() {
        super("PlayStationProcessService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Creation is skipped when a view already exists. An exception during creation is printed
        // and leaves webView null.
        if (webView == null) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView = createWebView(getApplication());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Synchronized on the class, so concurrent callers build views one at a time; each call
     * returns a new view and does not store it.
     */
    public static synchronized WVUCWebView createWebView(Application application) {
        final WVUCWebView webView = new WVUCWebView(application);
        final WVUCWebViewClient wvClient = new WVUCWebViewClient(application);
        WVUCWebChromeClient wvChromeClient = new WVUCWebChromeClient();
        webView.setWebViewClient(wvClient);
        webView.setWebChromeClient(wvChromeClient);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // UC-specific settings apply only when the extension is present. The UCSettings calls are
        // static, not made on this view instance.
        if (webView.getUCExtension() != null) {
            UCClient client = new UCClient();
            webView.getUCExtension().setClient(client);
            UCSettings.setForceUserScalable(UCSettings.FORCE_USER_SCALABLE_DISABLE);

            // 支持网页视频全屏
            UCSettings.setEnableUCVideoViewFullscreen(true);

            // 关闭夜间模式
            UCSettings.setNightMode(false);
        }

        WebSettings webSettings = webView.getSettings();
        StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
        // A user agent "UA" with channel "c1" becomes "UA ch/c1".
        sb.append(" ch/").append(WegameCore.getInstance().getConfig().getAppInfo().getChannel());
        webSettings.setUserAgentString(sb.toString());
        return webView;
    }

    /**
     * 会让webView变白
     */
    public static void loadBlank() {
        if (webView != null) {
            // currentUrl changes at once, while the actual load runs later on the posted thread.
            currentUrl = ABOUT_BLANK;
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    // The field is read again when the task runs, because destroyWebView may have
                    // cleared it after the task was posted.
                    WVUCWebView view = webView;
                    if (view != null) {
                        view.loadUrl(ABOUT_BLANK);
                    }
                }
            });
        }
    }

    public static void clearLoadRequested() {
        loadRequested = false;
    }

    public static void loadUrl(final String url) {
        if (webView != null) {
            // loadRequested is set here and reset only by clearLoadRequested; with no view,
            // neither field changes.
            loadRequested = true;
            currentUrl = url;
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    WVUCWebView view = webView;
                    if (view != null) {
                        view.loadUrl(url);
                    }
                }
            });
        }
    }

    public static void destroyWebView() {
        if (null != webView) {
            try {
                // The field is cleared only if coreDestroy returns normally; if it throws, the old
                // view stays in place.
                webView.coreDestroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
