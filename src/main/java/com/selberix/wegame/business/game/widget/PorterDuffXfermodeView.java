/*
 * Draws a mask image and cuts a growing transparent circle out of it to reveal what lies
 * underneath. onDraw works in an offscreen layer: it draws the drawable, then draws a circle with
 * SRC mode and a transparent paint, which replaces those pixels with transparency. startAnimation
 * moves radiusFraction from 0 to 1 over the set duration on an ease-in-out curve and redraws on
 * each frame.
 */
package com.selberix.wegame.business.game.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.uikit.animation.CubicBezierInterpolator;
import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.R;

public class PorterDuffXfermodeView extends View {
    /**
     * SRC makes the source replace the destination, so the transparent circle clears the mask
     * under it.
     */
    private PorterDuffXfermode xfermode;
    private Paint paint;
    private Drawable maskDrawable;
    //扩散的圆半径 0-1f
    private float radiusFraction;
    //最大的圆半径
    private float maxRadius;
    //圆心位置
    private float centerX;
    private float centerY;

    private ValueAnimator animator;
    /**
     * Must be set before startAnimation; until then it is 0.
     */
    private long duration;
    /**
     * Only stopAnimation sets this back to false. After a natural finish it stays true, so the
     * next start cancels the finished animator first.
     */
    private boolean running = false;

    public PorterDuffXfermodeView(Context context) {
        super(context);
        initView(context);
    }

    public PorterDuffXfermodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PorterDuffXfermodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        //使用软件绘制
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);

        // The circle center is fixed at (105dp, 120dp) and grows to at most 160dp, no matter how
        // large the view is.
        centerX = UiUtils.dpToPx(getContext(), 105);
        centerY = UiUtils.dpToPx(getContext(), 120);
        maxRadius = UiUtils.dpToPx(getContext(), 160);
        maskDrawable = DrawableHelper.loadDrawable(getContext(), R.raw.card_gary_right_img);
        // The mask is drawn unscaled at the top-left corner, at its intrinsic size.
        maskDrawable.setBounds(0, 0, maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (maskDrawable != null) {
            // The layer keeps the clearing to the mask pixels. Without it, the SRC circle would
            // also clear whatever the canvas already holds.
            int sc = canvas.saveLayer(0, 0, maskDrawable.getIntrinsicWidth(),
                    maskDrawable.getIntrinsicHeight(), null, Canvas.ALL_SAVE_FLAG);
            maskDrawable.draw(canvas);
            paint.setXfermode(xfermode);
            // A fraction of 0.5 gives an 80dp radius.
            float radius = maxRadius * radiusFraction;
            canvas.drawCircle(centerX, centerY, radius, paint);
            // Resetting the mode keeps the shared paint from carrying SRC into other draws.
            paint.setXfermode(null);
            canvas.restoreToCount(sc);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void startAnimation() {
        if (running) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        // Control points (0.76, 0, 0.24, 1) make the circle grow slowly at both ends and quickly
        // in the middle.
        animator.setInterpolator(new CubicBezierInterpolator(0.76f, 0f, 0.24f, 1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                radiusFraction = (float) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });

        running = true;
        animator.start();
    }

    public void stopAnimation() {
        if (running) {
            running = false;
            animator.cancel();
            // The last radiusFraction is kept, so the circle stays at the size it had when
            // stopped.
            postInvalidate();
        }
    }
}
