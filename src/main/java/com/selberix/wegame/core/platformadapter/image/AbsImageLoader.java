/*
 * Declares the image-loading contract callers code against: one-time setup with the Application,
 * ImageView creation, loading by URL into views or callbacks, rounded-corner display, and alpha
 * and drawable transforms. Results come back through DrawableCallback, BitmapLoadCallback and
 * ViewImageListener from this package, and CornerType selects the corners for the rounded
 * variants. The interface holds no state itself; threading, caching and call order are left to
 * implementations.
 */
package com.selberix.wegame.core.platformadapter.image;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.ImageView;

public interface AbsImageLoader {
    // 初始化
    void init(@NonNull Application context);

    // 创建带监听的ImageView
    ImageView createImageViewWithListener(@NonNull Context context, @Nullable ViewImageListener listener);

    /**
     * Takes an AttributeSet instead of a listener; attrs may be null.
     */
    ImageView createImageView(@NonNull Context context, @Nullable AttributeSet attrs);

    // 加载图片并回调 Drawable
    void loadDrawableInto(ImageView imageViewParent, DrawableCallback callback);

    // 加载一张图片，带宽高
    void loadImage(Context context, String resUrl, ImageView imageView, int w, int h, int radius);

    // 加载一张图片，带回调
    void loadImageWithCallback(Context context, String resUrl, BitmapLoadCallback callback);

    /**
     * Same callback contract as loadImageWithCallback, but scoped to a support-library Fragment
     * instead of a Context.
     */
    void loadImageForFragment(android.support.v4.app.Fragment fragment, String resUrl, BitmapLoadCallback callback);

    // ********************** 以下是普通的图片加载 *****************************
    void displayImage(String url, ImageView imageView, int defaultResId);

    /**
     * Its parameter list is identical to displayImage, so callers choose between the two only by
     * name.
     */
    void displayImageAsync(String url, ImageView imageView, int defaultResId);

    // 加载图片（指定宽高）
    void displayImageWithSize(String url, ImageView imageView, int defaultResId, int width, int height);

    // 加载一张带圆角的图片
    void displayImageWithRadius(String url, ImageView imageView, int defaultResId, float radius, int borderColor);

    // 加载一张指定圆角的图片
    void displayRoundedImage(String url, ImageView imageView, int defaultResId,
                             float radiux, float radiuy,
                             CornerType roundedType,
                             int borderColor);

    /**
     * 设置Resource上面的圆角大小
     *
     * @param resId       资源id
     * @param radiux      圆角的横坐标
     * @param radiuy      圆角的纵坐标
     * @param roundedType 圆角类别
     * @param borderColor 边框颜色
     */
    void displayResourceCorners(int resId,
                                ImageView imageView,
                                int defaultResId,
                                float radiux,
                                float radiuy,
                                CornerType roundedType,
                                int borderColor);

    // **************************** 与图片透明度有关 *****************************
    // 修改图片的透明度
    void setImageAlpha(int id, ImageView imageView, float alpha);

    // 对某张图片进行转换
    Drawable transformDrawable(Drawable drawable);
    // **************************** 与图片透明度有关 *****************************

    public enum CornerType {
        /**
         * Passed as roundedType to displayRoundedImage and displayResourceCorners to choose which
         * corners get the radius.
         */
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }
}
