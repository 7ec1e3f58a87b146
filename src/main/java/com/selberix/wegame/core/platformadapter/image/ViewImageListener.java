/*
 * Observer for an ImageView's image lifecycle: URL set and cleared, drawable set and cleared,
 * measured size, and the final result with original and target dimensions. NO_OP implements every
 * method with an empty body for callers that need a non-null listener.
 */
package com.selberix.wegame.core.platformadapter.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ViewImageListener {

    void onUrlSet(ImageView view, String url);
    void onUrlCleared(ImageView view, String url);

    void onDrawableSet(ImageView view, Drawable drawable);
    void onDrawableCleared(ImageView view, Drawable drawable);

    void onSizeMeasured(ImageView view, int width, int height);

    /**
     * 图片加载完成回调
     */
    public void onLoadResult(ImageView view, boolean isSuccess, int originalWidth, int originalHeight, int targetWidth, int targetHeight);


    /**
     * Holds no state, so this one instance can be shared by every view.
     */
    public static final ViewImageListener NO_OP = new ViewImageListener() {
        @Override
        public void onUrlSet(ImageView view, String url) {
        }

        @Override
        public void onUrlCleared(ImageView view, String url) {
        }

        @Override
        public void onDrawableSet(ImageView view, Drawable drawable) {
        }

        @Override
        public void onDrawableCleared(ImageView view, Drawable drawable) {
        }

        @Override
        public void onSizeMeasured(ImageView view, int w, int h) {
        }

        @Override
        public void onLoadResult(ImageView view, boolean success, int originalWidth, int originalHeight, int targetWidth, int targetHeight) {

        }
    };
}
