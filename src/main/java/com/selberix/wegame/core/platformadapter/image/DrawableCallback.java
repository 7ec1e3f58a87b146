/*
 * Single callback receiving a loaded Drawable with its source URL.
 */
package com.selberix.wegame.core.platformadapter.image;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(String url, Drawable drawable);
}
