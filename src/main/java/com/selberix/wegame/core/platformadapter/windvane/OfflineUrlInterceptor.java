/*
 * Intercepts WindVane web view URLs: a URL that Navigation.isNativeUrl accepts is opened with
 * Navigation.openUrl and answered with true, and every other URL gets false. The remaining
 * interface methods return fixed values or do nothing.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import android.content.Context;
import android.taobao.windvane.urlintercept.c;
import android.taobao.windvane.webview.IWVWebView;

import com.selberix.wegame.core.pagerouting.Navigation;

public class OfflineUrlInterceptor implements c {
    @Override
    public boolean a(boolean webviewInit) {
        return false;
    }

    @Override
    public boolean a(Context context, IWVWebView wvWebView, String url) {
        if (Navigation.isNativeUrl(url)) {
            Navigation.openUrl(url);
            return true;
        }
        return false;
    }

    @Override
    public void b() {

    }

    @Override
    public boolean c() {
        return true;
    }
}
