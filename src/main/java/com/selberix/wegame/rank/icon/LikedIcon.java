package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

public class LikedIcon extends e {

    public LikedIcon() {
        this.p_2 = 0;
        this.g = 40;
        this.h = 40;
        // j is never set or read here. The fill comes from l[0], which j() builds.
        this.s = 0;
    }

    @Override
    public void a(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Path path;

        matrix = d(looper);
        a(matrix, -666.00f, -1159.00f);
        Matrix matrix1 = d(looper);
        // The offsets sum to zero on each axis: -666+385+281 = 0 and -1159+878+281 = 0.
        a(matrix1, 385.00f, 878.00f);
        Matrix matrix2 = d(looper);
        a(matrix2, 281.00f, 281.00f);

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

        path = c(looper);
        // Filled heart spanning x 0..40 and y 4..38.6.
        a(path, 29.40f, 4.00f);
        a(path, 25.40f, 4.00f, 21.90f, 6.30f, 20.00f, 9.60f);
        a(path, 18.20f, 6.30f, 14.70f, 4.00f, 10.60f, 4.00f);
        a(path, 4.70f, 4.00f, 0.00f, 8.80f, 0.00f, 14.70f);
        a(path, 0.00f, 17.50f, 1.10f, 20.00f, 2.80f, 21.90f);
        c(path, 19.10f, 38.30f);
        a(path, 19.40f, 38.50f, 19.70f, 38.60f, 20.00f, 38.60f);
        a(path, 20.30f, 38.60f, 20.70f, 38.50f, 20.90f, 38.30f);
        c(path, 37.20f, 21.90f);
        a(path, 38.90f, 20.00f, 40.00f, 17.50f, 40.00f, 14.70f);
        a(path, 40.00f, 8.80f, 35.30f, 4.00f, 29.40f, 4.00f);
        a(path);
        Matrix matrix3 = d(looper);
        a(matrix3, 0.00f, 4.00f);
        // (0,4) is the heart's top-left corner. 40 is its width, and 35 is its height of 34.6
        // rounded up.
        b(matrix3, 40.00f, 35.00f);
        a(l[0], matrix3);
        a(paint1, l[0]);
        a(path, Path.FillType.EVEN_ODD);
        a(canvas, path, paint1);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }

    @Override
    protected void j() {
        // The draw step reads l[0], so this array needs at least that entry. The two int values
        // pair one-to-one with the two stops, 0 and 1.
        l = new Shader[]{a(1.00f, 0.50f, 0.00f, 0.50f, new int[]{-249754, -172450}, new float[]{0.00f, 1.00f}, Shader.TileMode.CLAMP)};
    }
}
