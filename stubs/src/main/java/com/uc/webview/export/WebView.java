// Stand-in for the UC WebView SDK (outside SDK): the UC web view, here the platform WebView.
package com.uc.webview.export;

import android.content.Context;

import com.uc.webview.export.extension.UCExtension;

public class WebView extends android.webkit.WebView {
    private final UCExtension extension = new UCExtension();

    public WebView(Context context) {
        super(context);
    }

    public UCExtension getUCExtension() {
        return extension;
    }
}
