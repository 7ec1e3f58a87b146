package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class TrashIcon extends cn.elravo.svg.e {
    public TrashIcon() {
        p_2 = 0;
        g = 56;
        h = 56;
        s = 0;
        // Both entries are the same opaque white. Editing only one makes the stroked outline and
        // the filled shape differ in color.
        j = new int[]{
                0xffffffff, 0xffffffff
        };
    }

    @Override
    public void a(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = d(looper);
        a(m, 40F, 13.9F, 52.7F);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        Paint paint1 = b(looper);
        a(paint1, 389);
        a(paint1, Paint.Style.STROKE);
        {
            // This a(canvas) pairs with the single b(canvas) at the end of the block.
            a(canvas);
            a(canvas, m);
            Paint paint2 = a(looper, paint1);
            b(paint2, j[0]);
            a(paint2, 3F);
            //path
            Path path = c(looper);
            // The edges at 1.5 and 16.5 sit 1.5 inside 0 and 18, and 1.5 is half of the 3F passed
            // for paint2. Keep these insets in step with that value.
            a(path, 16.5F, 7.5F);
            c(path, 16.5F, 4F);
            a(path, 16.5F, 2.6F, 15.4F, 1.5F, 14F, 1.5F);
            c(path, 4F, 1.5F);
            a(path, 2.6F, 1.5F, 1.5F, 2.6F, 1.5F, 4F);
            c(path, 1.5F, 7.5F);
            c(path, 16.5F, 7.5F);
            a(path);
            a(path, 16.5F, 14.5F);
            c(path, 1.5F, 14.5F);
            c(path, 1.5F, 38.9F);
            a(path, 1.5F, 39F, 1.5F, 39.1F, 1.6F, 39.2F);
            c(path, 8.6F, 51.1F);
            a(path, 8.7F, 51.2F, 8.8F, 51.3F, 9F, 51.3F);
            a(path, 9.2F, 51.3F, 9.3F, 51.2F, 9.4F, 51.1F);
            c(path, 16.4F, 39.2F);
            a(path, 16.5F, 39.1F, 16.5F, 39F, 16.5F, 38.9F);
            c(path, 16.5F, 14.5F);
            a(path);
            //output
            a(canvas, path, paint2);
            Paint paint3 = a(looper, paint);
            b(paint3, j[1]);
            //path
            Path path1 = c(looper);
            a(path1, 11.7F, 39F);
            c(path1, 9F, 35F);
            c(path1, 6.3F, 39F);
            c(path1, 0F, 39F);
            c(path1, 0F, 2F);
            c(path1, 18F, 2F);
            c(path1, 18F, 39F);
            a(path1);
            a(path1, 4.1F, 44.6F);
            c(path1, 13.8F, 44.9F);
            c(path1, 10.5F, 51.4F);
            c(path1, 7.7F, 51.3F);
            a(path1);
            a(path1, Path.FillType.EVEN_ODD);
            //output
            a(canvas, path1, paint3);
            b(canvas);
        }
        e(looper);
    }
}
