package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.e;

public class FlippedGradientBannerIcon extends e {

    /**
     * The constructor leaves j unset, and a() never reads it.
     */
    public FlippedGradientBannerIcon() {
        p_2 = 0;
        g = 360;
        h = 86;
        s = 0x00000000;
    }

    @Override
    protected void j() {
        l = new Shader[]{
                a(1.0f, 0.5f, 0.0f, 0.5f,
                        new int[]{0xffff3568, 0x000465df},
                        new float[]{0.0f, 1.0f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void a(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = d(looper);
        a(matrix0, -369.0f, -846.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = d(looper);
        a(matrix3, 348.0f, 0.0f);
        final Matrix matrix4 = d(looper);
        // 180 and 43 are half of 360 and 86, so the -1, -1 pair between these two calls is applied
        // about the banner's centre.
        a(matrix4, 180.0f, 43.0f);
        b(matrix4, -1.0f, -1.0f);
        a(matrix4, -180.0f, -43.0f);
        final Paint paint0 = b(looper);
        a(paint0, 389);
        a(paint0, Paint.Style.FILL);
        a(canvas);
        a(canvas, matrix0);
        a(canvas);
        a(canvas, matrix1);
        a(canvas);
        a(canvas, matrix2);
        a(canvas);
        a(canvas, matrix3);
        a(canvas);
        final Paint paint1 = a(looper, paint0);
        a(canvas, matrix4);
        final Path path0 = c(looper);
        a(path0, 0.0f, 0.0f);
        c(path0, 348.3f, 0.0f);
        c(path0, 360.0f, 86.0f);
        c(path0, 0.0f, 86.0f);
        a(path0);
        a(path0, Path.FillType.WINDING);
        final Matrix matrix5 = d(looper);
        a(matrix5, 0.0f, 0.0f);
        b(matrix5, 360.0f, 86.0f);
        a(l[0], matrix5);
        a(paint1, l[0]);
        a(canvas, path0, paint1);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
