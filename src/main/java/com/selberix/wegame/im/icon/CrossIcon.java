/*
 * Draws a 20 by 20 chevron onto the Canvas given first to draw, stroked as an open polyline. A
 * mirror matrix flips the drawing about x = 10 and an offset matrix shifts it by (4,2). The stroke
 * paint comes from copying a base paint several times and adjusting each copy, and everything is
 * created with the Looper from the second argument.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Stroked chevron, mirrored horizontally.
 */
public class CrossIcon extends Element {
    public CrossIcon() {
        originX = 0;
        width = 20;
        height = 20;
        originY = 0;
        colors = new int[] {
                0xffa7acbb,
        };
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        Matrix mirrorMatrix = newMatrix(looper);
        // Translating, scaling x by -1 and translating back flips the drawing about the vertical
        // line x = 10, giving 20 - x. For example, x 5 maps to 15.
        translate(mirrorMatrix, 10, 10);
        scale(mirrorMatrix, -1, 1);
        translate(mirrorMatrix, -10, -10);
        Matrix offsetMatrix = newMatrix(looper);
        translate(offsetMatrix, 4, 2);
        Paint basePaint = newPaint(looper);
        setFlags(basePaint, 0x185);
        setStyle(basePaint, Paint.Style.STROKE);
        Paint strokePaint = copyPaint(looper, basePaint);
        setStrokeWidth(strokePaint, 1);
        setStrokeCap(strokePaint, Paint.Cap.ROUND);
        setStrokeJoin(strokePaint, Paint.Join.ROUND);
        save(canvas);
        Paint colorPaint = copyPaint(looper, strokePaint);
        setColor(colorPaint, colors[0]);
        // A width of 4 set here overrides the 1 set on strokePaint, so the line is 4 units wide
        // with round caps and joins.
        setStrokeWidth(colorPaint, 4);
        concat(canvas, mirrorMatrix);
        save(canvas);
        concat(canvas, offsetMatrix);
        Paint arrowPaint = copyPaint(looper, colorPaint);
        Path arrowPath = newPath(looper);
        // After the offset the points are (13.5,2), (5,10) and (13.5,18). The mirror then turns
        // them into (6.5,2), (15,10) and (6.5,18), so the tip points right.
        moveTo(arrowPath, 9.5f, 0);
        lineTo(arrowPath, 1, 8);
        lineTo(arrowPath, 9.5f, 16);
        setFillType(arrowPath, Path.FillType.WINDING);
        drawPath(canvas, arrowPath, arrowPaint);
        restore(canvas);
        // Two restores pair with the two saves, undoing the offset first and then the mirror.
        restore(canvas);

        recycle(looper);
    }
}
