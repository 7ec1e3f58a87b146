package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class ChangeHeadIcon extends e {

    public ChangeHeadIcon() {
        this.p_2 = 0;
        this.g = 24;
        this.h = 24;
        this.s = 0;
        // Both entries are read, j[0] for the body and j[1] for the small circle, so the array
        // needs length 2.
        this.j = new int[]{-1, -1,};
    }

    @Override
    public void a(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Path path;

        matrix = d(looper);
        a(matrix, -562.00f, -1256.00f);
        Matrix matrix1 = d(looper);
        a(matrix1, 542.00f, 1243.00f);
        Matrix matrix2 = d(looper);
        // The three offsets sum to zero on each axis: -562+542+20 = 0 and -1256+1243+13 = 0.
        a(matrix2, 20.00f, 13.00f);
        paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        a(canvas);

        a(canvas, matrix);

        a(canvas);
        a(canvas, matrix1);

        a(canvas);
        a(canvas, matrix2);
        Paint paint1 = a(looper, paint);
        b(paint1, j[0]);

        path = c(looper);
        // Circle of radius 6 centred on (12,13), inside the 24 by 22 outline (y 1..23). Under
        // EVEN_ODD the region where the two subpaths overlap is left unfilled.
        a(path, 12.00f, 19.00f);
        a(path, 8.70f, 19.00f, 6.00f, 16.30f, 6.00f, 13.00f);
        a(path, 6.00f, 9.70f, 8.70f, 7.00f, 12.00f, 7.00f);
        a(path, 15.30f, 7.00f, 18.00f, 9.70f, 18.00f, 13.00f);
        a(path, 18.00f, 16.30f, 15.30f, 19.00f, 12.00f, 19.00f);
        a(path, 21.00f, 3.00f);
        c(path, 15.00f, 3.00f);
        c(path, 15.00f, 2.30f);
        a(path, 15.00f, 1.60f, 14.40f, 1.00f, 13.70f, 1.00f);
        c(path, 5.30f, 1.00f);
        a(path, 4.60f, 1.00f, 4.00f, 1.60f, 4.00f, 2.30f);
        c(path, 4.00f, 3.00f);
        c(path, 3.00f, 3.00f);
        a(path, 1.30f, 3.00f, 0.00f, 4.30f, 0.00f, 6.00f);
        c(path, 0.00f, 20.00f);
        a(path, 0.00f, 21.70f, 1.30f, 23.00f, 3.00f, 23.00f);
        c(path, 21.50f, 23.00f);
        a(path, 22.90f, 23.00f, 24.00f, 21.90f, 24.00f, 20.50f);
        c(path, 24.00f, 6.00f);
        a(path, 24.00f, 4.30f, 22.70f, 3.00f, 21.00f, 3.00f);
        a(path, Path.FillType.EVEN_ODD);
        a(canvas, path, paint1);

        b(paint1, j[1]);
        path = c(looper);
        // Circle of radius 2 centred on (10.2,11.2). Its centre is 2.55 from (12,13), so it lies
        // wholly within the radius-6 circle above (2.55 + 2 < 6).
        a(path, 12.20f, 11.20f);
        a(path, 12.20f, 12.30f, 11.30f, 13.20f, 10.20f, 13.20f);
        a(path, 9.10f, 13.20f, 8.20f, 12.30f, 8.20f, 11.20f);
        a(path, 8.20f, 10.10f, 9.10f, 9.20f, 10.20f, 9.20f);
        a(path, 11.30f, 9.20f, 12.20f, 10.10f, 12.20f, 11.20f);

        a(path, Path.FillType.EVEN_ODD);
        a(canvas, path, paint1);
        // These three b(canvas) calls match the three a(canvas) calls above.
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
