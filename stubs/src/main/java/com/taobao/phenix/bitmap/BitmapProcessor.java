// Stand-in for the Phenix image library (outside SDK): a transformation of a decoded bitmap.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    /** Supplies the bitmap a processor draws into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    /** Part of the cache key of the processed image. */
    String getId();

    Bitmap process(String key, BitmapSupplier supplier, Bitmap bitmap);
}
