/*
 * Plays a Lottie animation into a TextureView by rendering each frame on a dedicated HandlerThread
 * instead of in the view's own draw pass. The view reads Lottie's styleable attributes and loads
 * compositions from assets. It owns one LottieDrawable that it shares with the inner
 * DrawingThread, which is created when the SurfaceTexture becomes available and quit when it is
 * destroyed. The playing, progress and compositionLoaded fields are shared between threads:
 * UI-side methods set them and send MSG_DRAW or MSG_CLEAR, and the thread advances progress by
 * elapsed time, draws, and reschedules itself while running is true. Image assets can be swapped
 * at runtime, including a bordered circular crop built from a downloaded bitmap.
 */
package com.selberix.uikit.lottie.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.selberix.library.log.Logger;
import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.core.platformadapter.image.BitmapLoadCallback;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.airbnb.lottie.R;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 在独立线程中绘制 Lottie 动画的 TextureView。
 */
public class LottieAnimationTextureView extends TextureView implements TextureView.SurfaceTextureListener, LottieAnimationController {
    /**
     * True while the drawing loop should advance frames. pause() and play() set it; stop() and
     * resume() clear it, and so does the thread when a non-looping run reaches its end.
     */
    private boolean playing;
    /**
     * Playback position in 0..1 that the drawing thread advances. It is kept apart from the
     * drawable's own progress and pushed into the drawable before each frame.
     */
    private float progress;
    /**
     * Gate for the drawing thread: frames are drawn only after setComposition or a surface resize
     * has set this.
     */
    private boolean compositionLoaded;
    /**
     * Exists only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed, so every use
     * checks for null first.
     */
    private DrawingThread drawingThread;

    /**
     * Single drawable for the view's lifetime. Compositions, scale, image assets and value
     * callbacks all go onto it, and the drawing thread draws it.
     */
    private final LottieDrawable lottieDrawable = new LottieDrawable();
    /**
     * Pending asset load. It is cancelled before a new load starts, so an older composition cannot
     * arrive after a newer request.
     */
    private Cancellable animationTask;

    public LottieAnimationTextureView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public LottieAnimationTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public LottieAnimationTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LottieAnimationTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * Reads the attribute set declared for LottieAnimationView, so XML can use the same lottie_*
     * attributes. Every constructor routes here.
     */
    private void applyAttributes(@Nullable AttributeSet set) {
        TypedArray ta = getContext().obtainStyledAttributes(set, R.styleable.LottieAnimationView);

        ta.getInt(R.styleable.LottieAnimationView_lottie_cacheStrategy, LottieAnimationView.CacheStrategy.Weak.ordinal());
        // Asset loading is skipped in the layout editor preview.
        if (!isInEditMode()) {
            if (ta.hasValue(R.styleable.LottieAnimationView_lottie_fileName)) {
                String fileName = ta.getString(R.styleable.LottieAnimationView_lottie_fileName);
                if (fileName != null) {
                    setAnimation(fileName);
                }
            }
        }

        // autoPlay only marks the view as playing here. Frames start once the surface exists and a
        // composition has loaded.
        if (ta.getBoolean(R.styleable.LottieAnimationView_lottie_autoPlay, false)) {
            play();
        }
        if (ta.getBoolean(R.styleable.LottieAnimationView_lottie_loop, false)) {
            // The drawing loop reads this repeat count back through isLooping() and keeps wrapping
            // progress instead of stopping at the end.
            lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
        }

        setImageAssetsFolder(ta.getString(R.styleable.LottieAnimationView_lottie_imageAssetsFolder));
        setProgress(ta.getFloat(R.styleable.LottieAnimationView_lottie_progress, 0));
        lottieDrawable.enableMergePathsForKitKatAndAbove(ta.getBoolean(R.styleable.LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove, false));
        if (ta.hasValue(R.styleable.LottieAnimationView_lottie_colorFilter)) {
            SimpleColorFilter filter = new SimpleColorFilter(ta.getColor(R.styleable.LottieAnimationView_lottie_colorFilter, 0));
            // The "**" key path matches every content node, so the tint applies to the whole
            // animation.
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<ColorFilter>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        }
        // Without a lottie_scale attribute, the drawable is drawn at half its composition size.
        if (ta.hasValue(R.styleable.LottieAnimationView_lottie_scale)) {
            lottieDrawable.setScale(ta.getFloat(R.styleable.LottieAnimationView_lottie_scale, 1f));
        } else {
            lottieDrawable.setScale(0.5f);
        }
        // Recycled once every value has been read; the TypedArray must not be used after this.
        ta.recycle();


        // Registering this view as the drawable callback routes invalidations to
        // invalidateDrawable, which ignores them, so only the drawing thread paints.
        lottieDrawable.setCallback(this);
        setSurfaceTextureListener(this);
        // Non-opaque, so the transparent pixels written by each frame's clear show the content
        // behind the view.
        setOpaque(false);
    }

    /**
     * 设置动画数据源。
     */
    public void setAnimation(String fileName) {
        // resume() resets progress to 0, stops the drawing loop and fires onAnimationEnd before
        // the new load starts.
        resume();
        cancelAnimationTask();
        // Loads asynchronously from the app's assets; the listener runs later and hands the result
        // to setComposition.
        animationTask = LottieComposition.Factory.fromAssetFileName(getContext(), fileName, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                setComposition(composition);
            }
        });
    }

    private void cancelAnimationTask() {
        if (animationTask != null) {
            animationTask.cancel();
            animationTask = null;
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        lottieDrawable.setCallback(this);
        // Stops the loop and queues a clear, so frames of the previous composition are not left on
        // screen.
        if (drawingThread != null) {
            drawingThread.stopAndClear();
        }
        // LottieDrawable.setComposition returns false when the same composition is already set. In
        // that case size and playback are left alone.
        if (lottieDrawable.setComposition(composition)) {
            // Scale is forced back to 0.5 here, overriding any lottie_scale or setScale value
            // given earlier.
            lottieDrawable.setScale(.5f);
            compositionLoaded = true;
            // Layout params must already exist, so the view needs a parent. The view is resized to
            // the drawable's intrinsic size, which is the composition bounds times the scale; for
            // example, 400x300 at 0.5 gives 200x150 px.
            if (getLayoutParams().width != lottieDrawable.getIntrinsicWidth() ||
                    getLayoutParams().height != lottieDrawable.getIntrinsicHeight()) {
                getLayoutParams().width = lottieDrawable.getIntrinsicWidth();
                getLayoutParams().height = lottieDrawable.getIntrinsicHeight();
                requestLayout();
            }
            // stopAndClear cleared running, so a view that was playing has its loop restarted for
            // the new composition.
            if (drawingThread != null && isPlaying()) {
                drawingThread.setRunning(true);
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        // The drawing loop reads this back through isLooping() on every frame.
        lottieDrawable.loop(looping);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void play() {
        // Starts from the beginning: progress goes to 0, listeners get onAnimationStart, then
        // pause() sets playing and starts the loop.
        progress = 0f;
        notifyAnimationStart();
        pause();
    }

    @Override
    public void pause() {
        // Marks the view as playing. If the surface is ready, setRunning(true) sends the MSG_DRAW
        // that starts the frame loop; without a surface, the loop starts once the thread's looper
        // is prepared.
        playing = true;
        if (drawingThread != null) {
            drawingThread.setRunning(true);
        }
    }

    @Override
    public void resume() {
        // Resets to the first frame: the loop stops after its current pass, playing is cleared,
        // the drawable returns to progress 0 and listeners get onAnimationEnd.
        progress = 0f;

        if (drawingThread != null) {
            drawingThread.stopDrawing();
        }

        playing = false;
        lottieDrawable.setProgress(0f);

        notifyAnimationEnd();
    }

    @Override
    public void stop() {
        // Only clears the flag. The next MSG_DRAW takes the not-playing branch and does not
        // reschedule, which leaves the last frame on screen and progress where it was.
        playing = false;
    }

    /**
     * Start and end callbacks run on the UI thread, and the update callback is posted there from
     * the drawing thread. Listeners are held by strong references.
     */
    private List<AnimationListener> listeners = new ArrayList<>();

    /**
     * 注意防止内存泄露。
     *
     * @param listener 监听
     */
    public void addAnimationListener(AnimationListener listener) {
        // Null listeners are ignored. Duplicates are kept and called once per registration.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void setImageAssetsFolder(String imageAssetsFolder) {
        lottieDrawable.setImagesAssetsFolder(imageAssetsFolder);
    }

    @Override
    public void setImageAssetDelegate(ImageAssetDelegate assetDelegate) {
        lottieDrawable.setImageAssetDelegate(assetDelegate);
    }

    public void setScale(float scale) {
        // Resizes only on a real change; for example, going from 0.5 to 1 doubles the layout width
        // and height. Layout params must be non-null.
        if (lottieDrawable.getScale() != scale) {
            lottieDrawable.setScale(scale);
            getLayoutParams().width = lottieDrawable.getIntrinsicWidth();
            getLayoutParams().height = lottieDrawable.getIntrinsicHeight();
            requestLayout();
        }
    }

    public float getScale() {
        return lottieDrawable.getScale();
    }

    @Override
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        // While playing, the MSG_DRAW sent by setRunning(false) draws one frame at this position
        // and does not reschedule, so the loop stops. When not playing, that one frame is drawn too.
        this.progress = progress;
        lottieDrawable.setProgress(progress);
        if (drawingThread != null) {
            drawingThread.setRunning(false);
        }
    }

    @Override
    @FloatRange(from = 0, to = 1)
    public float getProgress() {
        // Reads the drawable, which the loop sets just before each draw, so this reports the last
        // drawn position, one step behind the loop's progress field.
        return lottieDrawable.getProgress();
    }

    /**
     * Runs on the caller's thread; play() and resume() call it from the UI thread.
     */
    private void notifyAnimationStart() {
        if (!listeners.isEmpty()) {
            for (AnimationListener listener : listeners) {
                listener.onAnimationStart();
            }
        }
    }

    private void notifyAnimationEnd() {
        if (!listeners.isEmpty()) {
            for (AnimationListener listener : listeners) {
                listener.onAnimationEnd();
            }
        }
    }

    /**
     * Called only through View.post from the drawing thread, so listeners see it on the UI thread,
     * once each time the loop stops without rescheduling.
     */
    private void notifyAnimationUpdate() {
        if (!listeners.isEmpty()) {
            for (AnimationListener listener : listeners) {
                listener.onAnimationUpdate();
            }
        }
    }

    /**
     * 利用id取得bitmap
     *
     * @param id     id
     * @param bitmap bitmap
     * @return bitmap
     */
    @Override
    @Nullable
    public Bitmap fetchImageBitmap(String id, @Nullable Bitmap bitmap) {
        // Replaces the image asset with this id. LottieDrawable.updateBitmap returns the bitmap
        // previously held for it, or null.
        return lottieDrawable.updateBitmap(id, bitmap);
    }

    /**
     * 圆形图片。
     *
     * @param key         动画中的图像id。
     * @param url         图片地址
     * @param radius      半径。
     * @param borderWidth 边宽
     * @param borderColor 边颜色。可以是透明色。
     */
    public void loadCircularImage(final String key, String url, final int radius, final float borderWidth, final int borderColor) {
        // Passing null first drops this key's previous image while the download runs. On error or
        // cancel, the slot stays empty.
        fetchImageBitmap(key, null);
        ImageHelper.display(getContext(), url, new BitmapLoadCallback() {
            @Override
            public void onStart(String url) {

            }

            @Override
            public void onError(String url, Throwable error) {

            }

            @Override
            public void onSuccess(String url, Bitmap loadedBitmap) {
                if (loadedBitmap != null && !loadedBitmap.isRecycled()) {
                    // 重点：画圆，用BitmapShader来画
                    int size = (int) (radius + borderWidth * 2);
                    // The output square is the circle's width plus a border on each side: radius
                    // 100 and border 4 give 108x108.
                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint borderPaint = new Paint();
                    borderPaint.setAntiAlias(true);
                    BitmapShader shader = new BitmapShader(loadedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    Matrix matrix = new Matrix();
                    // Scale comes from the source width alone; a 200 px wide source gets 0.5 and
                    // becomes 100 px wide. Its height scales by the same factor, and CLAMP repeats
                    // edge pixels wherever the image falls short.
                    float scale = radius * 1.0f / loadedBitmap.getWidth();
                    matrix.setScale(scale, scale);
                    // Shifts the image by the border, so in the example it starts at 4,4 and lines
                    // up with the circle.
                    matrix.postTranslate(borderWidth, borderWidth);
                    shader.setLocalMatrix(matrix);
                    borderPaint.setShader(shader);
                    // Integer halving puts the centre at 54 and the radius at 50, so the image
                    // circle spans 4 to 104 and `radius` acts as the diameter. An odd value such
                    // as 101 rounds down to 50.
                    canvas.drawCircle(size / 2, size / 2, radius / 2, borderPaint);
                    borderPaint.setShader(null);
                    borderPaint.setColor(borderColor);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(borderWidth);
                    // The stroke is centred on its radius, so radius 52 with width 4 covers 50 to
                    // 54, from the image's edge out to the bitmap's edge.
                    canvas.drawCircle(size / 2, size / 2, radius / 2 + borderWidth / 2, borderPaint);
                    fetchImageBitmap(key, bitmap);
                }
            }

            @Override
            public void onCancel(String url) {

            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new SurfaceTexture gets its own thread and Surface wrapper. The thread releases
        // that Surface when its looper exits.
        drawingThread = new DrawingThread(new Surface(surface));
        drawingThread.start();
        // Sets the rectangle later passed to lockCanvas to the full surface size.
        drawingThread.setSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (lottieDrawable.getComposition() != null) {
            // Fits the composition inside the new size while keeping its aspect ratio. A 300x200
            // surface with 600x600 bounds gives scales of 0.5 and 0.33, and the smaller one is
            // used.
            float scaleX = width * 1.0f / lottieDrawable.getComposition().getBounds().width();
            float scaleY = height * 1.0f / lottieDrawable.getComposition().getBounds().height();
            this.compositionLoaded = true;
            lottieDrawable.setScale(Math.min(scaleX, scaleY));
            // When idle, one MSG_DRAW with arg1 set to 1 repaints at the new scale. While playing,
            // the next loop frame picks up the new scale instead.
            if (drawingThread != null && !isPlaying()) {
                drawingThread.setRunning(false);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Quitting drops queued frames and ends the looper; the thread then releases its Surface.
        if (drawingThread != null) {
            drawingThread.quit();
            drawingThread = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself after this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        // 由绘制线程负责绘制，忽略 drawable 的重绘请求
    }

    /**
     * Start comes from play(). End comes from resume(), and so also from setAnimation. Update
     * comes after the drawing loop stops without rescheduling, such as at the end of a non-looping
     * run.
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationUpdate();

        void onAnimationEnd();
    }


    /**
     * 绘制的线程。
     */
    class DrawingThread extends HandlerThread implements Handler.Callback {
        /**
         * Target spacing between frames, about 33 per second; a slower frame stretches the step
         * instead.
         */
        private static final int FRAME_INTERVAL_MS = 30;
        /**
         * When setRunning(false) sends this message, arg1 is 1, which asks for a single paint even
         * when not playing.
         */
        private static final int MSG_DRAW = 100;
        private static final int MSG_CLEAR = 101;
        /**
         * Created on this thread in onLooperPrepared and read from the UI thread, hence volatile.
         * It is null until the looper runs, and callers skip sending while it is null.
         */
        private volatile Handler handler;
        /**
         * While true, each drawn frame schedules the next MSG_DRAW; clearing it ends the loop
         * after the current frame.
         */
        private boolean running;

        private Surface surface;
        /**
         * Region passed to lockCanvas; it stays empty until setSurfaceSize runs.
         */
        private Rect dirtyRect;

        DrawingThread(Surface surface) {
            super("DrawingThread");
            this.surface = surface;
            this.dirtyRect = new Rect();

            // Runs on the constructing thread, before start(), to clear whatever the surface
            // already holds.
            clearCanvas();
        }

        @Override
        protected void onLooperPrepared() {
            // Bound to this thread's looper, so handleMessage and all drawing run here.
            handler = new Handler(getLooper(), this);
            // Overrides any running value set before the looper existed, so the first MSG_DRAW
            // loops if playing has been set by then.
            running = true;

            handler.sendEmptyMessage(MSG_DRAW);
        }

        @Override
        public void run() {
            // Blocks in the message loop until quit(). The Surface is released here, on this
            // thread, after the last message.
            super.run();
            surface.release();
        }

        @Override
        public boolean quit() {
            running = false;
            if (handler != null) {
                // Dropping queued messages first keeps a pending frame from drawing to a surface
                // that is released once the loop ends.
                handler.removeCallbacksAndMessages(null);
            }
            return super.quit();
        }

        @Override
        public boolean handleMessage(Message msg) {
            boolean handle = false;
            switch (msg.what) {
                case MSG_DRAW:
                    // Nothing is animated without a loaded composition or while not playing. This
                    // branch never reschedules, so the loop ends here.
                    if (lottieDrawable.getComposition() == null || !compositionLoaded || !playing) {
                        // A single draw requested while not playing paints the current state once.
                        if (msg.arg1 == 1 && lottieDrawable.getComposition() != null && compositionLoaded) {
                            drawFrame();
                        }
                        handle = true;
                        break;
                    }
                    // Timing the draw lets a slow frame advance progress by its real cost.
                    long startTime = System.currentTimeMillis();
                    final long duration = (long) lottieDrawable.getComposition().getDuration();

                    // The drawable is set to the loop's position before drawing, so the shared
                    // progress field decides what is shown.
                    lottieDrawable.setProgress(progress);
                    drawFrame();

                    long frameTimeMs = System.currentTimeMillis() - startTime;
                    long delay = Math.max(FRAME_INTERVAL_MS, frameTimeMs);
                    // Progress moves by elapsed time over duration. For a 1500 ms animation, a 10
                    // ms frame advances 30/1500 = 0.02 and a 45 ms frame advances 0.03.
                    progress += 1f * delay / duration;

                    // A non-looping run ends once progress reaches or passes 1. The flags are
                    // cleared, the last frame is drawn, and one more MSG_DRAW is queued, which
                    // finds playing false and only returns.
                    if (!lottieDrawable.isLooping() && progress >= 1) {
                        playing = false;
                        running = false;

                        // 非循环动画播放结束，停在最后一帧
                        lottieDrawable.setProgress(1f);
                        drawFrame();
                        scheduleNextFrame();
                    }
                    // Wraps a looping run back into 0..1, so 1.01 becomes 0.01. A finished
                    // non-looping run is left holding this wrapped value.
                    progress = progress % 1f;

                    // When the loop stops, the outer view's post() delivers onAnimationUpdate on
                    // the UI thread.
                    if (!running) {
                        if (!listeners.isEmpty()) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyAnimationUpdate();
                                }
                            });
                        }
                    } else {
                        // Subtracting the draw time keeps frames about 30 ms apart. A frame longer
                        // than 30 ms gives a negative delay, which Handler treats as zero.
                        handler.sendEmptyMessageDelayed(MSG_DRAW, FRAME_INTERVAL_MS - frameTimeMs);
                    }
                    break;
                // Clears only, without rescheduling.
                case MSG_CLEAR:
                    clearCanvas();
                    break;
                default:
                    break;
            }
            // True only for the not-playing branch. With false, the plain Handler's empty
            // handleMessage also runs, so the value does not change behaviour.
            return handle;
        }

        private void clearCanvas() {
            try {
                // Any exception while locking or posting, such as from a released surface, is
                // logged and that paint is skipped.
                Canvas canvas = surface.lockCanvas(dirtyRect);
                if (canvas != null) {
                    canvas.drawColor(Color.WHITE);
                    // SRC mode writes transparent pixels outright instead of blending, so the
                    // surface ends fully cleared.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (Exception ignore) {
                Logger.warn(ignore);
            }
        }

        /**
         * Clears the same way as clearCanvas, then lets the drawable paint at its current progress
         * and scale before the buffer is posted.
         */
        private void drawFrame() {
            try {
                Canvas canvas = surface.lockCanvas(dirtyRect);
                if (canvas != null) {
                    canvas.drawColor(Color.WHITE);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
                    lottieDrawable.draw(canvas);
                    surface.unlockCanvasAndPost(canvas);
                }
            } catch (Exception ignore) {
                Logger.warn(ignore);
            }
        }

        private void scheduleNextFrame() {
            // Fixed 30 ms delay, used only after a non-looping run has finished.
            handler.sendEmptyMessageDelayed(MSG_DRAW, FRAME_INTERVAL_MS);
        }

        public void setSurfaceSize(int width, int height) {
            // Only the rectangle changes; no redraw is triggered.
            dirtyRect.set(0, 0, width, height);
        }

        /**
         * Always enqueues a MSG_DRAW. With true, it restarts the loop if playing; with false, it
         * asks for one paint of the current state and lets the loop stop.
         */
        public void setRunning(boolean running) {
            this.running = running;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_DRAW, running ? 0 : 1, 0));
            }
        }

        public void stopDrawing() {
            // Only clears the flag. A frame already queued still runs; it just does not
            // reschedule.
            this.running = false;
        }

        public void stopAndClear() {
            this.running = false;
            if (handler != null) {
                // Removing queued draws first makes the clear the next paint, so nothing from the
                // old state follows it.
                handler.removeMessages(MSG_DRAW);
                handler.sendEmptyMessage(MSG_CLEAR);
            }
        }
    }
}
