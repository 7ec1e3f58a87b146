package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class BackIcon extends e {

    public BackIcon() {
        this.p_2 = 0;
        this.g = 56;
        this.h = 56;
        this.s = 0;
        // Only j[0] is read, so one entry is enough.
        this.j = new int[]{-14540254};
    }

    @Override
    public void a(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        matrix = d(looper);
        a(matrix, 8.00f, 8.00f);
        paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        paint1 = a(looper, paint);
        a(paint1, 1.00f);
        a(canvas);

        a(canvas, matrix);
        Paint paint2 = a(looper, paint1);
        b(paint2, j[0]);
        a(paint2, 4.00f);
        a(paint2, Paint.Cap.ROUND);
        a(paint2, Paint.Join.ROUND);
        path = c(looper);
        // Three points with no single-argument a(path) after them, unlike the shapes in the other
        // icons. Apex is at x 12, ends at x 28, and y runs 4..36.
        a(path, 28.00f, 4.00f);
        c(path, 12.00f, 20.00f);
        c(path, 28.00f, 36.00f);
        a(path, Path.FillType.WINDING);
        a(canvas, path, paint2);
        b(canvas);
        e(looper);
    }
}
