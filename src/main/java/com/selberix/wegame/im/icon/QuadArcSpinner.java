package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class QuadArcSpinner extends cn.elravo.svg.e {
    /**
     * The drawing method reads entries 0 to 3 of j, so the array must keep at least four. All four
     * are the same opaque grey.
     */
    public QuadArcSpinner() {
        p_2 = 0;
        g = 50;
        h = 50;
        s = 0;
        j = new int[]{
                0xFF76777D,
                0xFF76777D,
                0xFF76777D,
                0xFF76777D
        };
    }
    
    @Override
    public void a(Object... arguments) {
        // Callers must pass a Canvas first and a Looper second. A wrong type throws
        // ClassCastException, and fewer than two arguments throw ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        // The three pairs sum to zero: -265 + 65 + 200 = 0 and -2322 + 2302 + 20 = 0.
        Matrix matrix_svg = d(looper);
        a(matrix_svg, -265.000000f, -2322.000000f);
        Matrix matrix_svg1 = d(looper);
        a(matrix_svg1, 65.000000f, 2302.000000f);
        Matrix matrix_svg2 = d(looper);
        a(matrix_svg2, 200.000000f, 20.000000f);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        Paint paint1 = a(looper, paint);
        a(paint1, 1.000000f);
        a(canvas);
        a(canvas, matrix_svg);
        a(canvas);
        a(canvas, matrix_svg1);
        a(canvas);
        a(canvas, matrix_svg2);
        Paint paint2 = a(looper, paint1);
        b(paint2, j[0]);
        a(paint2, 3.000000f);
        a(paint2, Paint.Cap.ROUND);
        a(paint2, Paint.Join.ROUND);
        Path path = c(looper);
        // These points form a ring of radius 22.5 about (25, 25), since 47.5 - 25 = 22.5. The
        // offset 12.4 is about 0.55 of the radius.
        a(path, 47.500000f, 25.000000f);
        a(path, 47.500000f, 37.400000f, 37.400000f, 47.500000f, 25.000000f, 47.500000f);
        a(path, 12.600000f, 47.500000f, 2.500000f, 37.400000f, 2.500000f, 25.000000f);
        a(path, 2.500000f, 12.600000f, 12.600000f, 2.500000f, 25.000000f, 2.500000f);
        a(path, 37.400000f, 2.500000f, 47.500000f, 12.600000f, 47.500000f, 25.000000f);
        a(path);
        a(canvas, path, paint2);
        Paint paint3 = a(looper, paint1);
        b(paint3, j[1]);
        a(paint3, 3.000000f);
        a(paint3, Paint.Cap.ROUND);
        Path path1 = c(looper);
        // The three open arcs grow outward. Each is mirrored about y = 25 to within 0.1; for
        // example, 27.9 - 25 = 25 - 22.1 = 2.9.
        a(path1, 17.000000f, 27.900000f);
        a(path1, 17.800000f, 27.100000f, 18.200000f, 26.100000f, 18.200000f, 25.000000f);
        a(path1, 18.200000f, 23.800000f, 17.800000f, 22.800000f, 17.000000f, 22.100000f);
        a(canvas, path1, paint3);
        b(paint3, j[2]);
        a(paint3, 3.000000f);
        a(paint3, Paint.Cap.ROUND);
        Path path2 = c(looper);
        a(path2, 22.300000f, 33.100000f);
        a(path2, 24.300000f, 31.000000f, 25.600000f, 28.100000f, 25.600000f, 25.000000f);
        a(path2, 25.600000f, 21.800000f, 24.300000f, 18.900000f, 22.300000f, 16.800000f);
        a(canvas, path2, paint3);
        b(paint3, j[3]);
        a(paint3, 3.000000f);
        a(paint3, Paint.Cap.ROUND);
        Path path3 = c(looper);
        a(path3, 27.500000f, 38.300000f);
        a(path3, 30.900000f, 34.900000f, 33.000000f, 30.200000f, 33.000000f, 25.000000f);
        a(path3, 33.000000f, 19.800000f, 30.900000f, 15.000000f, 27.500000f, 11.600000f);
        a(canvas, path3, paint3);
        // These three b(canvas) calls balance the three a(canvas) calls above, so keep the counts
        // equal.
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }
}
