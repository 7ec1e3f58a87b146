/*
 * Adds three things to TUrlImageView. A reusable GravityDrawable overlay is reattached for non-GIF
 * URLs and removed for GIFs. A UrlInspector rewrites each final URL with a size bucket and a
 * quality chosen by network type. A delegate receives notifications on both sides of URL and
 * drawable changes. setRoundedCornersOverView configures the overlay and sets this view as its
 * host, which GravityDrawable needs to read the view size. cornerProcessors, set by
 * setRoundedCorners, apply only to the one-argument setImageUrl.
 */
package com.selberix.wegame.core.platformadapter.image.phenix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mbg.maga.android.core.network.net.NetworkState;
import com.alibaba.mbg.maga.android.core.network.net.NetworkUtil;
import com.selberix.wegame.core.platformadapter.image.ViewImageListener;
import com.selberix.wegame.core.platformadapter.image.cdn.UrlParser;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.AbsFeature;

import java.lang.ref.WeakReference;

/**
 * Image view that rewrites each URL for the view's size and network, skips auto-sizing for GIFs,
 * and reports URL, drawable and measure events to a ViewImageListener delegate.
 */
public class PhenixImageView extends TUrlImageView {

    /**
     * Mirrored into both the placeholder and the error resource by setDefaultImageResource.
     */
    @DrawableRes
    private int defaultImageResource;
    private PhenixOptions cornerProcessors;
    /**
     * Kept after a GIF removes the feature, so the same configured instance can be reattached for
     * the next non-GIF URL.
     */
    private GravityDrawable overlayDrawable = null;

    private ViewImageListener delegate = ViewImageListener.NO_OP;

    public PhenixImageView(Context context) {
        super(context);
        init(context);
    }

    public PhenixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhenixImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Null unless a GravityDrawable feature is already attached at this point. In that case
        // the rounded-corner setters create the overlay lazily.
        this.overlayDrawable = (GravityDrawable) getFeature(GravityDrawable.class);
        setFadeIn(true);
        // The inspector holds the view only weakly, so registering it does not keep the view
        // alive.
        setFinalUrlInspector(new UrlInspector(this));
    }

    public boolean hasFeature(Class<? extends AbsFeature<? super ImageView>> cls) {
        return getFeature(cls) != null;
    }

    @Override
    public void setImageUrl(String url) {
        // The delegate sees the outgoing URL before the GIF state and image change, then the
        // incoming URL afterwards.
        delegate.onUrlCleared(this, getImageUrl());
        updateGifState(url);
        if (cornerProcessors != null) {
            super.setImageUrl(url, cornerProcessors);
        } else {
            super.setImageUrl(url);
        }
        delegate.onUrlSet(this, url);
    }

    @Override
    public void setImageUrl(String url, PhenixOptions processors) {
        delegate.onUrlCleared(this, getImageUrl());
        updateGifState(url);
        super.setImageUrl(url, processors);
        delegate.onUrlSet(this, url);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Field initializers run after the superclass constructor, so delegate can still be null
        // if this method is reached from there. The local copy and null checks cover that case.
        ViewImageListener df = delegate;
        if (df != null) {
            df.onDrawableCleared(this, getDrawable());
        }
        super.setImageDrawable(drawable);
        if (df != null) {
            df.onDrawableSet(this, drawable);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        delegate.onSizeMeasured(this, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * For a GIF, the overlay feature is detached and auto-sizing is skipped. For any other URL,
     * the stored overlay is re-added if it is not already attached.
     */
    private void updateGifState(String url) {
        boolean isGif = isGifUrl(url);
        if (isGif) {
            if (hasFeature(GravityDrawable.class)) {
                removeFeature(GravityDrawable.class);
            }
        } else if (!hasFeature(GravityDrawable.class) && overlayDrawable != null) {
            addFeature(overlayDrawable);
        }
        // GIF动图不自动调整View的尺寸
        setSkipAutoSize(isGif);
    }

    public void setDefaultImageResource(@DrawableRes int imageRes) {
        defaultImageResource = imageRes;
        setPlaceHoldImageResId(defaultImageResource);
        setErrorImageResId(defaultImageResource);
    }

    @DrawableRes
    public int getDefaultImageResource() {
        return defaultImageResource;
    }

    /**
     * Each call replaces the processor list with a single processor for this radius and margin 0.
     * Only later calls to setImageUrl(String) use it.
     */
    public void setRoundedCorners(int radius) {
        if (cornerProcessors == null) {
            cornerProcessors = new PhenixOptions();
        }
        cornerProcessors.bitmapProcessors(new BitmapProcessor[]{new RoundedCornersBitmapProcessor(radius, 0)});
    }

    /**
     * 圆角代替使用bitmap处理圆角
     *
     * @param cornerRadius 圆角相对px,四个角是圆角的
     * @param borderWidth  边界宽度
     */
    public void setRoundedCornersOverView(float cornerRadius, float borderWidth, int margin, int gravity) {
        if (overlayDrawable == null) {
            overlayDrawable = new GravityDrawable();
        }
        // One overlay instance is reconfigured in place, so repeated calls change settings without
        // stacking features.
        GravityDrawable drawable = overlayDrawable;
        drawable.setShape(1);
        drawable.setStrokeEnable(borderWidth > 0);
        drawable.setStrokeWidth(borderWidth);
        drawable.setMargin(margin);
        drawable.setRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        // The host has to be this view, because GravityDrawable sizes its shader matrix from the
        // host's width and height.
        drawable.setHost(this);
        drawable.setGravity(gravity);
        // If a different GravityDrawable instance is attached, it is swapped for the stored one.
        // If the stored one is already attached, it stays attached with the new settings.
        AbsFeature<? super ImageView> feature = getFeature(GravityDrawable.class);
        //如果没有附过这个feature
        if (feature == null) {
            addFeature(drawable);
        } else if (feature != drawable) {
            //如果附过这个feature， 先删掉之前的在添加一个新的
            removeFeature(GravityDrawable.class);
            addFeature(drawable);
        }
    }

    /**
     * 圆角代替使用bitmap处理圆角
     *
     * @param topLeftRadius     左上角圆角半径
     * @param topRightRadius    右上角圆角半径
     * @param bottomLeftRadius  左下角圆角半径
     * @param bottomRightRadius 右下角圆角半径
     * @param borderWidth       边界宽度
     * @param gravity           图片对齐方式
     */
    public void setRoundedCornersOverView(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, float borderWidth, int margin, int gravity) {
        if (overlayDrawable == null) {
            overlayDrawable = new GravityDrawable();

        }
        // Same flow as the uniform-radius overload, with each corner's radius set separately.
        GravityDrawable drawable = overlayDrawable;
        drawable.setShape(1);
        drawable.setStrokeEnable(borderWidth > 0);
        drawable.setStrokeWidth(borderWidth);
        drawable.setMargin(margin);
        drawable.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
        drawable.setHost(this);
        drawable.setGravity(gravity);
        AbsFeature<? super ImageView> feature = getFeature(GravityDrawable.class);
        //如果没有附过这个feature
        if (feature == null) {
            addFeature(drawable);
        } else if (feature != drawable) {
            //如果附过这个feature， 先删掉之前的在添加一个新的
            removeFeature(GravityDrawable.class);
            addFeature(drawable);
        }
    }

    private boolean isGifUrl(String url) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            isGif = url.endsWith(".gif") || url.contains(".gif?");
        }
        return isGif;
    }


    /**
     * 如果希望这里的回调，那么就需要将此代理设置进去
     */
    public void setImageViewDelegate(ViewImageListener delegate) {
        // Null is mapped to NO_OP, so the URL and measure callbacks can call the delegate without
        // checks.
        if (delegate == null) {
            delegate = ViewImageListener.NO_OP;
        }
        this.delegate = delegate;
    }

    public ViewImageListener getImageViewDelegate() {
        return delegate;
    }

    public static class UrlInspector implements TUrlImageView.FinalUrlInspector {

        private WeakReference<PhenixImageView> viewRef;

        public UrlInspector(PhenixImageView iv) {
            viewRef = new WeakReference<>(iv);
        }

        @Override
        public String inspectFinalUrl(String originalUrl, int width, int height) {
            // Empty input is returned unchanged. Once the view has been collected, null is
            // returned.
            if (TextUtils.isEmpty(originalUrl)) {
                return originalUrl;
            }
            if (viewRef == null || viewRef.get() == null) {
                return null;
            }
            PhenixImageView iv = viewRef.get();
            return buildUrl(iv.getContext(), originalUrl, width, height);
        }

        /**
         * Quality is 70, or 50 on either 2G state. Any URL containing ".gif" or ".GIF" is passed
         * to rewrite with type "jpeg"; mixed case such as ".Gif" is not matched.
         */
        static String buildUrl(Context context, String originalUrl, int width, int height) {
            final int CORRECTED = 12;
            String type = "";
            if (originalUrl.contains(".gif") || originalUrl.contains(".GIF")) {
                type = "jpeg";
            }
            String quality = "70";
            UrlParser parser = new UrlParser(originalUrl).reset().appendSeparator();

            NetworkState state = NetworkUtil.getNetworkState(context);
            if (state == NetworkState.NET_2G
                    || state == NetworkState.NET_2G_WAP) {
                quality = "50";
            }
            // The shorter side is rounded to the nearest multiple of 12, with a remainder of 6 or
            // more rounding up. Width 200 and height 130: size 130, remainder 10, result 132. Size
            // 100: remainder 4, result 96. Size 5 rounds to 0, and a zero width or height skips
            // this block, so neither case appends a size.
            if (height != 0 && width != 0) {
                // 取较短的一边，并按CORRECTED取整
                int size = width >= height ? height : width;
                int remainer = size % CORRECTED;
                if (remainer >= CORRECTED / 2) {
                    size = size - remainer + CORRECTED;
                } else if (remainer > 0) {
                    size = size - remainer;
                }
                if (size != 0) {
                    parser.appendPath(String.valueOf(size));
                }
            }
            return parser.rewrite(type, quality);
        }
    }
}
