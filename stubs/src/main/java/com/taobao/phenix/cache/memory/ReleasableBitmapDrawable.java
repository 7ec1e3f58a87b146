// Stand-in for the Phenix image library (outside SDK): the drawable of a decoded image held by the memory cache.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {
    public ReleasableBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
