/*
 * Turns touch input on a zoomable image into pinch zoom, double-tap zoom steps, panning, flings
 * and tap callbacks, using zoomAt, panBy, animateZoomAt and related calls from ImageViewTouchBase.
 * onTouchEvent feeds every event to a ScaleGestureDetector and, when no pinch is in progress, to a
 * GestureDetector, whose GestureListener and ScaleListener call handleScroll, handleFling and the
 * zoom logic. On lift, the scale is snapped back to at least DEFAULT_SCALE, or handleActionUp
 * either reports a vertical drag beyond a 50dp threshold or recenters the image. skipNextTouchUp
 * links a handled fling to the ACTION_UP that ends it. Double taps step the zoom up by a third of
 * the max scale, then jump back to 1.
 */
package com.selberix.uikit.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.selberix.uikit.tool.UiUtils;

public class ImageViewTouch extends ImageViewTouchBase {

    protected ScaleGestureDetector scaleDetector;
    protected GestureDetector gestureDetector;
    protected GestureDetector.OnGestureListener gestureListener;
    protected ScaleGestureDetector.OnScaleGestureListener scaleListener;

    protected int touchSlop;
    private OnDoubleTapListener doubleTapListener;
    private OnSingleTapListener singleTapListener;
    private OnImageViewActionUpListener actionUpListener;

    private OnImageScaleListener imageScaleListener;
    private OnImageZoomListener imageZoomListener;

    protected boolean doubleTapEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean scrollEnabled = true;
    private int swipeThreshold;

    /**
     * Set by a handled fling so that the same ACTION_UP that triggered it skips the snap-back
     * block in onTouchEvent. Otherwise a zoom or handleActionUp would start while animatePanBy is
     * running.
     */
    private boolean skipNextTouchUp = false;

    static final float DEFAULT_SCALE = 1.0f;
    /**
     * Zoom step added per double tap. onDrawableChanged recomputes it as one third of the max
     * scale for each new drawable.
     */
    protected float doubleTapScale;
    /**
     * 1 while double taps zoom in; -1 once the max is reached, so the next double tap returns to
     * scale 1.
     */
    protected int doubleTapDirection;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouch(Context context) {
        super(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Detectors are built from the overridable getGestureListener and getScaleListener, so a
        // subclass listener takes effect here. swipeThreshold is 50dp converted to whole pixels.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        this.gestureListener = getGestureListener();
        this.scaleListener = getScaleListener();
        this.scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
        this.gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);

        this.doubleTapDirection = 1;
        this.swipeThreshold = UiUtils.dpToPxRounded(getContext(), 50);
    }

    public void setDoubleTapListener(OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    public void setSingleTapListener(OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setDoubleTapEnabled(boolean value) {
        doubleTapEnabled = value;
    }

    public void setOnImageViewActionUpListener(OnImageViewActionUpListener actionUpListener) {
        this.actionUpListener = actionUpListener;
    }

    public void setScaleEnabled(boolean value) {
        scaleEnabled = value;
    }

    public void setScrollEnabled(boolean value) {
        scrollEnabled = value;
    }

    public boolean getDoubleTapEnabled() {
        return doubleTapEnabled;
    }

    protected android.view.GestureDetector.OnGestureListener getGestureListener() {
        return new GestureListener();
    }

    protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return new ScaleListener();
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // GestureDetector confirms a single tap only after the double-tap timeout passes with
            // no second tap, so a double tap never reaches this listener.
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapEnabled) {
                userInteracted = true;
                // The step is clamped into the min to max range before the 200 ms animated zoom
                // centered on the tap point. The double-tap listener is called even when
                // double-tap zoom is disabled.
                float newScale = calculateDoubleTapScale(getScale(), getMaxScale());
                newScale = Math.min(getMaxScale(), Math.max(newScale, getMinScale()));
                animateZoomAt(newScale, e.getX(), e.getY(), 200f);
                invalidate();
            }
            if (doubleTapListener != null) {
                doubleTapListener.onDoubleTap();
            }

            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (isLongClickable()) {
                // Long press is suppressed while a pinch is running, so a two-finger hold does not
                // trigger a long click.
                if (!scaleDetector.isInProgress()) {
                    setPressed(true);
                    performLongClick();
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return handleScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return handleFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    protected void onDrawableChanged(Drawable drawable, Matrix matrix, float defaultMinZoom, float defaultMaxZoom) {
        super.onDrawableChanged(drawable, matrix, defaultMinZoom, defaultMaxZoom);
        this.doubleTapScale = getMaxScale() / 3f;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        /**
         * Once set, the field is not cleared anywhere shown here, so only the first qualifying
         * onScale call on this listener instance is used just to report the scale.
         */
        protected boolean scaleStarted = false;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float lastSpanDiff = detector.getCurrentSpan() - detector.getPreviousSpan();

            float targetScale = getScale() * detector.getScaleFactor();
            if (scaleEnabled) {
                // A call with no change in finger span, or before scaleStarted is set, does not
                // zoom. It only reports the current scale to imageScaleListener.
                if (scaleStarted && lastSpanDiff != 0) {
                    userInteracted = true;
                    // The lower clamp is 0.1 below min scale, which lets a pinch overshoot
                    // slightly. ACTION_UP and onZoomChanged then animate it back.
                    targetScale = Math.min(getMaxScale(), Math.max(targetScale, getMinScale() - 0.1f));
                    zoomAt(targetScale, detector.getFocusX(), detector.getFocusY());
                    // After a pinch the next double tap always zooms in, whatever direction the
                    // tap cycle had reached.
                    doubleTapDirection = 1;
                    invalidate();
                } else {
                    if (imageScaleListener != null) {
                        imageScaleListener.onScale(getScale());
                    }
                    if (!scaleStarted) {
                        scaleStarted = true;
                    }
                }
            }
            return true;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event goes to the scale detector first. The gesture detector sees events only
        // while no pinch is in progress, so a pinch never also produces scrolls, flings or taps.
        scaleDetector.onTouchEvent(event);

        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }

        if (skipNextTouchUp) {
            skipNextTouchUp = false;
        } else {
            // Masking strips the pointer index, so an ACTION_UP is matched whichever pointer
            // layout it carries.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_UP:
                    if (verticalDragEnabled) {
                        // With vertical drag on: at exactly scale 1 the drag result is handled,
                        // below 1 the scale animates back to 1 over 50 ms, and above 1 a zoom to
                        // the current scale is started. With vertical drag off, only a scale below
                        // 1 is corrected.
                        if (getScale() == DEFAULT_SCALE) {
                            handleActionUp();
                        } else if (getScale() < DEFAULT_SCALE) {
                            animateZoomTo(DEFAULT_SCALE, 50F);
                        } else {
                            animateZoomTo(getScale(), 50F);
                        }
                    } else {
                        if (getScale() < DEFAULT_SCALE) {
                            animateZoomTo(DEFAULT_SCALE, 50F);
                        }
                    }
                    break;
            }
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }

    protected void handleActionUp() {
        float[] matrixValues = new float[9];
        getDisplayMatrix().getValues(matrixValues);
        // Indices 2 and 5 of a Matrix value array are the x and y translation, which here is how
        // far the image has been dragged.
        float offsetX = matrixValues[2];
        float offsetY = matrixValues[5];
        // The action-up listener gets the offsets only when the vertical drag is larger than
        // swipeThreshold. For example, at density 3 the threshold is 150 px, so a 180 px drag is
        // reported and a 100 px drag recenters the image instead.
        if (actionUpListener != null && Math.abs(offsetY) > swipeThreshold) {
            actionUpListener.onActionUp(offsetX, offsetY);
        } else {
            center(true, true);
            // After recentering, bounds are reported only when the drag exceeded the unscaled
            // touch slop from the static ViewConfiguration.getTouchSlop.
            if (boundsListener != null && Math.abs(offsetY) > ViewConfiguration.getTouchSlop()) {
                boundsListener.onBoundsChanged(bounds.left, bounds.top, bounds.right, bounds.bottom);
            }
        }
    }

    @Override
    protected boolean handleDefaultScaleActionUp() {
        // Runs the drag handling only at exactly the default scale, and returns whether it ran.
        if (getScale() == DEFAULT_SCALE) {
            handleActionUp();
            return true;
        }
        return false;
    }

    @Override
    protected void onScaleChanged(float currentScale) {
        if (imageScaleListener != null) {
            imageScaleListener.onScale(currentScale);
        }
    }

    @Override
    protected void onZoomChanged(float currentZoom) {
        // Zoom below min scale is animated back to min without notifying the zoom listener. Only
        // an in-range zoom is reported.
        if (currentZoom < getMinScale()) {
            animateZoomTo(getMinScale(), 50F);
        } else {
            if (imageZoomListener != null) {
                imageZoomListener.onZoom(currentZoom);
            }
        }
    }

    /**
     * With max 6, the step is 2. From 1: 1 + 4 <= 6 gives 3. From 3: 3 + 4 > 6 flips the direction
     * and gives 6. The next call resets the direction and gives 1.
     */
    protected float calculateDoubleTapScale(float currentZoom, float maxZoom) {
        if (doubleTapDirection == 1) {
            if ((currentZoom + doubleTapScale * 2) <= maxZoom) {
                return currentZoom + doubleTapScale;
            }
            doubleTapDirection = -1;
            return maxZoom;
        }
        doubleTapDirection = 1;
        return 1f;//min scale
    }

    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scrollEnabled) {
            return false;
        }

        // Scrolls with a missing start event, several pointers, or an active pinch are left
        // unhandled so they cannot fight the zoom.
        if (e1 == null || e2 == null)
            return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        if (scaleDetector.isInProgress())
            return false;

        // At the default scale only mostly vertical drags pan, and only when vertical drag is
        // enabled. Any other scale pans freely on both axes.
        if (getScale() == DEFAULT_SCALE) {
            if (verticalDragEnabled && Math.abs(distanceY) > Math.abs(distanceX)) {
                // GestureDetector reports distance as previous minus current position, so the sign
                // is flipped to move the image with the finger.
                panBy(0f, -distanceY);
                invalidate();
                return true;
            }
        } else {
            userInteracted = true;
            panBy(-distanceX, -distanceY);
            invalidate();
            return true;
        }

        return false;
    }

    public boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!scrollEnabled) {
            return false;
        }

        if (e1 == null || e2 == null)
            return false;
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
        if (scaleDetector.isInProgress())
            return false;

        // Flings apply when zoomed, or at default scale when vertical drag is on. Either velocity
        // axis above 800 px/s qualifies.
        if (getScale() != DEFAULT_SCALE || verticalDragEnabled) {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();

            if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
                userInteracted = true;
                skipNextTouchUp = true;
                // Pans by half the finger travel over 300 ms. For example, e1.y 100 and e2.y 500
                // give diffY 400 and a 200 px pan.
                animatePanBy(diffX / 2, diffY / 2, 300);
                invalidate();
                return true;
            }
        }
        return false;
    }

    public boolean canScroll(int direction) {
        RectF bitmapRect = getBitmapRect();
        // bounds is refreshed from the current bitmap rectangle before the comparisons. The view
        // rectangle is taken in global screen coordinates.
        updateBounds(bitmapRect, bounds);
        Rect imageViewRect = new Rect();
        getGlobalVisibleRect(imageViewRect);

        if (null == bitmapRect) {
            return false;
        }

        // For a negative direction, scrolling is possible while the bitmap's right edge reaches
        // past the view's right edge by more than 1 px. Every other case compares the bitmap's
        // left edge with bounds.left, using the same 1 px margin.
        if (bitmapRect.right >= imageViewRect.right) {
            if (direction < 0) {
                return Math.abs(bitmapRect.right - imageViewRect.right) > 1;
            }
        }
        return Math.abs((bitmapRect.left - bounds.left)) > 1;
    }


    public void setImageScaleListener(OnImageScaleListener listener) {
        imageScaleListener = listener;
    }

    public void setImageZoomListener(OnImageZoomListener listener) {
        imageZoomListener = listener;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    public interface OnImageViewActionUpListener {
        void onActionUp(float translateX, float translateY);
    }

    public interface OnImageScaleListener {
        void onScale(float scale);
    }

    public interface OnImageZoomListener {
        void onZoom(float zoom);
    }

}
