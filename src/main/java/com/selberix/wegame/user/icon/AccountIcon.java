package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * Every path coordinate in this icon lies within 0–24, the same 24 given to g and h, so change
 * both together if the icon is resized.
 */
public class AccountIcon extends cn.elravo.svg.e {
    public AccountIcon() {
        p_2 = 0;
        g = 24;
        h = 24;
        s = 0;
        j = new int[]{
                0xff36aeff, 0xffffffff
        };
    }

    @Override
    public void a(Object... os) {
        // os must hold a Canvas at index 0 and a Looper at index 1. Fewer than two elements throws
        // ArrayIndexOutOfBoundsException, and a non-null element of another type throws
        // ClassCastException.
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        Paint paint1 = a(looper, paint);
        {
            b(paint1, j[0]);
            //path
            Path path = c(looper);
            a(path, 12F, 0F);
            // The 5.4 and 18.6 values are 12 ∓ 6.6, and 6.6 is about 0.55 × 12. Keep that ratio if
            // the 12 extent changes.
            a(path, 18.6F, 0F, 24F, 5.4F, 24F, 12F);
            a(path, 24F, 18.6F, 18.6F, 24F, 12F, 24F);
            a(path, 5.4F, 24F, 0F, 18.6F, 0F, 12F);
            a(path, 0F, 5.4F, 5.4F, 0F, 12F, 0F);
            a(path);
            //output
            a(canvas, path, paint1);
        }
        {
            {
                // j[1] is read here, so j must keep at least two entries. Both entries have alpha
                // 0xff, so they are fully opaque.
                b(paint1, j[1]);
                {
                    Paint paint2 = a(looper, paint1);
                    {
                        //path
                        Path path = c(looper);
                        a(path, 6.7F, 17.9F);
                        a(path, 4.6F, 15.8F, 4.6F, 12.4F, 6.6F, 10.4F);
                        a(path, 8.7F, 8.3F, 12.1F, 8.3F, 14.2F, 10.4F);
                        a(path, 16.3F, 12.5F, 16.3F, 15.8F, 14.2F, 17.9F);
                        a(path, 12.1F, 20F, 8.7F, 20F, 6.7F, 17.9F);
                        a(path);
                        a(path, 8.2F, 16.4F);
                        a(path, 8.8F, 17F, 9.6F, 17.3F, 10.4F, 17.3F);
                        a(path, 11.3F, 17.3F, 12.1F, 17F, 12.7F, 16.4F);
                        a(path, 13.3F, 15.8F, 13.6F, 15F, 13.6F, 14.1F);
                        a(path, 13.6F, 13.3F, 13.3F, 12.5F, 12.7F, 11.9F);
                        a(path, 12.1F, 11.3F, 11.3F, 11F, 10.4F, 11F);
                        a(path, 9.6F, 11F, 8.8F, 11.3F, 8.2F, 11.9F);
                        a(path, 7.6F, 12.5F, 7.2F, 13.3F, 7.2F, 14.1F);
                        a(path, 7.2F, 15F, 7.6F, 15.8F, 8.2F, 16.4F);
                        a(path);
                        a(path, Path.FillType.WINDING);
                        //output
                        a(canvas, path, paint2);
                    }
                    {
                        //path
                        Path path1 = c(looper);
                        a(path1, 16.1F, 7.2F);
                        c(path1, 17.3F, 8.5F);
                        c(path1, 14.2F, 11.6F);
                        c(path1, 12.9F, 10.4F);
                        a(path1);
                        a(path1, Path.FillType.EVEN_ODD);
                        //output
                        a(canvas, path1, paint2);
                    }
                    {
                        //path
                        Path path2 = c(looper);
                        a(path2, 16.7F, 7.8F);
                        c(path2, 14F, 7.3F);
                        a(path2, 13.6F, 7.2F, 13.3F, 6.8F, 13.4F, 6.4F);
                        a(path2, 13.5F, 6F, 13.9F, 5.7F, 14.3F, 5.8F);
                        c(path2, 18F, 6.5F);
                        c(path2, 18.7F, 10.3F);
                        a(path2, 18.8F, 10.7F, 18.5F, 11.1F, 18.1F, 11.1F);
                        a(path2, 17.7F, 11.2F, 17.3F, 11F, 17.2F, 10.5F);
                        c(path2, 16.7F, 7.8F);
                        a(path2);
                        a(path2, Path.FillType.WINDING);
                        //output
                        a(canvas, path2, paint2);
                    }
                }
            }
        }
        e(looper);
    }
}
