package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.e;

public class GradientBarIcon extends e {

    public GradientBarIcon() {
        p_2 = 0;
        g = 472;
        h = 54;
        s = 0x00000000;
    }

    @Override
    protected void j() {
        l = new Shader[]{
                a(0.0f, 0.5f, 1.0f, 0.5f,
                        new int[]{0x00ff324e, 0xffcc295a, 0xff3181cc, 0x003da0ff},
                        new float[]{0.0f, 0.3f, 0.7f, 1.0f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void a(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = d(looper);
        a(matrix0, -135.0f, -279.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, 135.0f, 179.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 0.0f, 100.0f);
        final Paint paint0 = b(looper);
        a(paint0, 389);
        a(paint0, Paint.Style.FILL);
        a(canvas);
        // The pairs sum to (0, 0): -135 + 135 + 0 and -279 + 179 + 100.
        a(canvas, matrix0);
        a(canvas);
        a(canvas, matrix1);
        a(canvas);
        a(canvas, matrix2);
        final Paint paint1 = a(looper, paint0);
        final Path path0 = c(looper);
        a(path0, 0.0f, 0.0f);
        c(path0, 480.0f, 0.0f);
        c(path0, 480.0f, 54.0f);
        c(path0, 0.0f, 54.0f);
        c(path0, 0.0f, 0.0f);
        a(path0);
        final Matrix matrix3 = d(looper);
        a(matrix3, 0.0f, 0.0f);
        // 480 and 54 match the rectangle drawn above, which maps the 0 to 1 gradient units onto
        // it.
        b(matrix3, 480.0f, 54.0f);
        a(l[0], matrix3);
        a(paint1, l[0]);
        a(canvas, path0, paint1);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
