// Stand-in for the WindVane SDK (outside SDK): the container's web view. A page calls the bridge as
// window.__windvane__.call(plugin, action, params, callbackId); the result comes back through
// window.WindVane.onSuccess/onFailure(callbackId, result).
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.webkit.JavascriptInterface;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class WVUCWebView extends WebView implements IWVWebView {
    private static final Set<WVUCWebView> liveWebViews = Collections.newSetFromMap(new WeakHashMap<WVUCWebView, Boolean>());
    private static boolean useSystemWebView = true;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WVUIModel wvUIModel;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVUCWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "__windvane__");
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
        liveWebViews.add(this);
    }

    /**
     * Only stores the flag, which nothing in this stub reads, so calling it changes nothing here;
     * in WindVane the flag makes the view use the system WebView instead of the UC core.
     */
    public static void setUseSystemWebView(boolean use) {
        useSystemWebView = use;
    }

    public static List<WVUCWebView> getLiveWebViews() {
        return new ArrayList<>(liveWebViews);
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        super.setWebViewClient(client.platformClient);
    }

    public void setWebChromeClient(WVUCWebChromeClient client) {
        super.setWebChromeClient(client.platformClient);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setWvUIModel(WVUIModel model) {
        wvUIModel = model;
    }

    public void showLoadingView() {
        if (wvUIModel != null) {
            wvUIModel.showLoadingView();
        }
    }

    public void hideLoadingView() {
        if (wvUIModel != null) {
            wvUIModel.hideLoadingView();
        }
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void coreDestroy() {
        destroy();
    }

    @Override
    public void destroy() {
        liveWebViews.remove(this);
        super.destroy();
    }

    public class Bridge {
        @JavascriptInterface
        public void call(final String plugin, final String action, final String params, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WVJsBridge.getInstance().callMethod(WVUCWebView.this, plugin, action, params, callbackId);
                }
            });
        }
    }
}
