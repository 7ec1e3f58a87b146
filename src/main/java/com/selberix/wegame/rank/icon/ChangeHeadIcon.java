/*
 * Fills a 24 by 24 icon: a rounded frame with a circular hole in colors[0], then a small circle in
 * colors[1] inside that hole. The three nested translations cancel out, and the three saves are
 * undone before finish.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class ChangeHeadIcon extends Element {

    public ChangeHeadIcon() {
        this.type = 0;
        this.width = 24;
        this.height = 24;
        this.background = 0;
        // Both entries are read, colors[0] for the body and colors[1] for the small circle, so the array
        // needs length 2.
        this.colors = new int[]{-1, -1,};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Path path;

        // The shifts add up to zero: -562 + 542 + 20 = 0 in x and -1256 + 1243 + 13 = 0 in y, so
        // path coordinates land on the canvas unchanged.
        matrix = newMatrix(looper);
        translate(matrix, -562.00f, -1256.00f);
        Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 542.00f, 1243.00f);
        Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 20.00f, 13.00f);
        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);

        concat(canvas, matrix);

        save(canvas);
        concat(canvas, matrix1);

        save(canvas);
        concat(canvas, matrix2);
        Paint paint1 = copyPaint(looper, paint);
        setColor(paint1, colors[0]);

        // This path holds two contours, a circle of radius 6 around (12, 13) and the frame from
        // the second moveTo. With EVEN_ODD the circle, lying wholly inside the frame, is covered
        // twice and left unfilled, so it shows as a hole.
        path = newPath(looper);
        moveTo(path, 12.00f, 19.00f);
        cubicTo(path, 8.70f, 19.00f, 6.00f, 16.30f, 6.00f, 13.00f);
        cubicTo(path, 6.00f, 9.70f, 8.70f, 7.00f, 12.00f, 7.00f);
        cubicTo(path, 15.30f, 7.00f, 18.00f, 9.70f, 18.00f, 13.00f);
        cubicTo(path, 18.00f, 16.30f, 15.30f, 19.00f, 12.00f, 19.00f);
        moveTo(path, 21.00f, 3.00f);
        lineTo(path, 15.00f, 3.00f);
        lineTo(path, 15.00f, 2.30f);
        cubicTo(path, 15.00f, 1.60f, 14.40f, 1.00f, 13.70f, 1.00f);
        lineTo(path, 5.30f, 1.00f);
        cubicTo(path, 4.60f, 1.00f, 4.00f, 1.60f, 4.00f, 2.30f);
        lineTo(path, 4.00f, 3.00f);
        lineTo(path, 3.00f, 3.00f);
        cubicTo(path, 1.30f, 3.00f, 0.00f, 4.30f, 0.00f, 6.00f);
        lineTo(path, 0.00f, 20.00f);
        cubicTo(path, 0.00f, 21.70f, 1.30f, 23.00f, 3.00f, 23.00f);
        lineTo(path, 21.50f, 23.00f);
        cubicTo(path, 22.90f, 23.00f, 24.00f, 21.90f, 24.00f, 20.50f);
        lineTo(path, 24.00f, 6.00f);
        cubicTo(path, 24.00f, 4.30f, 22.70f, 3.00f, 21.00f, 3.00f);
        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint1);

        // paint1 is reused, so this colour change must stay after the first drawPath; moving it
        // earlier would fill the frame with colors[1] too.
        setColor(paint1, colors[1]);
        path = newPath(looper);
        // A circle of radius 2 around (10.2, 11.2), which sits within the radius-6 hole left by
        // the first path.
        moveTo(path, 12.20f, 11.20f);
        cubicTo(path, 12.20f, 12.30f, 11.30f, 13.20f, 10.20f, 13.20f);
        cubicTo(path, 9.10f, 13.20f, 8.20f, 12.30f, 8.20f, 11.20f);
        cubicTo(path, 8.20f, 10.10f, 9.10f, 9.20f, 10.20f, 9.20f);
        cubicTo(path, 11.30f, 9.20f, 12.20f, 10.10f, 12.20f, 11.20f);

        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint1);
        // These three restore(canvas) calls match the three save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
