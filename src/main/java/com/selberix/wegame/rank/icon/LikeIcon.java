package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class LikeIcon extends e {

    public LikeIcon() {
        this.p_2 = 0;
        this.g = 40;
        this.h = 40;
        this.s = 0;
        // Only j[0] is read.
        this.j = new int[]{-1};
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
        a(matrix, -666.00f, -794.00f);
        Matrix matrix1 = d(looper);
        // The two offsets cancel: -666+666 = 0 and -794+794 = 0.
        a(matrix1, 666.00f, 794.00f);

        paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        paint1 = a(looper, paint);
        a(paint1, 1.00f);
        a(canvas);

        a(canvas, matrix);
        a(canvas);

        a(canvas, matrix1);
        Paint paint2 = a(looper, paint1);
        b(paint2, j[0]);
        a(paint2, 4.00f);
        path = c(looper);
        // The first two subpaths are tiny, within x 19.6..20.4 and y 36.6..37.4, just below the
        // heart's lower tip at (20,36.3).
        a(path, 20.10f, 37.30f);
        c(path, 20.00f, 37.40f);
        c(path, 20.00f, 37.30f);
        c(path, 20.00f, 37.30f);
        c(path, 20.10f, 37.30f);
        a(path);
        a(path, 20.00f, 37.30f);
        c(path, 20.40f, 36.80f);
        a(path, 20.40f, 36.70f, 20.20f, 36.60f, 20.00f, 36.60f);
        a(path, 19.80f, 36.60f, 19.70f, 36.70f, 19.60f, 36.80f);
        c(path, 20.00f, 37.30f);
        a(path);
        // Heart outline spanning x 2..38 and y 6..36.3, inside the 40 by 40 box set in the
        // constructor.
        a(path, 20.00f, 36.30f);
        c(path, 35.70f, 20.60f);
        a(path, 37.20f, 19.00f, 38.00f, 16.90f, 38.00f, 14.70f);
        a(path, 38.00f, 9.90f, 34.10f, 6.00f, 29.40f, 6.00f);
        a(path, 26.20f, 6.00f, 23.30f, 7.80f, 21.80f, 10.60f);
        c(path, 20.00f, 13.80f);
        c(path, 18.30f, 10.60f);
        a(path, 16.70f, 7.80f, 13.80f, 6.00f, 10.60f, 6.00f);
        a(path, 5.90f, 6.00f, 2.00f, 9.90f, 2.00f, 14.70f);
        a(path, 2.00f, 16.90f, 2.80f, 18.90f, 4.20f, 20.50f);
        c(path, 20.00f, 36.30f);
        a(path);
        a(canvas, path, paint2);
        // These two b(canvas) calls match the two a(canvas) calls above.
        b(canvas);
        b(canvas);
        e(looper);
    }
}
