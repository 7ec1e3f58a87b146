/*
 * Lays out a single line of text at a scaled position plus an optional padding offset, and draws
 * it on its baseline. layout sets the paint size, measures the text and fills bounds, which draw
 * reads, so draw needs a prior layout whenever the text is not empty.
 */
package cn.elravo.svg.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.elravo.svg.Padding;

public class TextElement implements SvgElement {

    public Paint paint;
    public String text;
    public RectF bounds;
    public float baseline;
    public float x;
    public float textSize;
    public Padding offset;
    public String key;

    @Override
    public void draw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            // bounds.bottom is the baseline, so the text sits on it rather than inside the box.
            canvas.drawText(text, bounds.left, bounds.bottom, paint);
        }
    }

    @Override
    public void layout(Rect tRect, float scaleX, float scaleY) {
        float left = 0, top = 0;
        if (offset != null) {
            left  = offset.getLeft(tRect, scaleX);
            top   = offset.getTop(tRect, scaleX);
        }
        float textWidth = 0;
        if (this.paint != null) {
            // The text size follows the horizontal scale only, and the measured width uses that
            // size.
            this.paint.setTextSize(textSize * scaleX);
            if(!TextUtils.isEmpty(text)) {
                textWidth = this.paint.measureText(text);
            }
        }

        if(bounds == null)
            bounds = new RectF();
        bounds.left = x * scaleX + left;
        bounds.right = x * scaleX + textWidth + left;
        bounds.bottom = baseline * scaleY + top;
        // Example: baseline 20, textSize 12 and scaleY 2 give bottom 40 and top 16, before the
        // offset is added.
        bounds.top = top + (baseline - textSize) * scaleY;
    }

    @Override
    public void reset() {

    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public String getKey() {
        return key != null ? key : "";
    }
}
