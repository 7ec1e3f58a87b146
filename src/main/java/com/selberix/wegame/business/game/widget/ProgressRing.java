/*
 * Draws a progress arc, full or partial, with a sweep-gradient stroke, reading colors, stroke
 * width, angles, initial progress and an animation flag from XML attributes. Progress uses a 0–100
 * scale mapped onto sweepAngle degrees. setProgress stores a target, and onDraw moves the drawn
 * value two units per frame toward it, asking for another frame until they match.
 * setProgressWithoutAnim makes onDraw jump straight to the target.
 */
package com.selberix.wegame.business.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selberix.wegame.R;

public class ProgressRing extends View {

    private RectF arcBounds;

    private Paint trackPaint;

    private int trackColor;

    /**
     * The value actually drawn; when animated it trails targetProgress.
     */
    private int displayProgress;

    private int targetProgress;

    private float strokeWidth;

    private float degreesPerUnit;

    private int viewWidth;

    private int viewHeight;

    private int highlightColor;

    private Paint progressPaint;

    private int gradientStartColor;

    private int fillColor;

    /**
     * Measured after the -90° canvas rotation, so 0 starts the arc at the top.
     */
    private int startAngle;

    private int sweepAngle;

    private int gradientEndColor;

    private boolean animated;

    public ProgressRing(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        displayProgress = 0;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressRing);
        // Attribute indices follow R.styleable.ProgressRing. End color falls back to
        // start color; fill and highlight fall back to track color.
        gradientStartColor = typedArray.getColor(0, Color.YELLOW);
        gradientEndColor = typedArray.getColor(1, gradientStartColor);
        trackColor = typedArray.getColor(2, Color.LTGRAY);
        fillColor = typedArray.getColor(3, trackColor);
        highlightColor = typedArray.getColor(4, trackColor);
        targetProgress = typedArray.getInt(5, 0);
        strokeWidth = typedArray.getDimension(6, 8);
        startAngle = typedArray.getInt(7, 0);
        sweepAngle = typedArray.getInt(8, 360);
        animated = typedArray.getBoolean(9, true);
        typedArray.recycle();
        // Computed once from the sweep: 360 gives 3.6° per unit, so progress 25 draws 90°. With
        // 270, progress 100 fills the whole 270°.
        degreesPerUnit = (float) (sweepAngle / 100.0);

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * The gradient runs start, end, start around the circle, so the colors match where 0° meets
     * 360°. Before the first measure the size fields are 0, so the gradient centers on the origin
     * until onMeasure rebuilds it.
     */
    public void setProgressColor(int start, int end) {
        this.gradientStartColor = start;
        this.gradientEndColor = end;
        SweepGradient progressShader =
                new SweepGradient(viewWidth / 2, viewHeight / 2, new int[] {gradientStartColor, gradientEndColor, gradientStartColor}, new float[] {0, .5f, 1});
        progressPaint.setShader(progressShader);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The shader is rebuilt here because its center depends on the measured size.
        setProgressColor(gradientStartColor, gradientEndColor);

        // Updated on every measure. It is inset by half the stroke so the stroke stays
        // inside the padding.
        if (arcBounds == null) {
            arcBounds = new RectF();
        }
        float halfStroke = strokeWidth / 2;
        // A 100 px view with an 8 px stroke and no padding gives bounds from 4 to 96 on each axis.
        arcBounds.set(getPaddingLeft() + halfStroke, getPaddingTop() + halfStroke,
                viewWidth - halfStroke - getPaddingRight(), viewHeight - halfStroke - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!animated) {
            // Without animation, the drawn value jumps to the target before drawing.
            displayProgress = targetProgress;
        }

        // The arc is drawn before the step, so each frame shows the value from the previous step.
        // Going from 0 to 5 draws 0, 2, 4 and then 5.
        drawProgress(canvas);

        // Steps toward the target by 2 per frame in either direction, stopping exactly on it.
        if (displayProgress != targetProgress) {
            displayProgress = displayProgress < targetProgress
                    ? Math.min(displayProgress + 2, targetProgress)
                    : Math.max(displayProgress - 2, targetProgress);
            postInvalidate();
        }
    }

    private void drawProgress(Canvas canvas) {
        // Nothing is drawn at zero or below.
        if (displayProgress > 0) {
            canvas.save();
            // The -90° rotation about the center moves angle 0 from the 3 o'clock position to 12
            // o'clock.
            canvas.rotate(-90, viewWidth / 2, viewHeight / 2);
            float computedSweepAngle = displayProgress * degreesPerUnit;
            canvas.drawArc(arcBounds, startAngle, computedSweepAngle, false, progressPaint);
            canvas.restore();
        }
    }

    public void setProgress(@IntRange(from = 0, to = 100) int progress) {
        animated = true;
        this.targetProgress = progress;
        invalidate();
    }

    public void setProgressWithoutAnim(@IntRange(from = 0, to = 100) int progress) {
        animated = false;
        this.targetProgress = progress;
        invalidate();
    }

    /**
     * Returns the target, not the value being drawn while the animation is still moving toward it.
     */
    public int getProgress() {
        return targetProgress;
    }
}
