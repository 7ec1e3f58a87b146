/*
 * Fills a 40 by 40 icon in colors[0] with one path of three contours: a circle of radius 20 around
 * (20, 20) and two inner shapes cut out of it. The two translations cancel out, and both saves are
 * restored before finish.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class RuleIcon extends Element {

    public RuleIcon() {
        this.type = 0;
        this.width = 40;
        this.height = 40;
        this.background = 0;
        // Only colors[0] is read.
        this.colors = new int[]{-3156509};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Path path;

        // -690 + 690 = 0 and -64 + 64 = 0, so the net shift is zero.
        matrix = newMatrix(looper);
        translate(matrix, -690.00f, -64.00f);
        Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 690.00f, 64.00f);
        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);

        // colors[0] is applied to paint1 before the copyPaint(looper, paint1) call below.
        Paint paint1 = copyPaint(looper, paint);
        setColor(paint1, colors[0]);
        concat(canvas, matrix);
        save(canvas);

        concat(canvas, matrix1);
        Paint paint2 = copyPaint(looper, paint1);
        path = newPath(looper);
        // On screen, with y growing down, this circle runs top, left, bottom, right, which is
        // counter-clockwise.
        moveTo(path, 20.00f, 0.00f);
        cubicTo(path, 9.00f, 0.00f, 0.00f, 9.00f, 0.00f, 20.00f);
        cubicTo(path, 0.00f, 31.00f, 9.00f, 40.00f, 20.00f, 40.00f);
        cubicTo(path, 31.00f, 40.00f, 40.00f, 31.00f, 40.00f, 20.00f);
        cubicTo(path, 40.00f, 9.00f, 31.00f, 0.00f, 20.00f, 0.00f);
        close(path);
        // This small circle of radius 2.6 around (19.6, 30) runs bottom, left, top, right, the
        // opposite way to the outer circle, so under WINDING the counts cancel inside it and it
        // stays unfilled.
        moveTo(path, 19.60f, 32.60f);
        cubicTo(path, 18.20f, 32.60f, 17.00f, 31.40f, 17.00f, 30.00f);
        cubicTo(path, 17.00f, 28.60f, 18.20f, 27.40f, 19.60f, 27.40f);
        cubicTo(path, 21.10f, 27.40f, 22.20f, 28.60f, 22.20f, 30.00f);
        cubicTo(path, 22.20f, 31.40f, 21.10f, 32.60f, 19.60f, 32.60f);
        close(path);
        // The hooked contour starts at its right side, goes down to the bottom edge at y 25.2,
        // left, up and over the top at y 8.9, and back, again opposite to the outer circle, so it
        // is also cut out.
        moveTo(path, 26.60f, 17.70f);
        cubicTo(path, 26.10f, 18.50f, 25.00f, 19.60f, 23.30f, 21.00f);
        cubicTo(path, 22.40f, 21.80f, 21.90f, 22.40f, 21.70f, 22.80f);
        cubicTo(path, 21.50f, 23.20f, 21.40f, 24.00f, 21.40f, 25.20f);
        lineTo(path, 17.60f, 25.20f);
        cubicTo(path, 17.60f, 24.60f, 17.60f, 24.30f, 17.60f, 24.20f);
        cubicTo(path, 17.60f, 23.00f, 17.80f, 22.00f, 18.20f, 21.20f);
        cubicTo(path, 18.60f, 20.40f, 19.40f, 19.50f, 20.60f, 18.50f);
        cubicTo(path, 21.90f, 17.50f, 22.60f, 16.90f, 22.80f, 16.60f);
        cubicTo(path, 23.20f, 16.10f, 23.40f, 15.60f, 23.40f, 15.00f);
        cubicTo(path, 23.40f, 14.20f, 23.00f, 13.50f, 22.40f, 12.90f);
        cubicTo(path, 21.70f, 12.30f, 20.90f, 12.10f, 19.80f, 12.10f);
        cubicTo(path, 18.70f, 12.10f, 17.80f, 12.40f, 17.10f, 13.00f);
        cubicTo(path, 16.40f, 13.60f, 15.80f, 14.90f, 15.70f, 15.70f);
        cubicTo(path, 15.50f, 16.50f, 11.80f, 16.80f, 11.90f, 15.20f);
        cubicTo(path, 11.90f, 13.70f, 12.70f, 12.00f, 14.10f, 10.70f);
        cubicTo(path, 15.50f, 9.50f, 17.30f, 8.90f, 19.60f, 8.90f);
        cubicTo(path, 22.00f, 8.90f, 23.90f, 9.50f, 25.30f, 10.80f);
        cubicTo(path, 26.70f, 12.00f, 27.40f, 13.50f, 27.40f, 15.10f);
        cubicTo(path, 27.40f, 16.00f, 27.20f, 16.90f, 26.60f, 17.70f);
        close(path);
        // With WINDING, reversing either inner contour would make it turn the same way as the
        // outer circle, and it would be filled instead of left as a hole.
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint2);
        restore(canvas);
        // These two restore(canvas) calls match the two save(canvas) calls above.
        restore(canvas);

        finish(looper);
    }
}
