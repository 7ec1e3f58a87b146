/*
 * Paints a solid color over whatever bounds the caller sets, using one Paint set up in the
 * constructor, and reports fixed intrinsic width and height. A divider decoration reads those
 * intrinsic sizes to size the gaps it reserves, then sets the bounds and calls draw once for each
 * gap.
 */
package com.selberix.uikit.widget.divider;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class DividerColorDrawable extends Drawable {

    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;
    private Paint paint = new Paint();

    public DividerColorDrawable(int color, int intrinsicWidth, int intrinsicHeight) {
        paint.setColor(color);
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
    }

    public DividerColorDrawable(int color, int width) {
        // Square case: a width of 4 reports 4 for both intrinsic width and intrinsic height.
        this(color, width, width);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }
}
