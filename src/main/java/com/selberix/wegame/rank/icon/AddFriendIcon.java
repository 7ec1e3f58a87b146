/*
 * Draws a 56 by 56 filled icon in colors[0] inside one group shifted by (10, 7): a circle, a body
 * outline, and a cross built from a single rounded bar drawn twice under different rotations. The
 * saves are nested so that both rotations sit on top of the group shift and are undone after each
 * bar, and the three saves meet three restores before finish.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class AddFriendIcon extends Element {

    public AddFriendIcon() {
        this.type = 0;
        this.width = 56;
        this.height = 56;
        this.background = 0;
        this.colors = new int[]{-1};
    }

    @Override
    public void draw(Object... params) {
        // params must hold a Canvas at index 0 and a Looper at index 1; a shorter array or other
        // types throw on these reads or casts.
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        matrix = newMatrix(looper);
        translate(matrix, 10.00f, 7.00f);
        // Rotating by -270 degrees about (31, 35), the bar's centre, turns the horizontal bar
        // vertical: its end (24, 35) maps to (31, 28), so the bar spans y 28 to 42.
        Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 31.00f, 35.00f);
        rotate(matrix1, -270.00f);
        translate(matrix1, -31.00f, -35.00f);
        // A -360 degree turn about the same centre leaves every point in place, so the second bar
        // stays horizontal and the bars cross at (31, 35), which is (41, 42) on the icon after the
        // group shift.
        Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 31.00f, 35.00f);
        rotate(matrix2, -360.00f);
        translate(matrix2, -31.00f, -35.00f);
        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        paint1 = copyPaint(looper, paint);
        setColor(paint1, colors[0]);
        save(canvas);

        concat(canvas, matrix);
        // paint2 is copied after paint1's colour is set, and all three drawPath calls below use
        // it.
        Paint paint2 = copyPaint(looper, paint1);
        path = newPath(looper);
        moveTo(path, 18.00f, 0.00f);
        cubicTo(path, 24.10f, 0.00f, 29.00f, 4.90f, 29.00f, 11.00f);
        cubicTo(path, 29.00f, 17.10f, 24.10f, 22.00f, 18.00f, 22.00f);
        cubicTo(path, 11.90f, 22.00f, 7.00f, 17.10f, 7.00f, 11.00f);
        cubicTo(path, 7.00f, 4.90f, 11.90f, 0.00f, 18.00f, 0.00f);
        close(path);
        drawPath(canvas, path, paint2);
        path = newPath(looper);
        moveTo(path, 22.00f, 26.30f);
        cubicTo(path, 20.50f, 28.80f, 19.70f, 31.90f, 19.70f, 35.30f);
        cubicTo(path, 19.70f, 37.70f, 20.10f, 40.00f, 20.90f, 42.00f);
        lineTo(path, 2.00f, 42.00f);
        cubicTo(path, 0.90f, 42.00f, 0.00f, 41.10f, 0.00f, 40.00f);
        cubicTo(path, 0.00f, 39.90f, 0.00f, 39.90f, 0.00f, 39.80f);
        cubicTo(path, 0.80f, 30.60f, 6.70f, 26.00f, 17.70f, 26.00f);
        cubicTo(path, 19.20f, 26.00f, 20.70f, 26.10f, 22.00f, 26.30f);
        close(path);
        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint2);
        // This save comes after the group shift, so its restore removes only the first rotation
        // and keeps (10, 7) for the second bar.
        save(canvas);

        concat(canvas, matrix1);
        path = newPath(looper);
        moveTo(path, 24.00f, 35.00f);
        cubicTo(path, 24.00f, 33.90f, 24.90f, 33.00f, 26.00f, 33.00f);
        lineTo(path, 36.00f, 33.00f);
        cubicTo(path, 37.10f, 33.00f, 38.00f, 33.90f, 38.00f, 35.00f);
        lineTo(path, 38.00f, 35.00f);
        cubicTo(path, 38.00f, 36.10f, 37.10f, 37.00f, 36.00f, 37.00f);
        lineTo(path, 26.00f, 37.00f);
        cubicTo(path, 24.90f, 37.00f, 24.00f, 36.10f, 24.00f, 35.00f);
        lineTo(path, 24.00f, 35.00f);
        close(path);

        drawPath(canvas, path, paint2);
        restore(canvas);
        save(canvas);

        concat(canvas, matrix2);
        path = newPath(looper);
        moveTo(path, 24.00f, 35.00f);
        cubicTo(path, 24.00f, 33.90f, 24.90f, 33.00f, 26.00f, 33.00f);
        lineTo(path, 36.00f, 33.00f);
        cubicTo(path, 37.10f, 33.00f, 38.00f, 33.90f, 38.00f, 35.00f);
        lineTo(path, 38.00f, 35.00f);
        cubicTo(path, 38.00f, 36.10f, 37.10f, 37.00f, 36.00f, 37.00f);
        lineTo(path, 26.00f, 37.00f);
        cubicTo(path, 24.90f, 37.00f, 24.00f, 36.10f, 24.00f, 35.00f);
        lineTo(path, 24.00f, 35.00f);
        close(path);
        drawPath(canvas, path, paint2);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
