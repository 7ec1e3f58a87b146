/*
 * Strokes one straight line in colors[0] diagonally across a 25 by 55 box, with no transforms,
 * fill or resources.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class SingleStrokeIcon extends Element {
    public SingleStrokeIcon() {
        startOffset = 0;
        width = 25;
        height = 55;
        background = 0x00000000;
        colors = new int[]{0xffcfd5e3};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Paint paint;
        paint = newPaint(looper);
        setAlpha(paint, 0x185);
        setStyle(paint, Paint.Style.STROKE);
        Paint paint1;
        paint1 = copyPaint(looper, paint);
        setColor(paint1, colors[0]);
        Path path;
        path = newPath(looper);
        // The line runs from the bottom left at (1,55) to the top right at (24,0), spanning the
        // box's full height.
        moveTo(path, 1.0f, 55.0f);
        lineTo(path, 24.0f, 0.0f);
        drawPath(canvas, path, paint1);
        release(looper);
    }
}
