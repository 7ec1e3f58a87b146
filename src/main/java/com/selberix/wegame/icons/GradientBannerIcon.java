package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.e;

public class GradientBannerIcon extends e {

    public GradientBannerIcon() {
        p_2 = 0;
        g = 360;
        h = 86;
        s = 0x00000000;
        j = new int[]{0xff000000};
    }

    @Override
    protected void j() {
        l = new Shader[]{
                a(-780.2f, 589.3f, -781.2f, 589.3f,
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
        // The four pairs sum to (0, 0): -369 - 5 + 26 + 348 and -846 + 260 + 586 + 0.
        a(matrix0, -369.0f, -846.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = d(looper);
        a(matrix3, 348.0f, 0.0f);
        final Matrix matrix4 = d(looper);
        final Matrix matrix5 = d(looper);
        // Entries 1 and 5, 360 and -86, are g and h from the constructor with y negated.
        a(matrix5, new float[]{360.0f, 0.0f, 281219.0f, 0.0f, -86.0f, 50720.0f, 0.0f, 0.0f, 1.0f});
        a(matrix4, matrix5);
        final Paint paint0 = b(looper);
        a(paint0, 389);
        a(paint0, Paint.Style.FILL);
        a(canvas);
        final Paint paint1 = a(looper, paint0);
        b(paint1, j[0]);
        a(canvas, matrix0);
        a(canvas);
        a(canvas, matrix1);
        a(canvas);
        a(canvas, matrix2);
        a(canvas);
        a(canvas, matrix3);
        final Paint paint2 = a(looper, paint1);
        final Path path0 = c(looper);
        a(path0, 0.0f, 0.0f);
        // The top edge stops at x 348.3 while the bottom runs to 360, so the right edge slants.
        c(path0, 348.3f, 0.0f);
        c(path0, 360.0f, 86.0f);
        c(path0, 0.0f, 86.0f);
        a(path0);
        a(path0, Path.FillType.WINDING);
        final Matrix matrix6 = d(looper);
        a(matrix6, matrix4);
        a(l[0], matrix6);
        a(paint2, l[0]);
        a(canvas, path0, paint2);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
