// Stand-in for the RangeSeekBar widget (no registry serves it): a bar with two thumbs that pick a
// range of rsb_min..rsb_max (layout attributes, 0..100 by default); dragging a thumb reports the range
// as the user's, setValue reports it as not.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selberix.wegame.R;

public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {

        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

        /** A thumb was taken (isLeft: the lower one). */
        void b(RangeSeekBar view, boolean isLeft);

        /** A thumb was let go. */
        void a(RangeSeekBar view, boolean isLeft);
    }

    private final float rangeMin;
    private final float rangeMax;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float left;
    private float right;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min and rsb_max are read here, and onDraw uses fixed grey and red lines and
        // fixed sizes; the real widget also takes styling attributes from the layout, such as its
        // progress colours and thumb drawable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        left = rangeMin = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        right = rangeMax = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        a.recycle();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float min, float max) {
        left = Math.max(rangeMin, Math.min(min, max));
        right = Math.min(rangeMax, Math.max(min, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, left, right, false);
        }
    }

    private float valueAt(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float fraction = width <= 0 ? 0f : (x - getPaddingLeft()) / width;
        return rangeMin + Math.max(0f, Math.min(1f, fraction)) * (rangeMax - rangeMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - left) <= Math.abs(value - right);
                if (listener != null) {
                    listener.b(this, draggingLeft);
                }
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    left = Math.min(value, right);
                } else {
                    right = Math.max(value, left);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, left, right, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.a(this, draggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float x1 = getPaddingLeft() + width * (left - rangeMin) / (rangeMax - rangeMin);
        float x2 = getPaddingLeft() + width * (right - rangeMin) / (rangeMax - rangeMin);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(getPaddingLeft(), y, getPaddingLeft() + width, y, paint);
        paint.setColor(0xFFFF4A57);
        canvas.drawLine(x1, y, x2, y, paint);
        canvas.drawCircle(x1, y, 12f, paint);
        canvas.drawCircle(x2, y, 12f, paint);
    }
}
