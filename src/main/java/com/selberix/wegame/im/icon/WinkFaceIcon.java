/*
 * Draws a face in a 50 by 50 box: a stroked outer ring, a solid left eye, a stroked mouth and a
 * stroked arch for the right eye, colored from colors[0] to colors[3] in that order. One fill
 * paint and one stroke paint are set up first, and each shape's paint derives from one of them.
 * draw applies two translations, draws the four paths, restores and ends with finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Path points match SmileFaceIcon; colors holds 0xfffc3066 and the m offsets differ.
 */
public class WinkFaceIcon extends Element {
    {
        type = 0;
        width = 50;
        height = 50;
        background = 0;
        colors = new int[] {
                0xfffc3066,
                0xfffc3066,
                0xfffc3066,
                0xfffc3066,
        };
    }

    @Override
    public void draw(Object... $) {
        // The arguments must hold a Canvas at index 0 and a Looper at index 1. Otherwise the index
        // or cast throws before any drawing.
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        Matrix m0 = newMatrix(looper);
        // -305 + 305 and -2808 + 2808 are zero, so the two translations leave the points where
        // they are listed.
        translate(m0, -305f, -2808f);
        Matrix m1 = newMatrix(looper);
        translate(m1, 305f, 2808f);
        Paint p0 = newPaint(looper);
        setFlags(p0, 389);
        setStyle(p0, Paint.Style.FILL);
        Paint p1 = newPaint(looper);
        setFlags(p1, 389);
        setStyle(p1, Paint.Style.STROKE);
        Paint p2 = copyPaint(looper, p1);
        setStrokeWidth(p2, 1f);
        save(canvas);
        concat(canvas, m0);
        save(canvas);
        concat(canvas, m1);
        Paint p3 = copyPaint(looper, p2);
        setColor(p3, colors[0]);
        setStrokeWidth(p3, 3f);
        setStrokeCap(p3, Paint.Cap.ROUND);
        setStrokeJoin(p3, Paint.Join.ROUND);
        Path f0 = newPath(looper);
        // The outer ring has radius 22.5 about (25, 25); half the 3-wide stroke puts its edge at 1
        // and 49.
        moveTo(f0, 47.5f, 25f);
        cubicTo(f0, 47.5f, 37.4f, 37.4f, 47.5f, 25f, 47.5f);
        cubicTo(f0, 12.6f, 47.5f, 2.5f, 37.4f, 2.5f, 25f);
        cubicTo(f0, 2.5f, 12.6f, 12.6f, 2.5f, 25f, 2.5f);
        cubicTo(f0, 37.4f, 2.5f, 47.5f, 12.6f, 47.5f, 25f);
        close(f0);
        drawPath(canvas, f0, p3);
        Paint p4 = copyPaint(looper, p0);
        setColor(p4, colors[1]);
        Path f1 = newPath(looper);
        moveTo(f1, 20f, 21f);
        cubicTo(f1, 20f, 23.2f, 18.2f, 25f, 16f, 25f);
        cubicTo(f1, 13.8f, 25f, 12f, 23.2f, 12f, 21f);
        cubicTo(f1, 12f, 18.8f, 13.8f, 17f, 16f, 17f);
        cubicTo(f1, 18.2f, 17f, 20f, 18.8f, 20f, 21f);
        // The eye is a single contour that does not cross itself, so EVEN_ODD fills the same disc
        // of radius 4 about (16, 21) that WINDING would.
        setFillType(f1, Path.FillType.EVEN_ODD);
        drawPath(canvas, f1, p4);
        Paint p5 = copyPaint(looper, p2);
        setColor(p5, colors[2]);
        setStrokeWidth(p5, 3f);
        setStrokeCap(p5, Paint.Cap.ROUND);
        setStrokeJoin(p5, Paint.Join.ROUND);
        Path f2 = newPath(looper);
        moveTo(f2, 35f, 28.6f);
        cubicTo(f2, 34.4f, 33.1f, 30f, 35.8f, 24.9f, 35.7f);
        cubicTo(f2, 22.8f, 35.7f, 20.2f, 35f, 18.5f, 34.4f);
        drawPath(canvas, f2, p5);
        // p5 is reused for f3; the calls repeat with colors[3] in place of colors[2].
        setColor(p5, colors[3]);
        setStrokeWidth(p5, 3f);
        setStrokeCap(p5, Paint.Cap.ROUND);
        setStrokeJoin(p5, Paint.Join.ROUND);
        Path f3 = newPath(looper);
        // The right eye is an arch from (36.7, 22.5) up to (33.4, 20) and down to (30.1, 22.5). It
        // is stroked, not filled, unlike the left eye.
        moveTo(f3, 36.7f, 22.5f);
        cubicTo(f3, 36.4f, 21.1f, 35f, 20f, 33.4f, 20f);
        cubicTo(f3, 31.7f, 20f, 30.3f, 21.1f, 30.1f, 22.5f);
        drawPath(canvas, f3, p5);
        // Two restore(canvas) calls match the two save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
