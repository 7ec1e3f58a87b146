package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class ArrowRightIcon extends e {

    public ArrowRightIcon() {
        this.p_2 = 0;
        // The +10 and -10 offsets in the draw step are half of these 20s.
        this.g = 20;
        this.h = 20;
        this.s = 0;
        this.j = new int[]{-5788485};
    }

    @Override
    public void a(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper lopper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Paint paint1;
        Path path;

        matrix = d(lopper);
        a(matrix, 10.00f, 10.00f);
        // The -1, 1 pair sits between offsets of +10 and -10, the centre of the 20 by 20 box.
        b(matrix, -1.00f, 1.00f);
        a(matrix, -10.00f, -10.00f);

        Matrix matrix1 = d(lopper);
        a(matrix1, 4.00f, 2.00f);

        paint = b(lopper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        paint1 = a(lopper, paint);
        a(paint1, 1.00f);
        a(paint1, Paint.Cap.ROUND);
        a(paint1, Paint.Join.ROUND);
        a(canvas);
        Paint paint2 = a(lopper, paint1);
        b(paint2, j[0]);
        a(paint2, 4.00f);
        a(canvas, matrix);
        a(canvas);

        a(canvas, matrix1);
        Paint paint3 = a(lopper, paint2);
        path = c(lopper);
        // Same three-point shape as BackIcon's at about half scale: width 8.5 and height 16,
        // against 16 and 32 there.
        a(path, 9.50f, 0.00f);
        c(path, 1.00f, 8.00f);
        c(path, 9.50f, 16.00f);
        a(path, Path.FillType.WINDING);
        a(canvas, path, paint3);
        // These two b(canvas) calls match the two a(canvas) calls above.
        b(canvas);
        b(canvas);
        e(lopper);
    }
}
