// Stand-in for the WindVane SDK (outside SDK): progress and title callbacks of the container's web view.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.webkit.WebChromeClient;

import com.uc.webview.export.WebView;

public class WVUCWebChromeClient {
    protected Context mContext;

    final WebChromeClient platformClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            WVUCWebChromeClient.this.onProgressChanged((WebView) view, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            WVUCWebChromeClient.this.onReceivedTitle((WebView) view, title);
        }
    };

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
