/*
 * Callback for loading a URL into a Bitmap, reporting start, error, success and cancel, each with
 * the requested URL; EmptyBitmapLoadCallback lets callers override only the events they need.
 */
package com.selberix.wegame.core.platformadapter.image;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    public void onStart(String resUrl);
    public void onError(String resUrl, Throwable e);
    public void onSuccess(String resUrl, final Bitmap loadedImage);
    public void onCancel(String resUrl);

    public static class EmptyBitmapLoadCallback implements BitmapLoadCallback {
        @Override
        public void onStart(String resUrl) {

        }

        @Override
        public void onError(String resUrl, Throwable e) {

        }

        @Override
        public void onSuccess(String resUrl, Bitmap loadedImage) {

        }

        @Override
        public void onCancel(String resUrl) {

        }
    }
}
