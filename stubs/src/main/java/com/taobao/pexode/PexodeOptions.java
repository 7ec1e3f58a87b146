// Stand-in for the Pexode decoder (outside SDK): the default bitmap configuration.
package com.taobao.pexode;

import android.graphics.Bitmap;

public class PexodeOptions {
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
}
