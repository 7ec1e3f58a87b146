package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.e;

/**
 * Fills one outline with l[0], the only entry j() builds.
 */
public class MapPinIcon extends e {
    {
        p_2 = 0;
        g = 30;
        h = 30;
        s = 0;
    }

    @Override
    public void a(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        // Offsets cancel per axis: -44 + 20 + 24 + 0 = 0 and -1087 + 1070 + 12 + 5 = 0.
        Matrix m0 = d(looper);
        a(m0, -44f, -1087f);
        Matrix m1 = d(looper);
        a(m1, 20f, 1070f);
        Matrix m2 = d(looper);
        a(m2, 24f, 12f);
        Matrix m3 = d(looper);
        a(m3, 0f, 5f);
        Paint p0 = b(looper);
        a(p0, 389);
        a(p0, Paint.Style.FILL);
        a(canvas);
        a(canvas, m0);
        a(canvas);
        a(canvas, m1);
        a(canvas);
        a(canvas, m2);
        a(canvas);
        a(canvas, m3);
        Paint p1 = a(looper, p0);
        Path f0 = c(looper);
        // The outline starts and ends at (13, 21.2).
        a(f0, 13f, 21.2f);
        c(f0, 13f, 3f);
        a(f0, 13f, 1.9f, 13.9f, 1f, 15f, 1f);
        a(f0, 16.1f, 1f, 17f, 1.9f, 17f, 3f);
        c(f0, 17f, 21.2f);
        c(f0, 24.4f, 13.8f);
        a(f0, 25.1f, 13f, 26.4f, 13f, 27.2f, 13.8f);
        a(f0, 28f, 14.6f, 28f, 15.9f, 27.2f, 16.6f);
        c(f0, 15f, 28.8f);
        c(f0, 2.8f, 16.6f);
        a(f0, 2f, 15.9f, 2f, 14.6f, 2.8f, 13.8f);
        a(f0, 3.6f, 13f, 4.9f, 13f, 5.6f, 13.8f);
        c(f0, 13f, 21.2f);
        a(f0);
        Matrix shaderM = d(looper);
        a(shaderM, 2f, 1f);
        b(shaderM, 26f, 28f);
        a(l[0], shaderM);
        a(p1, l[0]);
        a(f0, Path.FillType.WINDING);
        a(canvas, f0, p1);
        // Four b(canvas) calls match the four a(canvas) calls above; keep the counts equal.
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }

    @Override
    protected void j() {
        // The color and position arrays hold two entries each, paired by index.
        l = new Shader[] {
                a(1.0f , 0.5f , 0.0f , 0.5f , new int[] {
                        0xfffc3066,
                        0xfffd5e5e, }, new float[] {
                        0.0f,
                        1.0f, }, Shader.TileMode.CLAMP)
        };
    }
}
