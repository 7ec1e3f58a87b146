/*
 * Strokes a 40 by 40 outline icon in colors[0] with a stroke width of 4; nothing is filled. The
 * two canvas translations cancel out, and both saves are restored before finish.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class LikeIcon extends Element {

    public LikeIcon() {
        this.type = 0;
        this.width = 40;
        this.height = 40;
        this.background = 0;
        // Only colors[0] is read.
        this.colors = new int[]{-1};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        // -666 + 666 = 0 and -794 + 794 = 0, so the net shift is zero and the path coordinates are
        // used as written.
        matrix = newMatrix(looper);
        translate(matrix, -666.00f, -794.00f);
        Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 666.00f, 794.00f);

        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        paint1 = copyPaint(looper, paint);
        setStrokeWidth(paint1, 1.00f);
        save(canvas);

        concat(canvas, matrix);
        save(canvas);

        concat(canvas, matrix1);
        Paint paint2 = copyPaint(looper, paint1);
        setColor(paint2, colors[0]);
        setStrokeWidth(paint2, 4.00f);
        path = newPath(looper);
        // The first two contours are tiny, within about half a unit of (20, 37). Their strokes
        // reach 2 units each side of the line, so they overlap the stroke around the main
        // contour's lowest point at (20, 36.3), one unit away.
        moveTo(path, 20.10f, 37.30f);
        lineTo(path, 20.00f, 37.40f);
        lineTo(path, 20.00f, 37.30f);
        lineTo(path, 20.00f, 37.30f);
        lineTo(path, 20.10f, 37.30f);
        close(path);
        moveTo(path, 20.00f, 37.30f);
        lineTo(path, 20.40f, 36.80f);
        cubicTo(path, 20.40f, 36.70f, 20.20f, 36.60f, 20.00f, 36.60f);
        cubicTo(path, 19.80f, 36.60f, 19.70f, 36.70f, 19.60f, 36.80f);
        lineTo(path, 20.00f, 37.30f);
        close(path);
        // The main contour runs from (20, 36.3) up the right side to y 6, down to (20, 13.8)
        // between the two lobes, and back along the left side.
        moveTo(path, 20.00f, 36.30f);
        lineTo(path, 35.70f, 20.60f);
        cubicTo(path, 37.20f, 19.00f, 38.00f, 16.90f, 38.00f, 14.70f);
        cubicTo(path, 38.00f, 9.90f, 34.10f, 6.00f, 29.40f, 6.00f);
        cubicTo(path, 26.20f, 6.00f, 23.30f, 7.80f, 21.80f, 10.60f);
        lineTo(path, 20.00f, 13.80f);
        lineTo(path, 18.30f, 10.60f);
        cubicTo(path, 16.70f, 7.80f, 13.80f, 6.00f, 10.60f, 6.00f);
        cubicTo(path, 5.90f, 6.00f, 2.00f, 9.90f, 2.00f, 14.70f);
        cubicTo(path, 2.00f, 16.90f, 2.80f, 18.90f, 4.20f, 20.50f);
        lineTo(path, 20.00f, 36.30f);
        close(path);
        drawPath(canvas, path, paint2);
        // These two restore(canvas) calls match the two save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
