package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.e;

public class GradientSegmentIcon extends e {

    public GradientSegmentIcon() {
        p_2 = 0;
        g = 360;
        h = 86;
        s = 0x00000000;
        j = new int[]{0xff000000};
    }

    @Override
    protected void j() {
        l = new Shader[]{
                a(-775.9f, 577.7f, -776.8f, 577.7f,
                        new int[]{0xff0484df, 0x00bb1655}, new float[]{0f, 1f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void a(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = d(looper);
        // The pairs given to matrix0, matrix1 and matrix2 sum to (0, 0): -21 - 5 + 26 and -846 +
        // 260 + 586.
        a(matrix0, -21.0f, -846.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = d(looper);
        final Matrix matrix4 = d(looper);
        // Entries 1 and 5, -360 and 86, are g and h from the constructor with x negated.
        a(matrix4, new float[]{-360.0f, 0.0f, -279301.0f, 0.0f, 86.0f, -49642.0f, 0.0f, 0.0f, 1.0f});
        a(matrix3, matrix4);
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
        final Paint paint2 = a(looper, paint1);
        final Path path0 = c(looper);
        // The points (360,86), (11.5,86), (0,0), (360,0) give a shape whose left edge slants 11.5
        // units across the full 86 height.
        a(path0, 360.0f, 86.0f);
        c(path0, 11.5f, 86.0f);
        c(path0, 0.0f, 0.0f);
        c(path0, 360.0f, 0.0f);
        a(path0);
        a(path0, Path.FillType.WINDING);
        final Matrix matrix5 = d(looper);
        a(matrix5, matrix3);
        a(l[0], matrix5);
        a(paint2, l[0]);
        a(canvas, path0, paint2);
        // Three b(canvas) calls match the three a(canvas) calls above; keep the counts equal.
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
