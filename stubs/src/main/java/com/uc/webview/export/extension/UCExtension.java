// Stand-in for the UC WebView SDK (outside SDK): the per-view UC extension holding its client.
package com.uc.webview.export.extension;

public class UCExtension {
    private UCClient client;

    public void setClient(UCClient client) {
        this.client = client;
    }
}
