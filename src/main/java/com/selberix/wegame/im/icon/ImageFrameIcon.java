/*
 * Strokes a rounded rectangle, a circle inside it and a short dash, each 3 wide with round caps
 * and joins, in a 50 by 50 box. draw applies two canceling translations, draws the paths in order
 * with colors[0] to colors[2], restores the canvas and ends with finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Path points match CameraIcon; here colors holds 0xfffc3066 and the m offsets differ.
 */
public class ImageFrameIcon extends Element {
    {
        type = 0;
        width = 50;
        height = 50;
        background = 0;
        // One entry per shape, read as colors[0], colors[1], colors[2].
        colors = new int[] {
                0xfffc3066,
                0xfffc3066,
                0xfffc3066,
        };
    }

    @Override
    public void draw(Object... $) {
        // $[0] must be a Canvas and $[1] a Looper. An array that is too short, or holds other
        // types, throws at the index or the cast before anything is drawn.
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        Matrix m0 = newMatrix(looper);
        // -65 + 65 and -2808 + 2808 are zero, so two matrices are enough to leave the points at
        // their listed coordinates.
        translate(m0, -65f, -2808f);
        Matrix m1 = newMatrix(looper);
        translate(m1, 65f, 2808f);
        Paint p0 = newPaint(looper);
        setFlags(p0, 389);
        setStyle(p0, Paint.Style.STROKE);
        Paint p1 = copyPaint(looper, p0);
        setStrokeWidth(p1, 1f);
        save(canvas);
        concat(canvas, m0);
        save(canvas);
        concat(canvas, m1);
        Paint p2 = copyPaint(looper, p1);
        // Color, width, cap and join are set again on p2 before each drawPath, so changing one
        // entry in colors changes only its own shape.
        setColor(p2, colors[0]);
        setStrokeWidth(p2, 3f);
        setStrokeCap(p2, Paint.Cap.ROUND);
        setStrokeJoin(p2, Paint.Join.ROUND);
        Path f0 = newPath(looper);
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
        // This circle has radius 10 about (24.5, 25.5).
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
        // The dash runs from x 35.5 to 39.5; with round caps it shows 7 units long.
        moveTo(f2, 35.5f, 12.5f);
        lineTo(f2, 39.5f, 12.5f);
        drawPath(canvas, f2, p2);
        // Two restore(canvas) calls match the two save(canvas) calls; CameraIcon has three of each.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
