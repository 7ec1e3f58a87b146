package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

public class CircleOutlineIcon extends e {
    {
        p_2 = 0;
        g = 36;
        h = 36;
        s = 0;
        j = new int[] {
                0xffa7acbb,
        };
    }

    @Override
    public void a(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        // Offsets cancel: -408 + 408 = 0 and -1266 + 1266 = 0.
        Matrix m0 = d(looper);
        a(m0, -408f, -1266f);
        Matrix m1 = d(looper);
        a(m1, 408f, 1266f);
        Paint p0 = b(looper);
        a(p0, 389);
        a(p0, Paint.Style.STROKE);
        Paint p1 = a(looper, p0);
        a(p1, 1f);
        a(canvas);
        a(canvas, m0);
        a(canvas);
        a(canvas, m1);
        Paint p2 = a(looper, p1);
        b(p2, j[0]);
        a(p2, 4f);
        a(p2, Paint.Cap.ROUND);
        Path f0 = c(looper);
        // Points run from (18, 3) round to (28.6, 7.4), not back to the start; no a(f0) follows.
        a(f0, 18f, 3f);
        a(f0, 9.7f, 3f, 3f, 9.7f, 3f, 18f);
        a(f0, 3f, 26.3f, 9.7f, 33f, 18f, 33f);
        a(f0, 26.3f, 33f, 33f, 26.3f, 33f, 18f);
        a(f0, 33f, 13.9f, 31.3f, 10.1f, 28.6f, 7.4f);
        a(canvas, f0, p2);
        // Two b(canvas) calls match the two a(canvas) calls.
        b(canvas);
        b(canvas);
        e(looper);
    }
}
