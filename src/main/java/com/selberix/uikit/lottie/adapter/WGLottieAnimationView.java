/*
 * Extends Lottie's own view with display defaults and image helpers. Any LottieDrawable set on it,
 * other than a HalfScaleLottieDrawable, is drawn at half scale, and flipMode mirrors the drawing
 * horizontally or vertically around the view's centre. The layer type follows useHardwareLayer,
 * defaults to software, and is applied again after play, resume and setAnimation. Bitmaps loaded
 * through ImageHelper replace the composition's image assets by key, either resized to the asset's
 * declared size with a placeholder fallback, or composed into a bordered circle.
 */
package com.selberix.uikit.lottie.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.platformadapter.image.BitmapLoadCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.taobao.phenix.request.SchemeInfo;

/**
 * 封装WG item调用过程，屏蔽底层细节。
 */
public class WGLottieAnimationView extends LottieAnimationView {

    /**
     * Values for setFlipMode; any other value draws unflipped.
     */
    public static final int FLIP_NONE = 0;
    public static final int FLIP_HORIZONTAL = 1;
    public static final int FLIP_VERTICAL = 2;

    /**
     * Kept after the load it came with, so it also fires for any later composition set on this
     * view.
     */
    private CompositionLoadListener compositionListener;

    public WGLottieAnimationView(Context context) {
        super(context);
        initView();
    }

    public WGLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WGLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Applies the software-layer default at construction.
     */
    private void initView() {
        updateLayerType();
    }

    /**
     * False keeps rendering on a software layer.
     */
    private boolean useHardwareLayer = false;

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A HalfScaleLottieDrawable is set untouched. Any other LottieDrawable has its scale set
        // to 0.5 first, and other drawables pass straight through.
        if (drawable instanceof HalfScaleLottieDrawable) {
            super.setImageDrawable(drawable);
        } else {
            if (drawable instanceof LottieDrawable) {
                ((LottieDrawable) drawable).setScale(0.5f);
            }
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Read on every onDraw; setFlipMode invalidates so that a change shows.
     */
    private int flipMode = FLIP_NONE; // 默认不翻转

    @Override
    protected void onDraw(Canvas canvas) {
        if (flipMode == FLIP_HORIZONTAL) {
            canvas.save();
            // Mirrors x around the vertical centre line, so a 200 px wide view pivots at 100. Save
            // and restore keep the mirror from affecting anything drawn afterwards.
            canvas.scale(-1f, 1f, getMeasuredWidth() / 2, 0);
            super.onDraw(canvas);
            canvas.restore();
        } else if (flipMode == FLIP_VERTICAL) {
            canvas.save();
            // Applies the same mirror to y, around the horizontal centre line.
            canvas.scale(1f, -1f, 0, getMeasuredHeight() / 2);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void playAnimation() {
        // Each of these base calls is followed by updateLayerType, so the layer type chosen here
        // is the one in effect afterwards.
        super.playAnimation();
        updateLayerType();
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        updateLayerType();
    }

    @Override
    public void setAnimation(String assetName, CacheStrategy cacheStrategy) {
        super.setAnimation(assetName, cacheStrategy);
        updateLayerType();
    }

    private void updateLayerType() {
        // A software layer renders the view into an off-screen bitmap on the CPU; a hardware layer
        // uses a GPU texture.
        setLayerType(useHardwareLayer ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setUseHardwareLayer(boolean useHardwareLayer) {
        this.useHardwareLayer = useHardwareLayer;
        updateLayerType();
    }

    /**
     * Stores the listener before the load starts, so it is in place when setComposition runs.
     */
    public void setAnimation(String assetName, CompositionLoadListener listener) {
        this.compositionListener = listener;
        super.setAnimation(assetName);
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        super.setComposition(composition);
        // Fires after the base class has taken the composition, so getComposition() and its image
        // map are usable inside the callback.
        if (this.compositionListener != null) {
            this.compositionListener.onCompositionLoaded();
        }
    }

    /**
     * Makes the speed non-positive by flipping a positive one, then plays; a zero speed is left as
     * it is.
     */
    public void playForward() {
        if (getSpeed() > 0) {
            reverseAnimationSpeed();
        }
        playAnimation();
    }

    /**
     * Makes the speed non-negative by flipping a negative one, then plays.
     */
    public void playReverse() {
        if (getSpeed() < 0) {
            reverseAnimationSpeed();
        }
        playAnimation();
    }


    /**
     * 根据key，加载图片资源
     *
     * @param key            图片key
     * @param url            图片位置
     * @param placeholderRes 占位图
     */
    public void loadImageAsset(final String key, String url, int placeholderRes) {
        // Error, cancel, and a null or recycled bitmap all fall back to the placeholder resource.
        ImageHelper.display(getContext(), url, new BitmapLoadCallback() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onError(String url, Throwable error) {
                loadPlaceholderImage(key, placeholderRes);
            }

            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                // 图片无效时使用占位图
                if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                    loadPlaceholderImage(key, placeholderRes);
                    return;
                }
                // 因为lottie 图片大小和 lottie里的子图层有关联。如果不做处理的话 lottie加载图片大小就非期望图片大小。

                // 说明本身lottieComposition都没加载出来
                if (getComposition() == null || getComposition().getImages().get(key) == null) {
                    // Without a loaded composition or an asset under this key, the image is
                    // dropped and nothing retries.
                    return;
                } else {
                    // Stretches the bitmap to the asset's declared width and height, so a 1080x720
                    // download for a 256x256 asset becomes 256x256 and its aspect ratio is not
                    // kept.
                    Bitmap bitmap = Bitmap.createScaledBitmap(loadedBitmap, getComposition().getImages().get(key).getWidth(), getComposition().getImages().get(key).getHeight(), true);
                    updateBitmap(key, bitmap);
                }

            }

            @Override
            public void onCancel(String url) {
                loadPlaceholderImage(key, placeholderRes);
            }
        });
    }

    public void loadPlaceholderImage(final String key, int placeholderRes) {
        // Wraps the resource id into a source string for ImageHelper, so the placeholder goes
        // through the same loader and sizing as downloads.
        ImageHelper.display(getContext(), SchemeInfo.wrapRes(placeholderRes), new BitmapLoadCallback() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onError(String url, Throwable error) {
            }

            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                // 因为lottie 图片大小和 lottie里的子图层有关联。如果不做处理的话 lottie加载图片大小就非期望图片大小。

                // 说明本身lottieComposition都没加载出来
                if (getComposition() == null || getComposition().getImages().get(key) == null) {
                    // Same rule as the download path: with no composition or an unknown key, the
                    // image is dropped. Errors and cancels here leave the asset as it was.
                    return;
                } else {
                    Bitmap bitmap = Bitmap.createScaledBitmap(loadedBitmap, getComposition().getImages().get(key).getWidth(), getComposition().getImages().get(key).getHeight(), true);
                    updateBitmap(key, bitmap);
                }
            }

            @Override
            public void onCancel(String url) {
            }
        });
    }

    /**
     * 加载圆形图片
     *
     * @param key         图片key
     * @param url         图片地址
     * @param radius      内嵌图片半径，这个半径不是设置给{@link #loadPlaceholderImage(String, int)} 或 {@link #loadImageAsset(String, String, int)} 的 placeholderRes
     *                    这个是单独对内部子元素进行的scale，比如说 当前动画可设置的范围是512 ，想在里面显示100*100的圆形，那么你就应该设置100
     * @param borderWidth 边框宽度
     * @param borderColor 边框颜色
     */
    public void loadCircleImage(final String key, String url, final int radius, final float borderWidth, final int borderColor) {
        // Clears the key's current image before downloading; on error, cancel or an unusable
        // bitmap, the slot stays empty.
        updateBitmap(key, null);
        ImageHelper.display(getContext(), url, new BitmapLoadCallback() {
            @Override
            public void onStart(String url) {
            }

            @Override
            public void onError(String url, Throwable error) {
            }

            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                if (loadedBitmap == null || loadedBitmap.isRecycled()) {
                    return;
                }
                // 重点：画圆，用BitmapShader来画
                int size = (int) (radius + borderWidth * 2);
                // The canvas is radius plus a border on each side, so radius 100 and border 4 give
                // 108x108.
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                BitmapShader shader = new BitmapShader(loadedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix matrix = new Matrix();
                // Scale comes from the source width alone; a 400 px wide source with radius 100 is
                // drawn at 0.25.
                float scale = radius * 1.0f / loadedBitmap.getWidth();
                matrix.setScale(scale, scale);
                shader.setLocalMatrix(matrix);
                borderPaint.setShader(shader);
                // Integer halving puts the centre at 54 and the image circle's radius at 50 in the
                // example, so `radius` acts as the diameter.
                canvas.drawCircle(size / 2, size / 2, radius / 2, borderPaint);
                borderPaint.setShader(null);
                borderPaint.setColor(borderColor);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                // The stroke is centred on radius 52 with width 4, covering 50 to 54 around the
                // image.
                canvas.drawCircle(size / 2, size / 2, radius / 2 + borderWidth / 2, borderPaint);
                updateBitmap(key, bitmap);
            }

            @Override
            public void onCancel(String url) {
            }
        });
    }

    /**
     * 设置翻转模式
     */
    public void setFlipMode(int mode) {
        flipMode = mode;
        // Triggers onDraw with the new mode.
        invalidate();
    }


    /**
     * Notified from setComposition each time a composition is applied.
     */
    public interface CompositionLoadListener {
        void onCompositionLoaded();
    }

}
