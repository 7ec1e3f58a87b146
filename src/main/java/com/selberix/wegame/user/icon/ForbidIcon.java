package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class ForbidIcon extends cn.elravo.svg.e {
    public ForbidIcon() {
        p_2 = 0;
        g = 42;
        h = 42;
        s = 0;
        j = new int[]{
                0xfff24646, 0xffffffff
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        Paint paint1 = b(looper);
        a(paint1, 389);
        a(paint1, Paint.Style.STROKE);
        {
            Paint paint2 = a(looper, paint1);
            a(paint2, 1F);
            {
                Paint paint3 = a(looper, paint);
                b(paint3, j[0]);
                //path
                Path path = c(looper);
                a(path, 21F, 0F);
                // The 9.4 and 32.6 values are 21 ∓ 11.6, about 0.55 × 21. 21 is half of the 42
                // given to g and h.
                a(path, 32.6F, 0F, 42F, 9.4F, 42F, 21F);
                a(path, 42F, 32.6F, 32.6F, 42F, 21F, 42F);
                a(path, 9.4F, 42F, 0F, 32.6F, 0F, 21F);
                a(path, 0F, 9.4F, 9.4F, 0F, 21F, 0F);
                a(path);
                //output
                a(canvas, path, paint3);
            }
            {
                Paint paint4 = a(looper, paint2);
                b(paint4, j[1]);
                a(paint4, 4F);
                a(paint4, Paint.Cap.ROUND);
                a(paint4, Paint.Join.ROUND);
                //path
                Path path1 = c(looper);
                // The ends at 12 and 30 lie 9 either side of 21, and both stay at 21 on the other
                // axis. This keeps the bar symmetric within 42.
                a(path1, 12F, 21F);
                c(path1, 30F, 21F);
                //output
                a(canvas, path1, paint4);
            }
        }
        e(looper);
    }
}
