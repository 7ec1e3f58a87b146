// Stand-in for the WindVane SDK (outside SDK): the loading and error views shown over a web view.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;

public class WVUIModel {
    private final WVUCWebView webView;
    private View loadingView;
    private View errorView;
    private boolean showLoading;

    public WVUIModel(Context context, WVUCWebView webView) {
        this.webView = webView;
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setErrorView(View view) {
        errorView = view;
    }

    public void enableShowLoading() {
        showLoading = true;
    }

    public void showLoadingView() {
        if (!showLoading || loadingView == null) {
            return;
        }
        if (loadingView.getParent() == null) {
            webView.addView(loadingView);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
