/*
 * Installs a plain WebViewClient, so pages navigate inside the challenge WebView instead of an
 * external browser.
 */
package cn.brivovia.aegissdk.h5challenge.ui;

import android.webkit.WebViewClient;

class ChallengeWebViewClient extends WebViewClient {
    final ChallengeView view;

    ChallengeWebViewClient(ChallengeView webView) {
        this.view = webView;
    }

}
