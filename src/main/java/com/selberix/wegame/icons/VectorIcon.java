/*
 * Draws the icon at its fixed 560 by 598 size as one anti-aliased filled rectangle in its only
 * color.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * Placeholder art for the game-over popup background (gameover_popup_img_bg): one solid
 * rectangle in layer 0.
 */
public class VectorIcon extends Element {
    public VectorIcon() {
        width = 560;
        height = 598;
        colors = new int[]{0xFFDC3B4D};
    }

    @Override
    public void draw(Object... args) {
        // The args order is fixed: a Canvas first, a Looper second. Other types fail the casts,
        // and fewer args throw ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        Paint paint = newPaint(looper);
        setFlags(paint, Paint.ANTI_ALIAS_FLAG);
        setColor(paint, colors[0]);
        canvas.drawRect(0, 0, width, height, paint);
        finish(looper);
    }
}
