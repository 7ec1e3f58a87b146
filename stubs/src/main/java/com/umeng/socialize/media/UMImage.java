// Stand-in for the Umeng share SDK (not rebuilt): sharing and QQ/WeChat sign-in reach the platform app only
// when it is installed; there is no platform service here, so authorization always ends in onError.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** An image to share: a URL, a file, a resource or a bitmap. */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.url = "file://" + file.getAbsolutePath();
    }

    public UMImage(Context context, int resourceId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resourceId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.url = null;
    }

    public String toUrl() {
        return url;
    }
}
