package com.selberix.uikit.widget.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed and moved. The base matrix lays the drawable into the
 * view as the display type says; the user's zoom and pan live in a second matrix on top of it,
 * so a scale of 1 is the laid-out picture. Zoom stays within 1..3.
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The drawable at its own size. */
        NONE,
        /** The drawable scaled to fit the view, up or down. */
        FIT_TO_SCREEN,
        /** The drawable scaled down to fit the view when it is bigger. */
        FIT_IF_BIGGER
    }

    public interface OnDrawableScrollListener {
        void onDrawableScroll(float distanceX, float distanceY);
    }

    public interface OnBoundsChangedListener {
        void onBoundsChanged(float left, float top, float right, float bottom);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /** Where the picture would lie once centred: the limits of a pan. */
    protected RectF bounds = new RectF();
    protected boolean userInteracted;
    /** At scale 1 a vertical drag moves the picture (e.g. to dismiss it) instead of doing nothing. */
    protected boolean verticalDragEnabled;
    protected OnBoundsChangedListener boundsListener;
    private OnDrawableScrollListener drawableScrollListener;
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        super(context);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != displayType) {
            displayType = type;
            resetMatrix();
        }
    }

    public void setCanDrag(boolean canDrag) {
        verticalDragEnabled = canDrag;
    }

    public void setOnDrawableScrollListener(OnDrawableScrollListener listener) {
        drawableScrollListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetMatrix();
        }
    }

    private void resetMatrix() {
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            float dw = drawable.getIntrinsicWidth();
            float dh = drawable.getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                float fit = Math.min(getWidth() / dw, getHeight() / dh);
                float scale = displayType == DisplayType.FIT_TO_SCREEN ? fit
                        : displayType == DisplayType.FIT_IF_BIGGER ? Math.min(1f, fit) : 1f;
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
            }
        }
        applyMatrix();
        if (drawable != null) {
            onDrawableChanged(drawable, baseMatrix, MIN_SCALE, MAX_SCALE);
        }
    }

    private void applyMatrix() {
        setImageMatrix(getDisplayMatrix());
    }

    /** Told when a new drawable is laid out, with its base matrix and zoom limits. */
    protected void onDrawableChanged(Drawable drawable, Matrix matrix, float defaultMinZoom, float defaultMaxZoom) {
    }

    /** Told when a zoom animation has ended, with the scale reached. */
    protected void onScaleChanged(float currentScale) {
    }

    /** Told on every zoom step. */
    protected void onZoomChanged(float currentZoom) {
    }

    /** Lets a subclass handle the end of a fling at scale 1; false centres the picture. */
    protected boolean handleDefaultScaleActionUp() {
        return false;
    }

    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /** The picture's rectangle on screen, or null without a drawable. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        return rect;
    }

    /** Puts into out where the picture would lie after centring. */
    protected void updateBounds(RectF bitmapRect, RectF out) {
        if (bitmapRect == null) {
            out.setEmpty();
            return;
        }
        out.set(bitmapRect);
        out.offset(centerDelta(bitmapRect.left, bitmapRect.right, getWidth()), centerDelta(bitmapRect.top, bitmapRect.bottom, getHeight()));
    }

    /** A side smaller than the view is centred; a bigger one leaves no gap at either edge. */
    private static float centerDelta(float start, float end, int viewSize) {
        float size = end - start;
        if (size < viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0f;
    }

    public void center(boolean horizontal, boolean vertical) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0f;
        float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0f;
        if (dx != 0f || dy != 0f) {
            suppMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
        updateBounds(getBitmapRect(), bounds);
    }

    public void zoomAt(float scale, float centerX, float centerY) {
        scale = Math.min(scale, getMaxScale());
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
        center(true, true);
        onZoomChanged(getScale());
    }

    public void animateZoomTo(float scale, float durationMs) {
        animateZoomAt(scale, getWidth() / 2f, getHeight() / 2f, durationMs);
    }

    public void animateZoomAt(final float scale, final float centerX, final float centerY, float durationMs) {
        final float start = getScale();
        ValueAnimator animator = ValueAnimator.ofFloat(start, Math.min(scale, getMaxScale()));
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomAt((Float) animation.getAnimatedValue(), centerX, centerY);
                if (animation.getAnimatedFraction() >= 1f) {
                    onScaleChanged(getScale());
                }
            }
        });
        animator.start();
    }

    /** Moves the picture; beyond scale 1, or at scale 1 without vertical drag, only within its bounds. */
    public void panBy(float dx, float dy) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        if (!(verticalDragEnabled && getScale() == MIN_SCALE)) {
            dx = clampPan(dx, rect.left, rect.right, getWidth());
            dy = clampPan(dy, rect.top, rect.bottom, getHeight());
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        updateBounds(getBitmapRect(), bounds);
        if (drawableScrollListener != null) {
            drawableScrollListener.onDrawableScroll(dx, dy);
        }
    }

    private static float clampPan(float delta, float start, float end, int viewSize) {
        if (end - start <= viewSize) {
            return 0f;
        }
        return Math.max(viewSize - end, Math.min(-start, delta));
    }

    public void animatePanBy(final float dx, final float dy, int durationMs) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float done;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                panBy(dx * (fraction - done), dy * (fraction - done));
                done = fraction;
                if (animation.getAnimatedFraction() >= 1f && !handleDefaultScaleActionUp()) {
                    center(true, true);
                }
            }
        });
        animator.start();
    }
}
