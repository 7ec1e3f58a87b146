// Stand-in for the WindVane SDK (outside SDK): a fragment showing the container's web view at the "url" argument.
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVUCWebViewFragment extends Fragment {
    private final Activity activity;
    private WVUCWebView webView;
    private WVUCWebViewClient webViewClient;
    private WVUCWebChromeClient chromeClient;

    public WVUCWebViewFragment(Activity activity) {
        this.activity = activity;
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        webViewClient = client;
        if (webView != null && client != null) webView.setWebViewClient(client);
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
        chromeClient = client;
        if (webView != null && client != null) webView.setWebChromeClient(client);
    }

    public WVUCWebView getWebView() {
        if (webView == null) {
            webView = new WVUCWebView(activity);
            setWebViewClient(webViewClient);
            setWebchormeClient(chromeClient);
        }
        return webView;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean onBackPressed() {
        return webView != null && webView.back();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = getArguments() == null ? null : getArguments().getString(WVWebViewFragment.URL);
        if (url != null) {
            getWebView().loadUrl(url);
        }
        return getWebView();
    }
}
