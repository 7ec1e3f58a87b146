package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

public class RankIcon extends e {

    public RankIcon() {
        p_2 = 0;
        g = 142;
        h = 72;
        s = 0x00000000;
        j = new int[]{0xff000000, 0xff32a7fa, 0x66ffffff, 0xccffffff, 0xffffffff};
    }

    @Override
    public void a(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = d(looper);
        a(matrix0, -608.0f, -471.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, 0.0f, 471.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 608.0f, 0.0f);
        final Matrix matrix3 = d(looper);
        a(matrix3, 31.0f, 20.0f);
        final Matrix matrix4 = d(looper);
        a(matrix4, 58.0f, 8.0f);
        final Matrix matrix5 = d(looper);
        final Matrix matrix6 = d(looper);
        a(matrix6, new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 25.0f, 0.0f, 0.0f, 1.0f});
        a(matrix5, matrix6);
        final Paint paint0 = b(looper);
        a(paint0, 389);
        a(paint0, Paint.Style.FILL);
        final Paint paint1 = b(looper);
        a(paint1, 389);
        a(paint1, Paint.Style.STROKE);
        a(canvas);
        final Paint paint2 = a(looper, paint0);
        b(paint2, j[0]);
        a(canvas, matrix0);
        a(canvas);
        a(canvas, matrix1);
        a(canvas);
        a(canvas, matrix2);
        b(paint2, j[1]);
        final Path path0 = c(looper);
        // A 72-high outline with straight edges from x 36 to 142 and a round left end of radius 36
        // centred at (36, 36). 16.1 is 36 minus 36 × 0.5523, the usual cubic factor for a quarter
        // circle.
        a(path0, 36.0f, 0.0f);
        c(path0, 142.0f, 0.0f);
        c(path0, 142.0f, 72.0f);
        c(path0, 36.0f, 72.0f);
        a(path0, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
        c(path0, 0.0f, 36.0f);
        a(path0, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
        a(path0);
        a(path0, Path.FillType.WINDING);
        a(canvas, path0, paint2);
        a(canvas);
        a(canvas, matrix3);
        a(canvas);
        a(canvas, matrix4);
        final Paint paint3 = a(looper, paint1);
        // j[2] and j[3] differ only in alpha, 0x66 (102 of 255) and 0xcc (204 of 255), so the
        // right chevron (x 14 to 22) is fainter than the left one (x 0 to 8).
        b(paint3, j[2]);
        a(paint3, 3.0f);
        a(paint3, Paint.Cap.ROUND);
        a(paint3, Paint.Join.ROUND);
        final Path path1 = c(looper);
        a(path1, 14.0f, 0.0f);
        c(path1, 22.0f, 8.0f);
        c(path1, 14.0f, 16.0f);
        a(path1, Path.FillType.WINDING);
        a(canvas, path1, paint3);
        b(paint3, j[3]);
        a(paint3, 3.0f);
        a(paint3, Paint.Cap.ROUND);
        a(paint3, Paint.Join.ROUND);
        final Path path2 = c(looper);
        a(path2, 0.0f, 0.0f);
        c(path2, 8.0f, 8.0f);
        c(path2, 0.0f, 16.0f);
        a(path2, Path.FillType.WINDING);
        a(canvas, path2, paint3);
        // a(canvas) and b(canvas) occur six times each in this method; keep the counts equal when
        // adding steps.
        b(canvas);
        a(canvas);
        final Paint paint4 = a(looper, paint2);
        b(paint4, j[4]);
        b(paint4, 24.0f);
        a(canvas, matrix5);
        a(canvas, "排行", 0.0f, 0.0f, paint4);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
