/*
 * Strokes a grey ring of radius 22.5 around (25,25) and, inside it, three right-bowing arcs of
 * growing size. All strokes are 3 wide with round caps, coloured by four equal colors entries.
 * draw() takes a Canvas and a Looper, nests three translations, draws the ring with paint2, and
 * draws the three arcs with one reused paint3. Its last steps unwind the three saves and call
 * finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class QuadArcSpinner extends cn.elravo.svg.Element {
    /**
     * The drawing method reads entries 0 to 3 of colors, so the array must keep at least four. All four
     * are the same opaque grey.
     */
    public QuadArcSpinner() {
        type = 0;
        width = 50;
        height = 50;
        background = 0;
        colors = new int[]{
                0xFF76777D,
                0xFF76777D,
                0xFF76777D,
                0xFF76777D
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        // The three offsets sum to zero on each axis (-265 + 65 + 200 = 0 and -2322 + 2302 + 20 =
        // 0). After all three concat calls, the paths land at their own coordinates in the 50 by
        // 50 box.
        translate(matrix_svg, -265.000000f, -2322.000000f);
        Matrix matrix_svg1 = newMatrix(looper);
        translate(matrix_svg1, 65.000000f, 2302.000000f);
        Matrix matrix_svg2 = newMatrix(looper);
        translate(matrix_svg2, 200.000000f, 20.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        Paint paint1 = copyPaint(looper, paint);
        setStrokeWidth(paint1, 1.000000f);
        save(canvas);
        concat(canvas, matrix_svg);
        save(canvas);
        concat(canvas, matrix_svg1);
        save(canvas);
        concat(canvas, matrix_svg2);
        Paint paint2 = copyPaint(looper, paint1);
        setColor(paint2, colors[0]);
        setStrokeWidth(paint2, 3.000000f);
        setStrokeCap(paint2, Paint.Cap.ROUND);
        setStrokeJoin(paint2, Paint.Join.ROUND);
        Path path = newPath(looper);
        moveTo(path, 47.500000f, 25.000000f);
        // Four quarter cubics trace the ring through (47.5,25), (25,47.5), (2.5,25) and (25,2.5).
        // With the 1.5 half-stroke the ink reaches 1 to 49, inside the 50 box.
        cubicTo(path, 47.500000f, 37.400000f, 37.400000f, 47.500000f, 25.000000f, 47.500000f);
        cubicTo(path, 12.600000f, 47.500000f, 2.500000f, 37.400000f, 2.500000f, 25.000000f);
        cubicTo(path, 2.500000f, 12.600000f, 12.600000f, 2.500000f, 25.000000f, 2.500000f);
        cubicTo(path, 37.400000f, 2.500000f, 47.500000f, 12.600000f, 47.500000f, 25.000000f);
        close(path);
        drawPath(canvas, path, paint2);
        // paint3 comes from paint1, not paint2, so it has no round join. Colour, width and cap are
        // set again before each arc is drawn.
        Paint paint3 = copyPaint(looper, paint1);
        setColor(paint3, colors[1]);
        setStrokeWidth(paint3, 3.000000f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        Path path1 = newPath(looper);
        // Each arc starts and ends near the left and bows right to a larger x than the one before:
        // 18.2, then 25.6, then 33.0. Their ends spread from 27.9/22.1 to 33.1/16.8 to 38.3/11.6
        // around y 25.
        moveTo(path1, 17.000000f, 27.900000f);
        cubicTo(path1, 17.800000f, 27.100000f, 18.200000f, 26.100000f, 18.200000f, 25.000000f);
        cubicTo(path1, 18.200000f, 23.800000f, 17.800000f, 22.800000f, 17.000000f, 22.100000f);
        drawPath(canvas, path1, paint3);
        // The arcs read colors[1], colors[2] and colors[3] in that order. Removing an entry would
        // make the colors lookup here throw ArrayIndexOutOfBoundsException.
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
        // These three restore(canvas) calls balance the three save(canvas) calls above, so keep the counts
        // equal.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
