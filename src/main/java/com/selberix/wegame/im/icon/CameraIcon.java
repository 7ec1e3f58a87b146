package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

/**
 * Same path points as ImageFrameIcon; only the j colors and the m offsets differ.
 */
public class CameraIcon extends e {
    {
        p_2 = 0;
        g = 50;
        h = 50;
        s = 0;
        // Three shapes each read their own entry, so j needs three.
        j = new int[] {
                0xff76777d,
                0xff76777d,
                0xff76777d,
        };
    }

    @Override
    public void a(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        // Offsets cancel: -115 + 65 + 50 = 0 and -2322 + 2302 + 20 = 0.
        Matrix m0 = d(looper);
        a(m0, -115f, -2322f);
        Matrix m1 = d(looper);
        a(m1, 65f, 2302f);
        Matrix m2 = d(looper);
        a(m2, 50f, 20f);
        Paint p0 = b(looper);
        a(p0, 389);
        a(p0, Paint.Style.STROKE);
        Paint p1 = a(looper, p0);
        a(p1, 1f);
        a(canvas);
        a(canvas, m0);
        a(canvas);
        a(canvas, m1);
        a(canvas);
        a(canvas, m2);
        Paint p2 = a(looper, p1);
        b(p2, j[0]);
        a(p2, 3f);
        a(p2, Paint.Cap.ROUND);
        a(p2, Paint.Join.ROUND);
        Path f0 = c(looper);
        // Straight edges stop 8 short of each side (2.5 to 10.5, 43.5 to 35.5), so each corner
        // spans 8.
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
        // Circle around (24.5, 25.5), radius 34.5 - 24.5 = 10.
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
        a(f2, 35.5f, 12.5f);
        c(f2, 39.5f, 12.5f);
        a(canvas, f2, p2);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
