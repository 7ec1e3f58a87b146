/*
 * Centres the text together with its left and right compound drawables before the normal TextView
 * drawing. It measures the unwrapped text width plus the drawable widths and paddings, and acts
 * only when that total is narrower than the view. With a right drawable it applies equal left and
 * right padding, and with only a left drawable it shifts the canvas.
 */
package com.selberix.uikit.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Moves the text together with its left and right drawables to the
 * horizontal center of the TextView.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The array is ordered left, top, right, bottom; only index 0 and index 2 matter here.
        Drawable[] drawables = getCompoundDrawables();

        if (drawables != null) {
            if (drawables[0] != null || drawables[2] != null) {
                // Measures the whole text as one line, so wrapped text counts as its full
                // single-line width.
                float textWidth = getPaint().measureText(getText().toString());

                int drawablesPadding = 0;
                int drawablesWidth = 0;
 
                if (drawables[0] != null) {
                    drawablesWidth = drawables[0].getIntrinsicWidth();
                    drawablesPadding = getCompoundDrawablePadding();
                }

 
                if (drawables[2] != null) {
                    drawablesWidth += drawables[2].getIntrinsicWidth();
                    drawablesPadding += getCompoundDrawablePadding();
                }

                // Width 300, text 100, and a left drawable of 24 with padding 8 give a body of 132
                // and moveDx 84. With no right drawable and a left padding of 0, the canvas shifts
                // 84 px.
                float bodyWidth = textWidth + drawablesWidth + drawablesPadding;
                float space = getWidth() - bodyWidth;
                if (space > 0) {
                    int moveDx = (int) (getWidth() - bodyWidth) / 2;
                    if (drawables[2] != null) {
                        // Replaces the padding whenever either side differs from moveDx; top and
                        // bottom padding are set to 0.
                        if (moveDx != getPaddingLeft() || moveDx != getPaddingRight()) {
                            //drawableRight
                            setPadding(moveDx, 0, moveDx, 0);
                        }
                    } else if (moveDx - getPaddingLeft() > 0) {
                        //not drawableRight
                        canvas.translate(moveDx - getPaddingLeft(), 0);
                    }

                }
            }
        }
        super.onDraw(canvas);
    }
}
