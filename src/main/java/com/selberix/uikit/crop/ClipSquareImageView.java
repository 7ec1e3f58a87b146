/*
 * Shows a drawable in matrix mode under a ClipSquareView frame, lets the user pan, pinch and
 * double-tap zoom it while keeping it pushed over the frame, and then cuts the framed pixels out
 * of the view. On the first global layout, baseMatrix is built from the drawable and frame sizes;
 * every gesture after that edits only suppMatrix, and the matrix shown is baseMatrix followed by
 * suppMatrix. setClipView must be called, and the frame's rectangle set, before the first layout,
 * since setup and clamping read the frame's size. Touches go through TouchHandler, and double taps
 * post a ZoomAnimator on the view.
 */
package com.selberix.uikit.crop;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ClipSquareImageView extends ImageView implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Receives every touch through onTouch and owns the gesture detectors and the drag state.
     */
    private TouchHandler touchHandler;
    /**
     * Set on the first layout pass so the base matrix is built only once; later layouts, even
     * after a size change, keep it.
     */
    private boolean initialized;

    /**
     * Zoom levels are measured on suppMatrix alone, so 1.0 means the base fit with no extra zoom;
     * double tap goes from below MID to MID, then to MAX, then back to MIN.
     */
    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 2.0f;
    public static final float MAX_SCALE = 4.0f;
    /**
     * Equal to ClipSquareView.clipRadius; initBaseMatrix uses it as the image offset when the
     * image's long side runs along the view's long side, matching the frame's inset there.
     */
    private static final int DEFAULT_PADDING = 2;

    private float minScale = MIN_SCALE;
    private float midScale = MID_SCALE;
    private float maxScale = MAX_SCALE;

    /**
     * baseMatrix fits the drawable to the frame, suppMatrix holds the user's zoom and pan, and
     * displayMatrix is reused on each call to hold their product.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();
    private Matrix displayMatrix = new Matrix();

    /**
     * Reused by getDisplayRect, so a rect it returned is overwritten by the next call.
     */
    private final RectF drawableRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ClipSquareView clipView;

    /**
     * Scale type is forced to MATRIX so that setImageMatrix takes effect, and the view listens to
     * its own touches.
     */
    public ClipSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(this);
        touchHandler = new TouchHandler(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener stays registered only while attached; onGlobalLayout does the one-time
        // setup once the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Waits for layout because getWidth and getHeight are zero until the view has been
        // measured and placed.
        if (!initialized) {
            initBaseMatrix();
        }
    }

    public void setClipView(ClipSquareView clipView) {
        this.clipView = clipView;
    }

    /**
     * Scales the drawable by the larger of the two frame-to-drawable ratios, so it covers the
     * frame on both axes, then centres it along its long side and lines it up with the frame on
     * the other. Example: a 1000x500 drawable and a 1076x1076 frame in a 1080x1920 view give
     * ratios 1.076 and 2.152, so the scale is 2.152; the 2152 wide image is placed at x -536 and y
     * (1920-1076)/2 = 422, the frame's top. With no drawable, initialized still becomes true and
     * no matrix is set.
     */
    private void initBaseMatrix() {
        initialized = true;
        super.setScaleType(ScaleType.MATRIX);
        Drawable d = getDrawable();
        if (d != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();

            float clipViewWidth = clipView.getClipViewWidth();
            float clipViewHeight = clipView.getClipViewHeight();

            // the larger scale, so the image covers the clip area
            float widthScale = clipViewWidth / drawableWidth;
            float heightScale = clipViewHeight / drawableHeight;
            // The negated test also picks heightScale when widthScale is NaN; on a tie both are
            // the same value.
            if (!(widthScale > heightScale)) {
                widthScale = heightScale;
            }

            baseMatrix.setScale(widthScale, widthScale);

            // 移动图
            if (drawableWidth > drawableHeight) {
                // Centres the scaled width in the view; it is negative when the image is wider
                // than the view, shifting it left.
                float leftRight = (viewWidth - widthScale * drawableWidth) / 2;
                if (viewWidth > viewHeight) {
                    baseMatrix.postTranslate(leftRight, DEFAULT_PADDING);
                } else {
                    // In a portrait view the frame is vertically centred, so its top sits at half
                    // the leftover height.
                    baseMatrix.postTranslate(leftRight, (viewHeight - clipViewHeight) / 2);
                }
            } else {
                // Mirror of the branch above for tall or square images: centred vertically, and
                // lined up with the frame's left edge on x.
                float topBottom = (viewHeight - widthScale * drawableHeight) / 2;
                if (viewWidth > viewHeight) {
                    baseMatrix.postTranslate((viewWidth - clipViewWidth) / 2, topBottom);
                } else {
                    baseMatrix.postTranslate(DEFAULT_PADDING, topBottom);
                }
            }
            // Clears any earlier zoom and pan and shows baseMatrix alone, without clamping.
            resetSuppMatrix();
        }
    }

    private void resetSuppMatrix() {
        if (suppMatrix == null) {
            return;
        }

        suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Composes baseMatrix then suppMatrix into the shared displayMatrix; callers all get that same
     * instance, so its value changes on the next call.
     */
    private Matrix getDisplayMatrix(){
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touchHandler.handleTouch(event);
    }

    /**
     * Schedules r for the next animation frame on API 16 and above, otherwise after a fixed 16 ms
     * delay.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void postOnAnimationCompat(View v, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.postOnAnimation(r);
        } else {
            v.postDelayed(r, 16);
        }
    }

    /**
     * Every gesture change goes through here; translation is corrected before the matrix is shown,
     * so the drawable is pushed back over the frame first.
     */
    private void applyDisplayMatrix() {
        clampTranslation();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Maps the drawable through the current matrix and adds one translation to suppMatrix that
     * moves any edge lying inside the frame back out to the frame's edge. Example: with the frame
     * top at 422, a drawable top at 450 gives deltaY -28. The bottom and right checks run after
     * the top and left ones, so when the drawable is shorter or narrower than the frame they win
     * and align its bottom or right edge.
     */
    private void clampTranslation() {
        RectF drawableRect = getDisplayRect(getDisplayMatrix());
        if (drawableRect == null) {
            return;
        }

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // gap between the view edges and the clip area
        float topBottomOffset = (viewHeight - clipView.getClipViewHeight()) / 2;
        float leftRightOffset = (viewWidth - clipView.getClipViewWidth()) / 2;

        float deltaX = 0;
        float deltaY = 0;
        //top below the clip area's top edge
        if (drawableRect.top > topBottomOffset) {
            deltaY = topBottomOffset - drawableRect.top;
        }
        //bottom above the clip area's bottom edge
        if (drawableRect.bottom < viewHeight - topBottomOffset) {
            deltaY = viewHeight - topBottomOffset - drawableRect.bottom;

        }
        //left right of the clip area's left edge
        if (drawableRect.left > leftRightOffset) {
            deltaX = leftRightOffset - drawableRect.left;
        }
        //right left of the clip area's right edge
        if (drawableRect.right < viewWidth - leftRightOffset) {
            deltaX = viewWidth - leftRightOffset - drawableRect.right;
        }
        // Zero deltas leave suppMatrix unchanged.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through matrix into the reused drawableRect; returns
     * null when there is no drawable.
     */
    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = getDrawable();
        if (d != null) {
            drawableRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(drawableRect);
            return drawableRect;
        }
        return null;
    }

    /**
     * Returns the x scale of suppMatrix, which is the zoom over the base fit with baseMatrix's own
     * scale left out; translations do not change it.
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Hands each touch to a GestureDetector for double taps and, when that detector does not
     * consume the event, to a ScaleGestureDetector for pinch and to its own drag tracking on the
     * centroid of all pointers.
     */
    private class TouchHandler extends GestureDetector.SimpleOnGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener{

        private VelocityTracker velocityTracker;
        private float lastX, lastY;
        private boolean isDragging;
        /**
         * Pointer count of the previous event; a change restarts the drag from the new centroid so
         * that adding or lifting a finger does not make the image jump.
         */
        private float lastPointerCount;
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        /**
         * Distance in pixels the centroid must move before a drag begins.
         */
        private final float touchSlop;

        public TouchHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        // scale listener
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Applies the pinch factor about the view centre, not the fingers' focus, and only
            // when it moves the zoom into the range still open; the factor is cut so the zoom
            // lands exactly on minScale or maxScale. Example: at zoom 3.8 a factor of 1.1 would
            // give 4.18, so it becomes 4.0 / 3.8, about 1.053. Returning true makes the detector
            // measure the next factor from this event.
            float scale = getScale();
            float scaleFactor = detector.getScaleFactor();
            if (getDrawable() != null && (scale < maxScale && scaleFactor > 1.0f ||
                    scale > minScale && scaleFactor < 1.0f)) {
                if (scale * scaleFactor < minScale) {
                    scaleFactor = minScale / scale;
                }

                if (scale * scaleFactor > maxScale) {
                    scaleFactor = maxScale / scale;
                }

                suppMatrix.postScale(scaleFactor, scaleFactor, getWidth() / 2, getHeight() / 2);
                applyDisplayMatrix();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale for this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // do nothing
        }

        // gesture listener
        public boolean handleTouch(MotionEvent ev) {
            // When the gesture detector consumes the event, as on the second tap of a double tap,
            // pinch and drag handling are skipped for it.
            if (!gestureDetector.onTouchEvent(ev)) {
                scaleDetector.onTouchEvent(ev);
                final float x, y;
                // Centroid of all pointers: with two fingers at x 100 and 300, x is 200, so a
                // two-finger drag pans by the midpoint's motion.
                final int pointerCount = ev.getPointerCount();
                float sumX = 0;
                float sumY = 0;
                for (int i = 0; i < pointerCount; i++) {
                    sumX += ev.getX(i);  // effective focusX
                    sumY += ev.getY(i);  // effective focusY
                }
                x = sumX / pointerCount;
                y = sumY / pointerCount;
                // Runs before the switch, so on ACTION_DOWN after an UP the count goes from 0 to 1
                // here and the drag origin is reset.
                if (pointerCount != lastPointerCount) {
                    isDragging = false;
                    if (velocityTracker != null) {
                        velocityTracker.clear();
                    }
                    lastX = x;
                    lastY = y;
                    lastPointerCount = pointerCount;
                }
                // getAction is not masked, so pointer down and up events match no case; only the
                // pointer-count check above reacts to them.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }
                        velocityTracker.addMovement(ev);
                        lastX = x;
                        lastY = y;
                        isDragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = x - lastX;
                        float dy = y - lastY;
                        if (!isDragging) {
                            // The slop is checked once per drag; until it is crossed lastX and
                            // lastY stay put so that small moves add up, and after that every move
                            // pans.
                            isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                        }
                        if (isDragging) {
                            if (getDrawable() != null) {
                                // The pan is applied in view pixels after the existing zoom, then
                                // clamped to the frame.
                                suppMatrix.postTranslate(dx, dy);
                                applyDisplayMatrix();
                            }
                            lastX = x;
                            lastY = y;
                            if (velocityTracker != null) {
                                velocityTracker.addMovement(ev);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // no break
                    case MotionEvent.ACTION_UP:
                        // Clearing the count makes the count check restart the drag state on the
                        // next event.
                        lastPointerCount = 0;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                        break;
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent ev) {
            // Cycles the zoom about the view centre: below midScale it goes to midScale, from
            // midScale up to below maxScale it goes to maxScale, and at maxScale or above it goes
            // back to minScale. The animator is posted, so it first runs on a later pass of the
            // message loop.
            try {
                float scale = getScale();
                float x = getWidth() / 2;
                float y = getHeight() / 2;
                if (scale < midScale) {
                    post(new ZoomAnimator(scale, midScale,x,y));
                } else if (scale >= midScale && scale < maxScale) {
                    post(new ZoomAnimator(scale, maxScale, x, y));
                } else {
                    post(new ZoomAnimator(scale, minScale, x, y));
                }
            } catch (Exception e) {
            }
            return true;
        }
    }

    /**
     * Steps suppMatrix by a fixed factor each frame until the zoom passes the target, then applies
     * one last scale so it ends exactly on it. Example: from 1.0 to 2.0 it multiplies by 1.07
     * eleven times, reaching about 2.105, then scales by 2.0 / 2.105, about 0.95.
     */
    private class ZoomAnimator implements Runnable {

        final static float ZOOM_IN_FACTOR = 1.07f;
        final static float ZOOM_OUT_FACTOR = 0.93f;
        private final float targetScale;
        private final float focalX;
        private final float focalY;
        private final float scaleStep;

        public ZoomAnimator(float originalScale, float targetScale, float focalX, float focalY) {
            this.targetScale = targetScale;
            this.focalX = focalX;
            this.focalY = focalY;
            // The direction is fixed at construction; equal scales pick zoom-out, which ends after
            // one step and the correcting scale.
            if (originalScale < targetScale) {
                this.scaleStep = ZOOM_IN_FACTOR;
            } else {
                this.scaleStep = ZOOM_OUT_FACTOR;
            }
        }

        @Override
        public void run() {
            suppMatrix.postScale(scaleStep, scaleStep, focalX, focalY);
            applyDisplayMatrix();

            float currentScale = getScale();
            // Goes on while the scale is still short of the target in the step's direction; each
            // pass reschedules this same runnable.
            if (scaleStep > 1f && currentScale < targetScale || scaleStep < 1f && targetScale < currentScale) {
                postOnAnimationCompat(ClipSquareImageView.this, this);
            } else {
                float deltaScale = targetScale / currentScale;
                suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
                applyDisplayMatrix();
            }
        }
    }

    /**
     * Renders the whole view into its drawing cache and copies out the frame's rectangle, using
     * the frame's coordinates as coordinates in this view. Returns null when the copy throws or
     * runs out of memory, for example when the rectangle reaches past the cache's bounds.
     */
    @Nullable
    public Bitmap getClippedBitmap(){
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        RectF rectF = clipView.getClipViewRectF();
        Bitmap clippedBitmap = null;
        try{
            clippedBitmap = Bitmap.createBitmap(getDrawingCache(), (int)rectF.left, (int)rectF.top,
                    (int)clipView.getClipViewWidth(), (int)clipView.getClipViewHeight());
        }catch (Exception e){
        }catch (OutOfMemoryError e){
        }
        setDrawingCacheEnabled(false);
        return clippedBitmap;
    }

}
