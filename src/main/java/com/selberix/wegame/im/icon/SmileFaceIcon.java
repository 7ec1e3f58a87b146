package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

public class SmileFaceIcon extends e {
    {
        p_2 = 0;
        g = 50;
        h = 50;
        s = 0;
        // Four entries, read in order by the paths f0 to f3.
        j = new int[] {
                0xff76777d,
                0xff76777d,
                0xff76777d,
                0xff76777d,
        };
    }

    @Override
    public void a(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        // Offsets cancel: -715 + 65 + 650 = 0 and -2322 + 2302 + 20 = 0.
        Matrix m0 = d(looper);
        a(m0, -715f, -2322f);
        Matrix m1 = d(looper);
        a(m1, 65f, 2302f);
        Matrix m2 = d(looper);
        a(m2, 650f, 20f);
        Paint p0 = b(looper);
        a(p0, 389);
        a(p0, Paint.Style.FILL);
        Paint p1 = b(looper);
        a(p1, 389);
        a(p1, Paint.Style.STROKE);
        Paint p2 = a(looper, p1);
        a(p2, 1f);
        a(canvas);
        a(canvas, m0);
        a(canvas);
        a(canvas, m1);
        a(canvas);
        a(canvas, m2);
        Paint p3 = a(looper, p2);
        b(p3, j[0]);
        a(p3, 3f);
        a(p3, Paint.Cap.ROUND);
        a(p3, Paint.Join.ROUND);
        Path f0 = c(looper);
        // Circle around (25, 25), radius 47.5 - 25 = 22.5.
        a(f0, 47.5f, 25f);
        a(f0, 47.5f, 37.4f, 37.4f, 47.5f, 25f, 47.5f);
        a(f0, 12.6f, 47.5f, 2.5f, 37.4f, 2.5f, 25f);
        a(f0, 2.5f, 12.6f, 12.6f, 2.5f, 25f, 2.5f);
        a(f0, 37.4f, 2.5f, 47.5f, 12.6f, 47.5f, 25f);
        a(f0);
        a(canvas, f0, p3);
        // Only f1 uses p4, which comes from the FILL paint p0; the other paths go through the
        // STROKE paint p1 via p2.
        Paint p4 = a(looper, p0);
        b(p4, j[1]);
        Path f1 = c(looper);
        // Filled dot around (16, 21), radius 20 - 16 = 4.
        a(f1, 20f, 21f);
        a(f1, 20f, 23.2f, 18.2f, 25f, 16f, 25f);
        a(f1, 13.8f, 25f, 12f, 23.2f, 12f, 21f);
        a(f1, 12f, 18.8f, 13.8f, 17f, 16f, 17f);
        a(f1, 18.2f, 17f, 20f, 18.8f, 20f, 21f);
        a(f1, Path.FillType.EVEN_ODD);
        a(canvas, f1, p4);
        Paint p5 = a(looper, p2);
        b(p5, j[2]);
        a(p5, 3f);
        a(p5, Paint.Cap.ROUND);
        a(p5, Paint.Join.ROUND);
        Path f2 = c(looper);
        a(f2, 35f, 28.6f);
        a(f2, 34.4f, 33.1f, 30f, 35.8f, 24.9f, 35.7f);
        a(f2, 22.8f, 35.7f, 20.2f, 35f, 18.5f, 34.4f);
        a(canvas, f2, p5);
        // p5 is reused for f3; the same calls repeat with j[3] in place of j[2].
        b(p5, j[3]);
        a(p5, 3f);
        a(p5, Paint.Cap.ROUND);
        a(p5, Paint.Join.ROUND);
        Path f3 = c(looper);
        a(f3, 36.7f, 22.5f);
        a(f3, 36.4f, 21.1f, 35f, 20f, 33.4f, 20f);
        a(f3, 31.7f, 20f, 30.3f, 21.1f, 30.1f, 22.5f);
        a(canvas, f3, p5);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
