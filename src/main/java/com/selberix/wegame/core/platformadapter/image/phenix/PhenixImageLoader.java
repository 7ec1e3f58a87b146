/*
 * Adapts the app's AbsImageLoader interface to the Phenix image library. init configures the
 * Phenix singleton, the Pexode decoder's byte pool and TUrlImageView, so it has to run before any
 * load. Bitmap requests go through the private loadImage, which turns Phenix success, failure,
 * cancel and progress events into BitmapLoadCallback calls. Display requests go through the
 * private displayImage, which either configures a TUrlImageView or builds a plain Phenix request
 * into the view. The rounded-corner methods draw corners with a GravityDrawable overlay when the
 * view is a PhenixImageView, and with RoundedCornersBitmapProcessor otherwise.
 */
package com.selberix.wegame.core.platformadapter.image.phenix;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;

import com.selberix.wegame.core.platformadapter.image.AbsImageLoader;
import com.selberix.wegame.core.platformadapter.image.BitmapLoadCallback;
import com.selberix.wegame.core.platformadapter.image.DrawableCallback;
import com.selberix.wegame.core.platformadapter.image.ViewImageListener;
import com.selberix.wegame.core.platformadapter.image.transform.CircleTransform;
import com.taobao.pexode.Pexode;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.effects.CropBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.DiskCache;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.CancelPhenixEvent;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.ProgressPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class PhenixImageLoader implements AbsImageLoader {

    @Override
    public void init(@NonNull Application context) {
        // The minimum log level is set to one value for the setup calls below and restored to
        // another once they finish.
        UnitedLog.setMinLevel(6);
        // The context and disk cache are registered before build(), so the built instance uses
        // them.
        Phenix.instance().with(context);
        Phenix.instance().diskCacheBuilder().with(new DiskCache());
        Phenix.instance().build();
        // The decoder shares the byte pool built from Phenix's builder, so this has to follow
        // Phenix's build().
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(context);
        TUrlImageView.setup(context);
        UnitedLog.setMinLevel(5);
    }

    @Override
    public void loadImageWithCallback(Context context, String url, BitmapLoadCallback callback) {
        // The context is not used. The request is not tied to any lifecycle, and the fragment
        // overload below behaves the same way.
        loadImage(url, callback);
    }

    @Override
    public void loadImageForFragment(Fragment fragment, String imgUrl, BitmapLoadCallback callback) {
        loadImage(imgUrl, callback);
    }

    @Override
    public Drawable transformDrawable(Drawable drawable) {
        // For an animated drawable, playback is stopped, the current frame is drawn into a new
        // bitmap, and playback restarts. The caller gets a static BitmapDrawable sized to its
        // intrinsic bounds, or null if the snapshot could not be allocated.
        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animatedDrawable = (AnimatedImageDrawable) drawable;
            animatedDrawable.stop();
            Bitmap testBitmap = drawableToBitmap(animatedDrawable);
            animatedDrawable.start();
            if (testBitmap != null && !testBitmap.isRecycled()) {
                drawable = new BitmapDrawable(testBitmap);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                drawable = null;
            }
        } else if (drawable instanceof ReleasableBitmapDrawable) {
            ((ReleasableBitmapDrawable) drawable).getBitmap();
            // Redraws the cached drawable into a freshly allocated bitmap, so the returned
            // drawable holds its own pixels. If allocation fails, the original drawable is
            // returned unchanged; any other drawable type also passes through as is.
            Bitmap testBitmap = drawableToBitmap(drawable);
            if (testBitmap != null) {
                drawable = new BitmapDrawable(testBitmap);
            }
        }
        return drawable;
    }

    @Override
    public ImageView createImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        return new PhenixImageView(context, attrs);
    }

    @Override
    public ImageView createImageViewWithListener(@NonNull Context context, @Nullable ViewImageListener delegate) {
        PhenixImageView imageView = new PhenixImageView(context);
        imageView.setImageViewDelegate(delegate);
        return imageView;
    }

    @Override
    public void displayImage(String url, ImageView imageView, int placeholderImageResId) {
        displayImage(url, imageView, placeholderImageResId, null);
    }

    @Override
    public void displayImageWithRadius(String url, ImageView imageView, int placeholderImageResId, float radius, int scaleType) {
        // The 4-argument overlay setter is called with border width 0, margin 0, and scaleType as
        // its gravity argument. The fallback path truncates the radius to an int.
        if (imageView instanceof PhenixImageView) {
            ((PhenixImageView) imageView).setRoundedCornersOverView(radius, 0, 0, scaleType);
            displayImage(url, imageView, placeholderImageResId);
        } else {
            displayImage(url, imageView, placeholderImageResId, new RoundedCornersBitmapProcessor((int) radius, 0));
        }
    }

    @Override
    public void displayRoundedImage(String url, ImageView imageView, int placeholderImageResId, float radius, float borderWidth, CornerType cornerType, int scaleType) {
        if (imageView instanceof PhenixImageView) {
            // 圆角代替使用bitmap处理圆角
            switch (cornerType) {
                case TOP:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, radius, 0, 0, borderWidth, 0, scaleType);
                    break;
                case RIGHT:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(0, radius, 0, radius, borderWidth, 0, scaleType);
                    break;
                case LEFT:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, 0, radius, 0, borderWidth, 0, scaleType);
                    break;
                default:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, radius, radius, radius, borderWidth, 0, scaleType);
                    break;
            }
            displayImage(url, imageView, placeholderImageResId);
        } else {
            // valueOf resolves by constant name, so every CornerType name must also exist in the
            // processor's enum, or IllegalArgumentException is thrown.
            displayImage(url, imageView, placeholderImageResId,
                    new RoundedCornersBitmapProcessor((int) radius, (int) borderWidth,
                            RoundedCornersBitmapProcessor.CornerType.valueOf(cornerType.toString())));
        }
    }

    @Override
    public void setImageAlpha(int drawableResId, ImageView imageView, float radius) {
        // Gravity.CENTER makes GravityDrawable keep the superclass shader matrix. The resource is
        // set directly on the view, without a Phenix request.
        if (imageView instanceof PhenixImageView) {
            // 圆角代替使用bitmap处理圆角
            ((PhenixImageView) imageView).setRoundedCornersOverView(radius, 0, 0, Gravity.CENTER);
            imageView.setImageResource(drawableResId);
        } else {
            // The resource id is wrapped as a Phenix URI. Placeholder 0 clears the placeholder and
            // error ids on a TUrlImageView and skips them on any other view.
            displayImage(SchemeInfo.wrapRes(drawableResId), imageView, 0, new RoundedCornersBitmapProcessor((int) radius, 0));
        }
    }

    @Override
    public void displayResourceCorners(int resId, ImageView imageView, int errorResId, float radius, float borderWidth, CornerType cornerType, int scaleType) {
        if (imageView instanceof PhenixImageView) {
            // 圆角代替使用bitmap处理圆角
            switch (cornerType) {
                case TOP:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, radius, 0, 0, borderWidth, 0, scaleType);
                    break;
                case RIGHT:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(0, radius, 0, radius, borderWidth, 0, scaleType);
                    break;
                case LEFT:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, 0, radius, 0, borderWidth, 0, scaleType);
                    break;
                default:
                    ((PhenixImageView) imageView).setRoundedCornersOverView(radius, radius, radius, radius, borderWidth, 0, scaleType);
                    break;
            }
            // As in setImageAlpha, the resource bypasses Phenix once the overlay is configured.
            imageView.setImageResource(resId);
        } else {
            displayImage(SchemeInfo.wrapRes(resId), imageView, 0,
                    new RoundedCornersBitmapProcessor((int) radius, (int) borderWidth,
                            RoundedCornersBitmapProcessor.CornerType.valueOf(cornerType.toString())));
        }
    }

    @Override
    public void displayImageAsync(String url, ImageView imageView, int placeholderImageResId) {
        displayImage(url, imageView, placeholderImageResId, new CircleTransform());
    }

    @Override
    public void displayImageWithSize(String url, ImageView imageView, int placeholderImageResId, int sizeInPx, int borderWidth) {
        displayImage(url, imageView, placeholderImageResId, new CircleTransform(sizeInPx, borderWidth));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int placeholderImageResId, int width, int height) {
        displayImage(url, imageView, placeholderImageResId, new CropBitmapProcessor(context, width, height));
    }

    @Override
    public void loadDrawableInto(ImageView imageView, final DrawableCallback callback) {
        // Only a PhenixImageView gets the listener; for any other view the callback is never
        // invoked. A success event without a drawable is also ignored.
        if (imageView instanceof PhenixImageView) {
            ((PhenixImageView) imageView).succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent finishEvent) {
                            if (finishEvent.getDrawable() != null) {
                                String url = finishEvent.getUrl();
                                callback.onDrawableLoaded(url, finishEvent.getDrawable());
                            }
                            return false;
                        }
                    }
            );
        }
    }

    /**
     * Every callback invocation is guarded, so a null callback still runs the fetch but reports
     * nothing.
     */
    private void loadImage(final String url, final BitmapLoadCallback callback) {
        final BitmapLoadCallback finalCallback = callback;
        Phenix.instance().load(url).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                // A static image whose bitmap is present and not recycled is handed over as the
                // Phenix bitmap itself, not a copy.
                if (hasValidBitmap(drawable)) {
                    if (finalCallback != null) {
                        finalCallback.onSuccess(url, drawable.getBitmap());
                    }
                } else if (drawable instanceof AnimatedImageDrawable) {
                    // The current frame is drawn first and the animation stopped afterwards. A
                    // zero intrinsic size or a failed allocation yields null, which is reported as
                    // an error.
                    Bitmap resource = drawableToBitmap(drawable);
                    ((AnimatedImageDrawable) drawable).stop();

                    if (resource != null) {
                        if (finalCallback != null) {
                            finalCallback.onSuccess(url, resource);
                        }
                    } else {
                        String gifMessage = "Phenix: Cannot fetch bitmap from AnimatedImageDrawable.";
                        if (finalCallback != null) {
                            finalCallback.onError(url, new RuntimeException(gifMessage));
                        }
                    }
                } else {
                    String errorMessage = "Phenix: No valid bitmap.";
                    if (finalCallback != null) {
                        finalCallback.onError(url, new RuntimeException(errorMessage));
                    }
                }
                return false;
            }

            private final boolean hasValidBitmap(BitmapDrawable drawable) {
                boolean result = false;
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        result = true;
                    }
                }
                return result;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent stateEvent) {
                if (finalCallback != null) {
                    String errorMessage = String.format("Phenix: [%d] load image fail.", stateEvent.getResultCode());
                    finalCallback.onError(url, new RuntimeException(errorMessage));
                }
                return false;
            }
        }).cancelListener(new IPhenixListener<CancelPhenixEvent>() {
            @Override
            public boolean onHappen(CancelPhenixEvent cancelEvent) {
                if (finalCallback != null) {
                    finalCallback.onCancel(url);
                }
                return false;
            }
        }).progressListener(1, new IPhenixListener<ProgressPhenixEvent>() {
            // One listener instance exists per request, so the flag makes onStart fire at most
            // once per load, on the first event with progress above 0.
            boolean progressReported = false;
            @Override
            public boolean onHappen(ProgressPhenixEvent progressPhenixEvent) {
                Log.i("ImageLoader", "progressPhenixEvent: " + progressPhenixEvent.getProgress());
                //loadingStart要触发一次就够了
                if (!progressReported && progressPhenixEvent.getProgress() > 0) {
                    progressReported = true;
                    if (finalCallback != null) {
                        finalCallback.onStart(url);
                    }
                }
                return false;
            }
        }).fetch();
    }

    /**
     * For a TUrlImageView, the placeholder id is also used as the error image, and the processor
     * is dropped for GIF URLs. A PhenixImageView lands in its two-argument setImageUrl, which uses
     * these options even when they are null, so its own cornerProcessors are not applied. Other
     * views get placeholder and error only for a non-zero id, and the processor applies regardless
     * of GIF.
     */
    private void displayImage(String url, ImageView imageView, int placeholderImageResId, final BitmapProcessor transformation) {
        if (imageView instanceof TUrlImageView) {
            TUrlImageView urlImageView = (TUrlImageView) imageView;
            urlImageView.setErrorImageResId(placeholderImageResId);
            urlImageView.setPlaceHoldImageResId(placeholderImageResId);
            PhenixOptions processors = null;
            if (transformation != null && !isGifUrl(url)) {
                processors = new PhenixOptions();
                processors.bitmapProcessors(new BitmapProcessor[]{transformation});
            }
            urlImageView.setImageUrl(url, processors);
        } else {
            PhenixCreator request = Phenix.instance().load(url);
            if (placeholderImageResId != 0) {
                request.placeholder(placeholderImageResId).error(placeholderImageResId);
            }
            request.bitmapProcessors(transformation != null ? new BitmapProcessor[]{transformation} : null).into(imageView);
        }
    }

    /**
     * Matching is case-insensitive. "a.GIF?w=1" and "x.gif" count as GIF, but "a.gif#top" does
     * not. Null or empty input gives false.
     */
    private boolean isGifUrl(String url) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            url = url.toLowerCase();
            isGif = url.endsWith(".gif") || url.contains(".gif?");
        }
        return isGif;
    }

    /**
     * Returns null when the drawable is null, either intrinsic dimension is zero or negative, or
     * allocation throws OutOfMemoryError.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            try {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                return bitmap;
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds are set to the intrinsic size only for drawing and then restored, so the
            // drawable's layout elsewhere is unchanged.
            Rect bounds = drawable.copyBounds();
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            drawable.setBounds(bounds);
        }
        return bitmap;
    }
}
