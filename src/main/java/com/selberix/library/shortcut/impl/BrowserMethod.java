/*
 * Variant of the broadcast method that first points the caller's intent at a fixed browser
 * activity. It then replaces the intent's data with a redirect URL that carries the original data
 * string, URL-encoded, as its url parameter.
 */
package com.selberix.library.shortcut.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class BrowserMethod extends BroadcastMethod {

    @Override
    public boolean addShortcut(Context context, String label, Bitmap icon, Intent intent) {
        intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.launchapp.WebBridgeActivity"));
        Uri uri = Uri.parse("http://redirect.example/redirect?action=gotoBrowserOuter&url=" + Uri.encode(intent.getDataString()));
        intent.setData(uri);

        return super.addShortcut(context, label, icon, intent);
    }

}
