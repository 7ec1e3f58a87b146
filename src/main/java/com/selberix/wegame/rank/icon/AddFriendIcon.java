package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class AddFriendIcon extends e {

    public AddFriendIcon() {
        this.p_2 = 0;
        this.g = 56;
        this.h = 56;
        this.s = 0;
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
        a(matrix, 10.00f, 7.00f);
        Matrix matrix1 = d(looper);
        // (31,35) is the centre of the 24..38 by 33..37 bar drawn in both later groups. Each
        // matrix brackets its angle between +(31,35) and -(31,35).
        a(matrix1, 31.00f, 35.00f);
        a(matrix1, -270.00f);
        a(matrix1, -31.00f, -35.00f);
        Matrix matrix2 = d(looper);
        a(matrix2, 31.00f, 35.00f);
        // -360 differs from matrix1's -270 by 90. The two bar paths are identical, so only these
        // values make the bars differ.
        a(matrix2, -360.00f);
        a(matrix2, -31.00f, -35.00f);
        paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        paint1 = a(looper, paint);
        b(paint1, j[0]);
        a(canvas);

        a(canvas, matrix);
        Paint paint2 = a(looper, paint1);
        path = c(looper);
        // Circle of radius 11 centred on (18,11), spanning x 7..29 and y 0..22.
        a(path, 18.00f, 0.00f);
        a(path, 24.10f, 0.00f, 29.00f, 4.90f, 29.00f, 11.00f);
        a(path, 29.00f, 17.10f, 24.10f, 22.00f, 18.00f, 22.00f);
        a(path, 11.90f, 22.00f, 7.00f, 17.10f, 7.00f, 11.00f);
        a(path, 7.00f, 4.90f, 11.90f, 0.00f, 18.00f, 0.00f);
        a(path);
        a(canvas, path, paint2);
        path = c(looper);
        // Body outline below the circle, spanning x 0..22 and y 26..42. EVEN_ODD is passed for
        // this path only.
        a(path, 22.00f, 26.30f);
        a(path, 20.50f, 28.80f, 19.70f, 31.90f, 19.70f, 35.30f);
        a(path, 19.70f, 37.70f, 20.10f, 40.00f, 20.90f, 42.00f);
        c(path, 2.00f, 42.00f);
        a(path, 0.90f, 42.00f, 0.00f, 41.10f, 0.00f, 40.00f);
        a(path, 0.00f, 39.90f, 0.00f, 39.90f, 0.00f, 39.80f);
        a(path, 0.80f, 30.60f, 6.70f, 26.00f, 17.70f, 26.00f);
        a(path, 19.20f, 26.00f, 20.70f, 26.10f, 22.00f, 26.30f);
        a(path);
        a(path, Path.FillType.EVEN_ODD);
        a(canvas, path, paint2);
        // Canvas calls nest as a, a, b, a, b, b. Each bar group opens and closes inside the outer
        // group opened above.
        a(canvas);

        a(canvas, matrix1);
        path = c(looper);
        a(path, 24.00f, 35.00f);
        a(path, 24.00f, 33.90f, 24.90f, 33.00f, 26.00f, 33.00f);
        c(path, 36.00f, 33.00f);
        a(path, 37.10f, 33.00f, 38.00f, 33.90f, 38.00f, 35.00f);
        c(path, 38.00f, 35.00f);
        a(path, 38.00f, 36.10f, 37.10f, 37.00f, 36.00f, 37.00f);
        c(path, 26.00f, 37.00f);
        a(path, 24.90f, 37.00f, 24.00f, 36.10f, 24.00f, 35.00f);
        c(path, 24.00f, 35.00f);
        a(path);

        a(canvas, path, paint2);
        b(canvas);
        a(canvas);

        a(canvas, matrix2);
        path = c(looper);
        a(path, 24.00f, 35.00f);
        a(path, 24.00f, 33.90f, 24.90f, 33.00f, 26.00f, 33.00f);
        c(path, 36.00f, 33.00f);
        a(path, 37.10f, 33.00f, 38.00f, 33.90f, 38.00f, 35.00f);
        c(path, 38.00f, 35.00f);
        a(path, 38.00f, 36.10f, 37.10f, 37.00f, 36.00f, 37.00f);
        c(path, 26.00f, 37.00f);
        a(path, 24.90f, 37.00f, 24.00f, 36.10f, 24.00f, 35.00f);
        c(path, 24.00f, 35.00f);
        a(path);
        a(canvas, path, paint2);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
