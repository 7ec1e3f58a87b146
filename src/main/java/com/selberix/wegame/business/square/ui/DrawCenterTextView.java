/*
 * Draws one line of text centred horizontally in the view. Unless the parent fixes the height
 * exactly, the view's height is set to the font's full line height plus vertical padding.
 * onMeasure works out the baseline offset from the font metrics, and onDraw uses that offset.
 * setTextSize requests a new layout because the line height depends on the size, while text and
 * colour changes only redraw.
 */
package com.selberix.wegame.business.square.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

public class DrawCenterTextView extends View {

    private Paint paint;

    private String text = "";

    private float textHeight;

    private float baselineOffset;

    public DrawCenterTextView(Context context) {
        super(context);
        initPaint();
    }

    public DrawCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DrawCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        // CENTER alignment makes the x given to drawText the middle of the text, so onDraw passes
        // half the measured width.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(text, getMeasuredWidth() / 2, baselineOffset + getPaddingTop(), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // FontMetrics.top is negative (above the baseline), so the baseline sits -top below the
        // top padding. For example, top -40 and bottom 10 give a height of 50 and a baseline 40 px
        // below the padding.
        textHeight = fontMetrics.bottom - fontMetrics.top;
        baselineOffset = -fontMetrics.top;
        // A height from the parent in EXACTLY mode is kept. Any other mode becomes an exact height
        // of the text height plus top and bottom padding, truncated to int.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec :
                        MeasureSpec.makeMeasureSpec((int)(textHeight + getPaddingTop() + getPaddingBottom()), MeasureSpec.EXACTLY));
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float sp) {
        // Paint reads this value as pixels, so callers pass an already converted size; the
        // fragment passes 36 dp converted to px.
        paint.setTextSize(sp);
        invalidate();
        requestLayout();
    }

    public void setTextColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }
}
