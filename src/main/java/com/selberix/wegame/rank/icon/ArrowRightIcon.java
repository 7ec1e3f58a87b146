/*
 * Draws a 20 by 20 right-pointing chevron as a rounded stroke of width 4 in colors[0], by drawing
 * a left-pointing one inside a horizontal mirror.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class ArrowRightIcon extends Element {

    public ArrowRightIcon() {
        this.type = 0;
        this.width = 20;
        this.height = 20;
        this.background = 0;
        this.colors = new int[]{-5788485};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper lopper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        // Scaling x by -1 between the two shifts mirrors about x 10, so x becomes 20 - x. After
        // the (4, 2) shift the points (13.5, 2), (5, 10), (13.5, 18) become (6.5, 2), (15, 10),
        // (6.5, 18), with the apex on the right.
        matrix = newMatrix(lopper);
        translate(matrix, 10.00f, 10.00f);
        scale(matrix, -1.00f, 1.00f);
        translate(matrix, -10.00f, -10.00f);

        Matrix matrix1 = newMatrix(lopper);
        translate(matrix1, 4.00f, 2.00f);

        paint = newPaint(lopper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        paint1 = copyPaint(lopper, paint);
        setStrokeWidth(paint1, 1.00f);
        setStrokeCap(paint1, Paint.Cap.ROUND);
        setStrokeJoin(paint1, Paint.Join.ROUND);
        save(canvas);
        Paint paint2 = copyPaint(lopper, paint1);
        setColor(paint2, colors[0]);
        // This width of 4 replaces the width of 1 set on paint1, so the copied paint strokes at 4.
        setStrokeWidth(paint2, 4.00f);
        concat(canvas, matrix);
        save(canvas);

        concat(canvas, matrix1);
        Paint paint3 = copyPaint(lopper, paint2);
        path = newPath(lopper);
        moveTo(path, 9.50f, 0.00f);
        lineTo(path, 1.00f, 8.00f);
        lineTo(path, 9.50f, 16.00f);
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint3);
        // These two restore(canvas) calls match the two save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        finish(lopper);
    }
}
