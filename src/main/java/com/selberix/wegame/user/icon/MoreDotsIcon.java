package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class MoreDotsIcon extends cn.elravo.svg.e {
    public MoreDotsIcon() {
        p_2 = 0;
        g = 56;
        h = 56;
        s = 0;
        // All three dot groups are drawn with paint2, so j[0] alone sets the color of every dot.
        j = new int[]{
                0xffffffff
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = d(looper);
        a(m, 7F, 8F);
        Matrix m1 = d(looper);
        a(m1, 0F, 15F);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        {
            // The two a(canvas) calls here pair with the two b(canvas) calls at the end of the
            // block.
            a(canvas);
            a(canvas, m);
            a(canvas);
            Paint paint1 = a(looper, paint);
            b(paint1, j[0]);
            a(canvas, m1);
            Paint paint2 = a(looper, paint1);
            //path
            Path path = c(looper);
            // Each later group repeats this one with x shifted by 16, giving starts at 5, 21 and
            // 37. Each group is 10 wide.
            a(path, 5F, 0F);
            // The 2.2 and 7.8 values are 5 ∓ 2.8, about 0.55 × 5.
            a(path, 7.8F, 0F, 10F, 2.2F, 10F, 5F);
            a(path, 10F, 7.8F, 7.8F, 10F, 5F, 10F);
            a(path, 2.2F, 10F, 0F, 7.8F, 0F, 5F);
            a(path, 0F, 2.2F, 2.2F, 0F, 5F, 0F);
            a(path);
            //output
            a(canvas, path, paint2);
            //path
            Path path1 = c(looper);
            a(path1, 21F, 0F);
            a(path1, 23.8F, 0F, 26F, 2.2F, 26F, 5F);
            a(path1, 26F, 7.8F, 23.8F, 10F, 21F, 10F);
            a(path1, 18.2F, 10F, 16F, 7.8F, 16F, 5F);
            a(path1, 16F, 2.2F, 18.2F, 0F, 21F, 0F);
            a(path1);
            //output
            a(canvas, path1, paint2);
            //path
            Path path2 = c(looper);
            a(path2, 37F, 0F);
            a(path2, 39.8F, 0F, 42F, 2.2F, 42F, 5F);
            a(path2, 42F, 7.8F, 39.8F, 10F, 37F, 10F);
            a(path2, 34.2F, 10F, 32F, 7.8F, 32F, 5F);
            a(path2, 32F, 2.2F, 34.2F, 0F, 37F, 0F);
            a(path2);
            //output
            a(canvas, path2, paint2);
            b(canvas);
            b(canvas);
        }
        e(looper);
    }
}
