// Stand-in for the Umeng share SDK (outside service): an image to share, from a bitmap, file, resource or URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, int resourceId) {
        source = resourceId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
