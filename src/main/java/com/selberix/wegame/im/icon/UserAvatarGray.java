/*
 * Draws a 50 by 50 icon: a stroked rounded rectangle, a small filled circle near its upper right,
 * and a curved stroke running from the left side down to the bottom edge. Render reads three
 * colors in drawing order, copies its paints from one fill base and one stroke base, nests the
 * drawing under three canvas saves, and restores all three before recycle.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class UserAvatarGray extends Element {
    public UserAvatarGray() {
        type = 0;
        width = 50;
        height = 50;
        state = 0;
        // One color per shape, in render's drawing order: outline, circle, curve.
        colors = new int[]{-9013379, -9013379, -9013379};
    }

    @Override
    public void render(Object... args) {
        int i = 0;
        final Canvas aCanvas = (Canvas) args[0];
        final Looper aLooper = (Looper) args[1];
        // group offsets
        Matrix matrix_0 = obtainMatrix(aLooper);
        translate(matrix_0, -565f, -2322f);
        Matrix matrix_1 = obtainMatrix(aLooper);
        // The three translations sum to zero: x is -565 + 65 + 500 = 0 and y is -2322 + 2302 + 20
        // = 0, so shapes land at their own 0..50 coordinates.
        translate(matrix_1, 65f, 2302f);
        Matrix matrix_2 = obtainMatrix(aLooper);
        translate(matrix_2, 500f, 20f);
        // base fill and stroke paints
        Paint paint_0 = obtainPaint(aLooper);
        setFlags(paint_0, 389);
        setStyle(paint_0, Paint.Style.FILL);
        Paint paint_1 = obtainPaint(aLooper);
        setFlags(paint_1, 389);
        setStyle(paint_1, Paint.Style.STROKE);
        Paint paint_2 = copyPaint(aLooper, paint_1);
        setStrokeWidth(paint_2, 1f);
        save(aCanvas);
        concat(aCanvas, matrix_0);
        save(aCanvas);
        concat(aCanvas, matrix_1);
        // Third of three saves; the three restores at the end must match them one for one.
        save(aCanvas);
        concat(aCanvas, matrix_2);
        // rounded rectangle outline
        Paint paint_3 = copyPaint(aLooper, paint_2);
        setColor(paint_3, colors[i++]);
        setStrokeWidth(paint_3, 3f);
        setStrokeCap(paint_3, Paint.Cap.ROUND);
        setStrokeJoin(paint_3, Paint.Join.ROUND);
        Path path_0 = obtainPath(aLooper);
        // The rectangle spans x 2.5..47.5 and y 6.5..43.5 with corner radius 8 (10.5 - 2.5); its
        // 3-wide stroke widens the drawn area to 1..49 by 5..45.
        moveTo(path_0, 39.5f, 43.5f);
        lineTo(path_0, 10.5f, 43.5f);
        cubicTo(path_0, 6.1f, 43.5f, 2.5f, 39.9f, 2.5f, 35.5f);
        lineTo(path_0, 2.5f, 14.5f);
        cubicTo(path_0, 2.5f, 10.1f, 6.1f, 6.5f, 10.5f, 6.5f);
        lineTo(path_0, 39.5f, 6.5f);
        cubicTo(path_0, 43.9f, 6.5f, 47.5f, 10.1f, 47.5f, 14.5f);
        lineTo(path_0, 47.5f, 35.5f);
        cubicTo(path_0, 47.5f, 39.9f, 43.9f, 43.5f, 39.5f, 43.5f);
        close(path_0);
        drawPath(aCanvas, path_0, paint_3);
        // filled circle
        Paint paint_4 = copyPaint(aLooper, paint_0);
        setColor(paint_4, colors[i++]);
        Path path_1 = obtainPath(aLooper);
        // Circle of radius 4 about (35, 18), built from four cubics starting at its rightmost
        // point.
        moveTo(path_1, 39f, 18f);
        cubicTo(path_1, 39f, 20.2f, 37.2f, 22f, 35f, 22f);
        cubicTo(path_1, 32.8f, 22f, 31f, 20.2f, 31f, 18f);
        cubicTo(path_1, 31f, 15.8f, 32.8f, 14f, 35f, 14f);
        cubicTo(path_1, 37.2f, 14f, 39f, 15.8f, 39f, 18f);
        setFillType(path_1, Path.FillType.EVEN_ODD);
        drawPath(aCanvas, path_1, paint_4);
        // curved stroke
        Paint paint_5 = copyPaint(aLooper, paint_2);
        setColor(paint_5, colors[i++]);
        setStrokeWidth(paint_5, 3f);
        setStrokeCap(paint_5, Paint.Cap.ROUND);
        setStrokeJoin(paint_5, Paint.Join.ROUND);
        Path path_2 = obtainPath(aLooper);
        // Starts at x 7 inside the left side and ends at (35.3, 43.4), 0.1 above the rectangle's
        // bottom line at 43.5, so the round cap merges into the outline.
        moveTo(path_2, 7f, 18.5f);
        cubicTo(path_2, 8.3f, 18.5f, 9.6f, 18.6f, 10.9f, 18.8f);
        cubicTo(path_2, 23.6f, 20.5f, 33.6f, 30.6f, 35.3f, 43.4f);
        drawPath(aCanvas, path_2, paint_5);
        // Three restores undo the three saves, leaving the canvas as the caller passed it.
        restore(aCanvas);
        restore(aCanvas);
        restore(aCanvas);
        recycle(aLooper);
    }
}
