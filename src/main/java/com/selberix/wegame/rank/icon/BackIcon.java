package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class BackIcon extends Element {

    public BackIcon() {
        this.type = 0;
        this.width = 56;
        this.height = 56;
        this.background = 0;
        // Only colors[0] is read, so one entry is enough.
        this.colors = new int[]{-14540254};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        matrix = newMatrix(looper);
        translate(matrix, 8.00f, 8.00f);
        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        paint1 = copyPaint(looper, paint);
        setStrokeWidth(paint1, 1.00f);
        save(canvas);

        concat(canvas, matrix);
        Paint paint2 = copyPaint(looper, paint1);
        setColor(paint2, colors[0]);
        setStrokeWidth(paint2, 4.00f);
        setStrokeCap(paint2, Paint.Cap.ROUND);
        setStrokeJoin(paint2, Paint.Join.ROUND);
        path = newPath(looper);
        // Three points with no single-argument close(path) after them, unlike the shapes in the other
        // icons. Apex is at x 12, ends at x 28, and y runs 4..36.
        moveTo(path, 28.00f, 4.00f);
        lineTo(path, 12.00f, 20.00f);
        lineTo(path, 28.00f, 36.00f);
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint2);
        restore(canvas);
        finish(looper);
    }
}
