/*
 * Strokes three shapes in a 50 by 50 box with colors[0] to colors[2]: a rounded rectangle, a
 * circle inside it and a short dash near its top right, each 3 wide with round caps and joins.
 * draw reads the canvas and a looper from its arguments, nests three translations on the canvas,
 * draws the paths in order, unwinds the saves and ends with finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Same path points as ImageFrameIcon; only the colors and the m offsets differ.
 */
public class CameraIcon extends Element {
    {
        type = 0;
        width = 50;
        height = 50;
        background = 0;
        // Three shapes each read their own entry, so colors needs three.
        colors = new int[] {
                0xff76777d,
                0xff76777d,
                0xff76777d,
        };
    }

    @Override
    public void draw(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        Matrix m0 = newMatrix(looper);
        // The three offsets sum to zero, since -115 + 65 + 50 = 0 and -2322 + 2302 + 20 = 0, so
        // the points below keep their listed coordinates.
        translate(m0, -115f, -2322f);
        Matrix m1 = newMatrix(looper);
        translate(m1, 65f, 2302f);
        Matrix m2 = newMatrix(looper);
        translate(m2, 50f, 20f);
        Paint p0 = newPaint(looper);
        setFlags(p0, 389);
        setStyle(p0, Paint.Style.STROKE);
        Paint p1 = copyPaint(looper, p0);
        setStrokeWidth(p1, 1f);
        save(canvas);
        concat(canvas, m0);
        save(canvas);
        concat(canvas, m1);
        save(canvas);
        concat(canvas, m2);
        Paint p2 = copyPaint(looper, p1);
        setColor(p2, colors[0]);
        setStrokeWidth(p2, 3f);
        setStrokeCap(p2, Paint.Cap.ROUND);
        setStrokeJoin(p2, Paint.Join.ROUND);
        Path f0 = newPath(looper);
        // The rounded rectangle spans x 2.5 to 47.5 and y 6.5 to 43.5 with corners of radius 8.
        // Half the 3-wide stroke adds 1.5, so its outer edge reaches x 1 and x 49, inside the
        // width of 50.
        moveTo(f0, 39.5f, 43.5f);
        lineTo(f0, 10.5f, 43.5f);
        cubicTo(f0, 6.1f, 43.5f, 2.5f, 39.9f, 2.5f, 35.5f);
        lineTo(f0, 2.5f, 14.5f);
        cubicTo(f0, 2.5f, 10.1f, 6.1f, 6.5f, 10.5f, 6.5f);
        lineTo(f0, 39.5f, 6.5f);
        cubicTo(f0, 43.9f, 6.5f, 47.5f, 10.1f, 47.5f, 14.5f);
        lineTo(f0, 47.5f, 35.5f);
        cubicTo(f0, 47.5f, 39.9f, 43.9f, 43.5f, 39.5f, 43.5f);
        close(f0);
        drawPath(canvas, f0, p2);
        setColor(p2, colors[1]);
        setStrokeWidth(p2, 3f);
        setStrokeCap(p2, Paint.Cap.ROUND);
        setStrokeJoin(p2, Paint.Join.ROUND);
        Path f1 = newPath(looper);
        // Four cubics trace a circle of radius 10 about (24.5, 25.5), starting and ending at
        // (34.5, 25.5).
        moveTo(f1, 34.5f, 25.5f);
        cubicTo(f1, 34.5f, 31f, 30f, 35.5f, 24.5f, 35.5f);
        cubicTo(f1, 19f, 35.5f, 14.5f, 31f, 14.5f, 25.5f);
        cubicTo(f1, 14.5f, 20f, 19f, 15.5f, 24.5f, 15.5f);
        cubicTo(f1, 30f, 15.5f, 34.5f, 20f, 34.5f, 25.5f);
        close(f1);
        drawPath(canvas, f1, p2);
        setColor(p2, colors[2]);
        setStrokeWidth(p2, 3f);
        setStrokeCap(p2, Paint.Cap.ROUND);
        setStrokeJoin(p2, Paint.Join.ROUND);
        Path f2 = newPath(looper);
        // The dash is 4 units long, but round caps add 1.5 at each end, so it shows 7 long.
        moveTo(f2, 35.5f, 12.5f);
        lineTo(f2, 39.5f, 12.5f);
        drawPath(canvas, f2, p2);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
