package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackArrowIcon extends cn.elravo.svg.e {
    public BackArrowIcon() {
        p_2 = 0;
        g = 20;
        h = 20;
        s = 0;
        j = new int[]{
                0xffa7acbb
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = d(looper);
        // The 10F and -10F offsets cancel each other and equal half of the 20 given to g and h.
        // Only the first factor passed to b(m, …) is negated.
        a(m, 10F, 10F);
        b(m, -1F, 1F);
        a(m, -10F, -10F);
        {
            Matrix m1 = d(looper);
            a(m1, 4F, 2F);
            Paint paint = b(looper);
            a(paint, 389);
            a(paint, Paint.Style.STROKE);
            Paint paint1 = a(looper, paint);
            a(paint1, 1F);
            a(paint1, Paint.Cap.ROUND);
            a(paint1, Paint.Join.ROUND);
            {
                // This a(canvas) and the one below pair with the two b(canvas) calls that close
                // the block. Keep the counts equal.
                a(canvas);
                Paint paint2 = a(looper, paint1);
                b(paint2, j[0]);
                a(paint2, 4F);
                a(canvas, m);
                a(canvas);
                a(canvas, m1);
                Paint paint3 = a(looper, paint2);
                //path
                Path path = c(looper);
                a(path, 9.5F, 0F);
                c(path, 1F, 8F);
                c(path, 9.5F, 16F);
                a(path, Path.FillType.WINDING);
                //output
                a(canvas, path, paint3);
                b(canvas);
            }
            b(canvas);
        }
        e(looper);
    }
}
