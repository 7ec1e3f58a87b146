package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class DefaultAvatarIcon extends cn.elravo.svg.e {
    public DefaultAvatarIcon() {
        p_2 = 0;
        g = 80;
        h = 80;
        s = 0;
        j = new int[]{
                0xffffffff
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = d(looper);
        a(m, 12F, 12F);
        Matrix m1 = d(looper);
        a(m1, 10F, 7F);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        {
            Paint paint1 = a(looper, paint);
            //path
            Path path = c(looper);
            a(path, 0F, 40F);
            // The 17.9 and 62.1 values are 40 ∓ 22.1, about 0.55 × 40. 40 is half of the 80 given
            // to g and h.
            a(path, 0F, 17.9F, 17.9F, 0F, 40F, 0F);
            c(path, 40F, 0F);
            a(path, 62.1F, 0F, 80F, 17.9F, 80F, 40F);
            c(path, 80F, 40F);
            a(path, 80F, 62.1F, 62.1F, 80F, 40F, 80F);
            c(path, 40F, 80F);
            a(path, 17.9F, 80F, 0F, 62.1F, 0F, 40F);
            c(path, 0F, 40F);
            a(path);
            {
                // gradient scaled to the full icon size
                Matrix m2 = d(looper);
                a(m2, 0F, 0F);
                // These 80F values must track the 80 in g and h.
                b(m2, 80F, 80F);
                // l is assigned only in j() below, so l must be filled before this line runs, or
                // l[0] fails.
                a(l[0], m2);
                a(paint1, l[0]);
                //output
                a(canvas, path, paint1);
            }
            // This a(canvas) and the one inside the next block pair with the two b(canvas) calls
            // that close them.
            a(canvas);
            {
                Paint paint2 = a(looper, paint);
                b(paint2, j[0]);
                a(canvas, m);
                a(canvas);
                a(canvas, m1);
                Paint paint3 = a(looper, paint2);
                //path
                Path path1 = c(looper);
                a(path1, 18F, 0F);
                // The offsets of 6.1 from 18 are about 0.55 × 11, where 11 is the distance from 18
                // to 29 or to 7.
                a(path1, 24.1F, 0F, 29F, 4.9F, 29F, 11F);
                a(path1, 29F, 17.1F, 24.1F, 22F, 18F, 22F);
                a(path1, 11.9F, 22F, 7F, 17.1F, 7F, 11F);
                a(path1, 7F, 4.9F, 11.9F, 0F, 18F, 0F);
                a(path1);
                //output
                a(canvas, path1, paint3);
                //path
                Path path2 = c(looper);
                a(path2, 0F, 39.8F);
                a(path2, 0.8F, 30.6F, 6.7F, 26F, 17.7F, 26F);
                a(path2, 29.2F, 26F, 35.1F, 31F, 35.5F, 41F);
                c(path2, 35.5F, 41F);
                a(path2, 35.5F, 41.5F, 35.1F, 42F, 34.5F, 42F);
                a(path2, 34.5F, 42F, 34.5F, 42F, 34.5F, 42F);
                c(path2, 2F, 42F);
                a(path2, 0.9F, 42F, 0F, 41.1F, 0F, 40F);
                a(path2, 0F, 39.9F, 0F, 39.9F, 0F, 39.8F);
                a(path2);
                // EVEN_ODD is set only on this path. The other two paths keep whatever fill type
                // c(looper) returns.
                a(path2, Path.FillType.EVEN_ODD);
                //output
                a(canvas, path2, paint3);
                b(canvas);
            }
            b(canvas);
        }
        e(looper);
    }

    @Override
    protected void j() {
        // CLAMP repeats the end colors beyond the gradient's ends. The colors and positions arrays
        // stay the same length, one position per color.
        l = new Shader[]{
                a(1F, 0.5F, 0F, 0.5F, new int[]{
                        0xff2ddfc2, 0xff00c5a5
                }, new float[]{0F, 1F}, Shader.TileMode.CLAMP)
        };
    }
}
