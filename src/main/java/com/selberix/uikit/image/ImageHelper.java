/*
 * Offers static entry points for loading images into views, which pass their arguments to the
 * AbsImageLoader returned by the WegameCore singleton's host listener, looked up on each call.
 * Shorter overloads fill in a default placeholder drawable and, for rounded images, a default
 * corner flags value before forwarding. Most display... methods, displayCircle and preload only
 * forward to the matching load... method. loadDrawable alone has its own logic: an
 * NorrirelImageView gets a one-shot listener instead of a loader call.
 */
package com.selberix.uikit.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.selberix.uikit.widget.image.NorrirelImageView;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.image.DrawableCallback;
import com.selberix.wegame.core.platformadapter.image.BitmapLoadCallback;
import com.selberix.wegame.core.R;

public class ImageHelper {

    /**
     * Uses R.drawable.img_def as the placeholder.
     */
    public static void loadImage(String url, ImageView v) {
        loadImage(url, v, R.drawable.img_def);
    }

    /**
     * The third argument goes to the loader as its placeholder value; the shorter overload passes
     * a drawable resource id here.
     */
    public static void loadImage(String url, ImageView v, int defaultColor) {
        getImageLoader().displayImage(url, v, defaultColor);
    }

    /**
     * Converts the dimension resource to pixels with getDimension, which keeps any fraction, then
     * loads a rounded image with the default placeholder.
     */
    public static void loadRoundImageByDimen(String url, ImageView v, @DimenRes int radiusId) {
        loadRoundImage(url, v, v.getResources().getDimension(radiusId));
    }

    public static void loadRoundImageByDimen(String url, ImageView v, @DrawableRes int defaultResId, @DimenRes int radiusId) {
        loadRoundImage(url, v, defaultResId, v.getResources().getDimension(radiusId));
    }

    public static void loadRoundImage(String url, ImageView v, float radius) {
        loadRoundImage(url, v, R.drawable.img_def, radius);
    }

    /**
     * Default placeholder with caller-chosen corner flags.
     */
    public static void loadRoundImage(String url, ImageView v, float radius, int cornerFlags) {
        loadRoundImage(url, v, R.drawable.img_def, radius, cornerFlags);
    }

    /**
     * Passes the same flags value 17 that the other rounded overloads use as their default,
     * together with separate x and y radii and a corner type.
     */
    public static void loadCornerImage(String url, ImageView v, float radiusX, float radiusY, AbsImageLoader.CornerType cornerType) {
        ImageHelper.getImageLoader().displayRoundedImage(url, v, R.drawable.img_def, radiusX, radiusY, cornerType, 17);
    }

    public static void loadCornerImage(String url, ImageView v, float radiusX, float radiusY, AbsImageLoader.CornerType cornerType,
                         int cornerFlags) {
        ImageHelper.getImageLoader().displayRoundedImage(url, v, R.drawable.img_def, radiusX, radiusY, cornerType, cornerFlags);
    }

    /**
     * Same flags default as loadCornerImage.
     */
    public static void loadRoundImage(String url, ImageView v, int defaultColor, float radius) {
        ImageHelper.loadRoundImage(url, v, defaultColor, radius, 17);
    }

    public static void loadRoundImage(String url, ImageView v, int defaultColor, float radius, int cornerFlags) {
        ImageHelper.getImageLoader().displayImageWithRadius(url, v, defaultColor, radius, cornerFlags);
    }

    public static void setImageAlpha(int eliminationColor, ImageView target, float threshold) {
        getImageLoader().setImageAlpha(eliminationColor, target, threshold);
    }

    /**
     * Circle images default to their own placeholder, R.drawable.imge_circle_def_shape, rather
     * than img_def.
     */
    public static void loadCircleImage(String url, ImageView v) {
        loadCircleImage(url, v, R.drawable.imge_circle_def_shape);
    }

    public static void loadCircleImage(String url, ImageView v, int defaultColor) {
        getImageLoader().displayImageAsync(url, v, defaultColor);
    }

    public static void loadImageWithSize(String url, ImageView v, int defaultColor, int width, int height) {
        getImageLoader().displayImageWithSize(url, v, defaultColor, width, height);
    }

    /**
     * The parameter named gifUrl is passed on as the URL together with the requested size and
     * download cap.
     */
    public static void loadImage(Context context, String gifUrl, final ImageView target, final int reqWidth, final int reqHeight, final int maxDownloadSize
    ) {
        getImageLoader().loadImage(context, gifUrl, target, reqWidth, reqHeight, maxDownloadSize);
    }

    public static void loadBitmap(Fragment fragment, String url, BitmapLoadCallback callback) {
        getImageLoader().loadImageForFragment(fragment, url, callback);
    }

    /**
     * Picked over the Fragment overload when a Context is passed, and uses the loader's
     * loadImageWithCallback instead of loadImageForFragment.
     */
    public static void loadBitmap(Context fragment, String url, BitmapLoadCallback callback) {
        getImageLoader().loadImageWithCallback(fragment, url, callback);
    }

    public static Drawable transformDrawable(Drawable original) {
        return getImageLoader().transformDrawable(original);
    }

    /**
     * Not cached: the loader the host listener returns at the moment of each call is used.
     */
    public static AbsImageLoader getImageLoader() {
        return WegameCore.getInstance().getHostListener().getImageLoader();
    }

    /**
     * For an NorrirelImageView no load is started here: the callback waits for the view's own next
     * image load. This replaces any listener already set on that view. Other views go to the
     * loader.
     */
    public static void loadDrawable(final ImageView imageView, final DrawableCallback callback) {
        // The listener clears itself when it fires, so the callback runs at most once for this
        // call, and it receives null as its first argument in this branch.
        if (imageView instanceof NorrirelImageView) {
            final NorrirelImageView norrirelView = (NorrirelImageView) imageView;
            norrirelView.setOnLoadImageListener(new NorrirelImageView.OnLoadImageListener() {
                @Override
                public void onImageLoaded(ImageView imageView, Drawable drawable) {
                    norrirelView.setOnLoadImageListener(null);
                    if (callback != null) {
                        callback.onDrawableLoaded(null, drawable);
                    }
                }
            });
            return;
        }

        getImageLoader().loadDrawableInto(imageView, callback);
    }

    // The display... names that callers use, each handing on to the load... method of the same
    // arguments.

    public static void display(String url, ImageView v) {
        loadImage(url, v);
    }

    public static void display(String url, ImageView v, int defaultResId) {
        loadImage(url, v, defaultResId);
    }

    public static void display(String url, ImageView v, float radius) {
        loadRoundImage(url, v, radius);
    }

    public static void display(String url, ImageView v, float radius, int cornerFlags) {
        loadRoundImage(url, v, radius, cornerFlags);
    }

    public static void display(String url, ImageView v, int defaultResId, float radius) {
        loadRoundImage(url, v, defaultResId, radius);
    }

    public static void display(String url, ImageView v, int defaultResId, float radius, int cornerFlags) {
        loadRoundImage(url, v, defaultResId, radius, cornerFlags);
    }

    public static void display(String url, ImageView v, float radiusX, float radiusY, AbsImageLoader.CornerType cornerType) {
        loadCornerImage(url, v, radiusX, radiusY, cornerType);
    }

    public static void display(String url, ImageView v, float radiusX, float radiusY, AbsImageLoader.CornerType cornerType,
                               int cornerFlags) {
        loadCornerImage(url, v, radiusX, radiusY, cornerType, cornerFlags);
    }

    /** A drawable resource with all corners rounded by radius pixels. */
    public static void display(int resId, ImageView v, int radius) {
        // Placeholder 0 and flags 0 are passed, and radius is used for both the x and y radii.
        getImageLoader().displayResourceCorners(resId, v, 0, radius, radius, AbsImageLoader.CornerType.ALL, 0);
    }

    public static void display(Context context, String url, BitmapLoadCallback callback) {
        loadBitmap(context, url, callback);
    }

    public static void display(Context context, String url, ImageView target, int reqWidth, int reqHeight, int maxDownloadSize) {
        loadImage(context, url, target, reqWidth, reqHeight, maxDownloadSize);
    }

    /**
     * Same call as display(String, ImageView, int, float).
     */
    public static void displayWithRadiusRes(String url, ImageView v, int defaultResId, float radius) {
        loadRoundImage(url, v, defaultResId, radius);
    }

    public static void displayCircle(String url, ImageView v) {
        loadCircleImage(url, v);
    }

    public static void displayCircle(String url, ImageView v, int defaultResId) {
        loadCircleImage(url, v, defaultResId);
    }

    /** Loads the image into the loader's cache. */
    public static void preload(Context context, String url, BitmapLoadCallback callback) {
        // Same call as display(Context, String, BitmapLoadCallback).
        loadBitmap(context, url, callback);
    }
}
