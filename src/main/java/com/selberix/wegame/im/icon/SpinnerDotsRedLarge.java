/*
 * Renders a 50 by 50 icon: a stroked ring, a short stroked bar under its centre, and six filled
 * rounded dots laid out three across and two down. The constructor sets the size and lists one
 * color per shape, and render takes them in the order it draws through an incrementing index.
 * Working paints are copies of one fill base and one stroke base. The two canvas saves are undone
 * before the final recycle call, which follows the last draw.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class SpinnerDotsRedLarge extends Element {
    public SpinnerDotsRedLarge() {
        type = 0;
        width = 50;
        height = 50;
        state = 0;
        // Eight colors for eight draws in render: the ring first, then the bar, then the six dots;
        // render would index past the end if a shape were added without a color.
        colors = new int[]{-249754, -249754, -249754, -249754, -249754, -249754, -249754, -249754};
    }

    @Override
    public void render(Object... args) {
        // Running position in colors, incremented once per drawn shape and reaching 8 after the
        // last dot.
        int i = 0;
        // args must hold the Canvas at index 0 and the Looper at index 1; otherwise the cast or
        // the index throws.
        final Canvas aCanvas = (Canvas) args[0];
        final Looper aLooper = (Looper) args[1];
        // group offsets
        Matrix matrix_0 = obtainMatrix(aLooper);
        // (-385, -2808) followed by (385, 2808) cancel out, so shapes are drawn at their own 0..50
        // coordinates.
        translate(matrix_0, -385f, -2808f);
        Matrix matrix_1 = obtainMatrix(aLooper);
        translate(matrix_1, 385f, 2808f);
        // base fill and stroke paints
        Paint paint_0 = obtainPaint(aLooper);
        setFlags(paint_0, 389);
        setStyle(paint_0, Paint.Style.FILL);
        // paint_1 only feeds the copy into paint_2, which becomes the width-1 stroke base.
        Paint paint_1 = obtainPaint(aLooper);
        setFlags(paint_1, 389);
        setStyle(paint_1, Paint.Style.STROKE);
        Paint paint_2 = copyPaint(aLooper, paint_1);
        setStrokeWidth(paint_2, 1f);
        // Two saves here pair with the two restores at the end of render; the counts have to stay
        // equal.
        save(aCanvas);
        concat(aCanvas, matrix_0);
        save(aCanvas);
        concat(aCanvas, matrix_1);
        // circular outline
        Paint paint_3 = copyPaint(aLooper, paint_2);
        setColor(paint_3, colors[i++]);
        setStrokeWidth(paint_3, 3f);
        setStrokeCap(paint_3, Paint.Cap.ROUND);
        setStrokeJoin(paint_3, Paint.Join.ROUND);
        Path path_0 = obtainPath(aLooper);
        // Ring of radius 22.5 about (25, 25); half the 3-wide stroke puts its outer edge at 49,
        // inside the 50-unit box.
        moveTo(path_0, 47.5f, 25f);
        // Control points sit 12.4 units out from each quarter's endpoints, roughly 0.55 times the
        // radius, which bends four cubics into a near circle.
        cubicTo(path_0, 47.5f, 37.4f, 37.4f, 47.5f, 25f, 47.5f);
        cubicTo(path_0, 12.6f, 47.5f, 2.5f, 37.4f, 2.5f, 25f);
        cubicTo(path_0, 2.5f, 12.6f, 12.6f, 2.5f, 25f, 2.5f);
        cubicTo(path_0, 37.4f, 2.5f, 47.5f, 12.6f, 47.5f, 25f);
        close(path_0);
        drawPath(aCanvas, path_0, paint_3);
        // horizontal bar
        setColor(paint_3, colors[i++]);
        setStrokeWidth(paint_3, 3f);
        setStrokeCap(paint_3, Paint.Cap.ROUND);
        setStrokeJoin(paint_3, Paint.Join.ROUND);
        Path path_1 = obtainPath(aLooper);
        // A 17-long horizontal line centred on x 25; its round caps stretch the visible bar to x
        // 15..35.
        moveTo(path_1, 16.5f, 34.5f);
        lineTo(path_1, 33.5f, 34.5f);
        drawPath(aCanvas, path_1, paint_3);
        // six rounded dots in two rows
        Paint paint_4 = copyPaint(aLooper, paint_0);
        setColor(paint_4, colors[i++]);
        Path path_2 = obtainPath(aLooper);
        // A 6-wide, 5-tall rounded rectangle with radius-2 corners covering x 22..28, y 16..21,
        // traced back to its start point.
        moveTo(path_2, 26f, 21f);
        lineTo(path_2, 24f, 21f);
        cubicTo(path_2, 22.9f, 21f, 22f, 20.1f, 22f, 19f);
        lineTo(path_2, 22f, 18f);
        cubicTo(path_2, 22f, 16.9f, 22.9f, 16f, 24f, 16f);
        lineTo(path_2, 26f, 16f);
        cubicTo(path_2, 27.1f, 16f, 28f, 16.9f, 28f, 18f);
        lineTo(path_2, 28f, 19f);
        cubicTo(path_2, 28f, 20.1f, 27.1f, 21f, 26f, 21f);
        // With a single non-crossing contour, EVEN_ODD gives the same filled area as a winding
        // rule.
        setFillType(path_2, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_2, paint_4);
        setColor(paint_4, colors[i++]);
        Path path_3 = obtainPath(aLooper);
        // Same shape 9 units left: x 13..19.
        moveTo(path_3, 17f, 21f);
        lineTo(path_3, 15f, 21f);
        cubicTo(path_3, 13.9f, 21f, 13f, 20.1f, 13f, 19f);
        lineTo(path_3, 13f, 18f);
        cubicTo(path_3, 13f, 16.9f, 13.9f, 16f, 15f, 16f);
        lineTo(path_3, 17f, 16f);
        cubicTo(path_3, 18.1f, 16f, 19f, 16.9f, 19f, 18f);
        lineTo(path_3, 19f, 19f);
        cubicTo(path_3, 19f, 20.1f, 18.1f, 21f, 17f, 21f);
        setFillType(path_3, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_3, paint_4);
        setColor(paint_4, colors[i++]);
        Path path_4 = obtainPath(aLooper);
        // Same shape 9 units right: x 31..37.
        moveTo(path_4, 35f, 21f);
        lineTo(path_4, 33f, 21f);
        cubicTo(path_4, 31.9f, 21f, 31f, 20.1f, 31f, 19f);
        lineTo(path_4, 31f, 18f);
        cubicTo(path_4, 31f, 16.9f, 31.9f, 16f, 33f, 16f);
        lineTo(path_4, 35f, 16f);
        cubicTo(path_4, 36.1f, 16f, 37f, 16.9f, 37f, 18f);
        lineTo(path_4, 37f, 19f);
        cubicTo(path_4, 37f, 20.1f, 36.1f, 21f, 35f, 21f);
        setFillType(path_4, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_4, paint_4);
        setColor(paint_4, colors[i++]);
        Path path_5 = obtainPath(aLooper);
        // Lower row, 8 units below the upper one at y 24..29, repeating the three columns.
        moveTo(path_5, 26f, 29f);
        lineTo(path_5, 24f, 29f);
        cubicTo(path_5, 22.9f, 29f, 22f, 28.1f, 22f, 27f);
        lineTo(path_5, 22f, 26f);
        cubicTo(path_5, 22f, 24.9f, 22.9f, 24f, 24f, 24f);
        lineTo(path_5, 26f, 24f);
        cubicTo(path_5, 27.1f, 24f, 28f, 24.9f, 28f, 26f);
        lineTo(path_5, 28f, 27f);
        cubicTo(path_5, 28f, 28.1f, 27.1f, 29f, 26f, 29f);
        setFillType(path_5, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_5, paint_4);
        setColor(paint_4, colors[i++]);
        Path path_6 = obtainPath(aLooper);
        moveTo(path_6, 17f, 29f);
        lineTo(path_6, 15f, 29f);
        cubicTo(path_6, 13.9f, 29f, 13f, 28.1f, 13f, 27f);
        lineTo(path_6, 13f, 26f);
        cubicTo(path_6, 13f, 24.9f, 13.9f, 24f, 15f, 24f);
        lineTo(path_6, 17f, 24f);
        cubicTo(path_6, 18.1f, 24f, 19f, 24.9f, 19f, 26f);
        lineTo(path_6, 19f, 27f);
        cubicTo(path_6, 19f, 28.1f, 18.1f, 29f, 17f, 29f);
        setFillType(path_6, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_6, paint_4);
        setColor(paint_4, colors[i++]);
        Path path_7 = obtainPath(aLooper);
        moveTo(path_7, 35f, 29f);
        lineTo(path_7, 33f, 29f);
        cubicTo(path_7, 31.9f, 29f, 31f, 28.1f, 31f, 27f);
        lineTo(path_7, 31f, 26f);
        cubicTo(path_7, 31f, 24.9f, 31.9f, 24f, 33f, 24f);
        lineTo(path_7, 35f, 24f);
        cubicTo(path_7, 36.1f, 24f, 37f, 24.9f, 37f, 26f);
        lineTo(path_7, 37f, 27f);
        cubicTo(path_7, 37f, 28.1f, 36.1f, 29f, 35f, 29f);
        setFillType(path_7, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_7, paint_4);
        // These restores balance the two saves, so the caller's canvas state is back before
        // recycling.
        restore(aCanvas);
        restore(aCanvas);
        // Comes last; the objects obtained through aLooper are not touched after it.
        recycle(aLooper);
    }
}
