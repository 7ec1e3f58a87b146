/*
 * Strokes a right-pointing chevron in one color across a 20 by 20 box, with two segments meeting
 * at (15, 10).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Right-pointing arrow
 */
public class IconArrowRightDrawable extends Element {


    public IconArrowRightDrawable() {
        mode = 0;

        width = 20;
        height = 20;

        anchor = 0;

        colors = new int[]{ -5788485 };
    }

    @Override
    public void draw(Object... objs) {
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        Paint line = obtainPaint(looper);
        setFlags(line, 389);
        setStyle(line, Paint.Style.STROKE);

        Paint linePaint = copyPaint(looper, line);
        setColor(linePaint, colors[0]);
        // Half of the 4-unit stroke reaches past each end, so the round caps at y = 2 and y = 18
        // touch y = 0 and y = 20 at the box edges, and the left ends reach x = 4.5.
        setStrokeWidth(linePaint, 4F);
        setStrokeCap(linePaint, Paint.Cap.ROUND);
        setStrokeJoin(linePaint, Paint.Join.ROUND);

        Path line11 = obtainPath(looper);
        moveTo(line11, 6.5F, 2F);
        lineTo(line11, 15F, 10F);
        lineTo(line11, 6.5F, 18F);
        drawPath(canvas, line11, linePaint);
        recycle(looper);
    }
}
