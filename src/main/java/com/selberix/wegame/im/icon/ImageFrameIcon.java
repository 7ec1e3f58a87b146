package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

/**
 * Path points match CameraIcon; here j holds 0xfffc3066 and the m offsets differ.
 */
public class ImageFrameIcon extends e {
    {
        p_2 = 0;
        g = 50;
        h = 50;
        s = 0;
        // One entry per shape, read as j[0], j[1], j[2].
        j = new int[] {
                0xfffc3066,
                0xfffc3066,
                0xfffc3066,
        };
    }

    @Override
    public void a(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        // Offsets cancel: -65 + 65 = 0 and -2808 + 2808 = 0.
        Matrix m0 = d(looper);
        a(m0, -65f, -2808f);
        Matrix m1 = d(looper);
        a(m1, 65f, 2808f);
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
        a(p2, 3f);
        a(p2, Paint.Cap.ROUND);
        a(p2, Paint.Join.ROUND);
        Path f0 = c(looper);
        a(f0, 39.5f, 43.5f);
        c(f0, 10.5f, 43.5f);
        a(f0, 6.1f, 43.5f, 2.5f, 39.9f, 2.5f, 35.5f);
        c(f0, 2.5f, 14.5f);
        a(f0, 2.5f, 10.1f, 6.1f, 6.5f, 10.5f, 6.5f);
        c(f0, 39.5f, 6.5f);
        a(f0, 43.9f, 6.5f, 47.5f, 10.1f, 47.5f, 14.5f);
        c(f0, 47.5f, 35.5f);
        a(f0, 47.5f, 39.9f, 43.9f, 43.5f, 39.5f, 43.5f);
        a(f0);
        a(canvas, f0, p2);
        b(p2, j[1]);
        a(p2, 3f);
        a(p2, Paint.Cap.ROUND);
        a(p2, Paint.Join.ROUND);
        Path f1 = c(looper);
        a(f1, 34.5f, 25.5f);
        a(f1, 34.5f, 31f, 30f, 35.5f, 24.5f, 35.5f);
        a(f1, 19f, 35.5f, 14.5f, 31f, 14.5f, 25.5f);
        a(f1, 14.5f, 20f, 19f, 15.5f, 24.5f, 15.5f);
        a(f1, 30f, 15.5f, 34.5f, 20f, 34.5f, 25.5f);
        a(f1);
        a(canvas, f1, p2);
        b(p2, j[2]);
        a(p2, 3f);
        a(p2, Paint.Cap.ROUND);
        a(p2, Paint.Join.ROUND);
        Path f2 = c(looper);
        // Short segment from x 35.5 to 39.5 at y 12.5, 4 units long.
        a(f2, 35.5f, 12.5f);
        c(f2, 39.5f, 12.5f);
        a(canvas, f2, p2);
        // Two b(canvas) calls match the two a(canvas) calls; CameraIcon has three of each.
        b(canvas);
        b(canvas);
        e(looper);
    }
}
