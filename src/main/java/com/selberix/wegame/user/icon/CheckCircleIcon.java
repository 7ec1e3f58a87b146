package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class CheckCircleIcon extends cn.elravo.svg.e {
    public CheckCircleIcon() {
        p_2 = 0;
        g = 56;
        h = 56;
        s = 0;
        j = new int[]{
                0xff03c6a7
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = d(looper);
        a(m, 6F, 6F);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        {
            a(canvas);
            Paint paint1 = a(looper, paint);
            b(paint1, j[0]);
            a(paint1, 4F);
            a(canvas, m);
            Paint paint2 = a(looper, paint1);
            //path
            Path path = c(looper);
            a(path, 22F, 0F);
            // The 9.8 and 34.2 values are 22 ∓ 12.2, about 0.55 × 22. With m's 6F added, 6 + 44 =
            // 50, which is under 56.
            a(path, 34.2F, 0F, 44F, 9.8F, 44F, 22F);
            a(path, 44F, 34.2F, 34.2F, 44F, 22F, 44F);
            a(path, 9.8F, 44F, 0F, 34.2F, 0F, 22F);
            a(path, 0F, 9.8F, 9.8F, 0F, 22F, 0F);
            a(path);
            //output
            a(canvas, path, paint2);
            // paint3 takes paint1 rather than paint2 as its argument. Only paint3 receives the
            // ROUND cap and join.
            Paint paint3 = a(looper, paint1);
            a(paint3, Paint.Cap.ROUND);
            a(paint3, Paint.Join.ROUND);
            //path
            Path path1 = c(looper);
            a(path1, 12F, 22.1F);
            a(path1, 12.1F, 22.3F, 14.6F, 24.8F, 19.4F, 29.6F);
            c(path1, 32F, 17F);
            //output
            a(canvas, path1, paint3);
            b(canvas);
        }
        e(looper);
    }
}
