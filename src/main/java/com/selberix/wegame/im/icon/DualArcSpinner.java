/*
 * Strokes a circle of radius 22.5 around (25,25) and, inside it, three arcs of growing size that
 * bow to the right. All strokes are 3 wide with round caps. draw() reads a Canvas and a Looper
 * from its arguments and stacks two translations. It draws the ring with paint2 and the arcs with
 * one reused paint3, then unwinds both saves before finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class DualArcSpinner extends cn.elravo.svg.Element {
    /**
     * The drawing method indexes colors[0] to colors[3], so at least four entries are required. All four are
     * the same opaque value.
     */
    public DualArcSpinner() {
        type = 0;
        width = 50;
        height = 50;
        background = 0;
        colors = new int[]{
                0xFFFC3066,
                0xFFFC3066,
                0xFFFC3066,
                0xFFFC3066
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        // The two offsets cancel (-145 + 145 = 0 and -2808 + 2808 = 0), so every path is drawn at
        // its own coordinates inside the 50 by 50 box.
        translate(matrix_svg, -145.000000f, -2808.000000f);
        Matrix matrix_svg1 = newMatrix(looper);
        translate(matrix_svg1, 145.000000f, 2808.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        Paint paint1 = copyPaint(looper, paint);
        setStrokeWidth(paint1, 1.000000f);
        save(canvas);
        concat(canvas, matrix_svg);
        save(canvas);
        concat(canvas, matrix_svg1);
        Paint paint2 = copyPaint(looper, paint1);
        setColor(paint2, colors[0]);
        setStrokeWidth(paint2, 3.000000f);
        setStrokeCap(paint2, Paint.Cap.ROUND);
        setStrokeJoin(paint2, Paint.Join.ROUND);
        Path path = newPath(looper);
        moveTo(path, 47.500000f, 25.000000f);
        // The ring's centre line runs from 2.5 to 47.5 on each axis. Half the width-3 stroke adds
        // 1.5, so the ink spans 1 to 49 and stays inside 50.
        cubicTo(path, 47.500000f, 37.400000f, 37.400000f, 47.500000f, 25.000000f, 47.500000f);
        cubicTo(path, 12.600000f, 47.500000f, 2.500000f, 37.400000f, 2.500000f, 25.000000f);
        cubicTo(path, 2.500000f, 12.600000f, 12.600000f, 2.500000f, 25.000000f, 2.500000f);
        cubicTo(path, 37.400000f, 2.500000f, 47.500000f, 12.600000f, 47.500000f, 25.000000f);
        close(path);
        drawPath(canvas, path, paint2);
        // paint3 is copied from paint1, not paint2, so it never gets paint2's round join. Each arc
        // sets its own colour, width and cap before drawing.
        Paint paint3 = copyPaint(looper, paint1);
        setColor(paint3, colors[1]);
        setStrokeWidth(paint3, 3.000000f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        Path path1 = newPath(looper);
        // The arcs grow outward. The first has ends at y 27.9 and 22.1 and bows to x 18.2. The
        // second has ends at 33.1 and 16.8 and bows to 25.6. The third has ends at 38.3 and 11.6
        // and bows to 33.0, all centred on y 25.
        moveTo(path1, 17.000000f, 27.900000f);
        cubicTo(path1, 17.800000f, 27.100000f, 18.200000f, 26.100000f, 18.200000f, 25.000000f);
        cubicTo(path1, 18.200000f, 23.800000f, 17.800000f, 22.800000f, 17.000000f, 22.100000f);
        drawPath(canvas, path1, paint3);
        // colors[1] to colors[3] each colour one arc. The four entries are equal here, but
        // changing one entry recolours only its own arc.
        setColor(paint3, colors[2]);
        setStrokeWidth(paint3, 3.000000f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        Path path2 = newPath(looper);
        moveTo(path2, 22.300000f, 33.100000f);
        cubicTo(path2, 24.300000f, 31.000000f, 25.600000f, 28.100000f, 25.600000f, 25.000000f);
        cubicTo(path2, 25.600000f, 21.800000f, 24.300000f, 18.900000f, 22.300000f, 16.800000f);
        drawPath(canvas, path2, paint3);
        setColor(paint3, colors[3]);
        setStrokeWidth(paint3, 3.000000f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        Path path3 = newPath(looper);
        moveTo(path3, 27.500000f, 38.300000f);
        cubicTo(path3, 30.900000f, 34.900000f, 33.000000f, 30.200000f, 33.000000f, 25.000000f);
        cubicTo(path3, 33.000000f, 19.800000f, 30.900000f, 15.000000f, 27.500000f, 11.600000f);
        drawPath(canvas, path3, paint3);
        // Two restore(canvas) calls match the two save(canvas) calls above. Adding a level needs one of
        // each.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
