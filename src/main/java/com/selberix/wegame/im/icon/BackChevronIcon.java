package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class BackChevronIcon extends cn.elravo.svg.e {
    /**
     * The drawing method reads only j[0].
     */
    public BackChevronIcon() {
        p_2 = 0;
        g = 56;
        h = 56;
        s = 0;
        j = new int[]{
                0xFF222222
        };
    }
    
    @Override
    public void a(Object... arguments) {
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = d(looper);
        // The (8, 8) pair puts the chevron at x 20 to 36 and y 12 to 44. Its midline, 20 + 8 = 28,
        // is half of 56.
        a(matrix_svg, 8.000000f, 8.000000f);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.STROKE);
        Paint paint1 = a(looper, paint);
        a(paint1, 1.000000f);
        a(canvas);
        a(canvas, matrix_svg);
        Paint paint2 = a(looper, paint1);
        b(paint2, j[0]);
        a(paint2, 4.000000f);
        a(paint2, Paint.Cap.ROUND);
        a(paint2, Paint.Join.ROUND);
        Path path = c(looper);
        // Both arms move 16 in x and 16 in y, giving 45 degree strokes. Round caps and joins
        // soften the two ends and the apex.
        a(path, 28.000000f, 4.000000f);
        c(path, 12.000000f, 20.000000f);
        c(path, 28.000000f, 36.000000f);
        // FillType only affects filled areas, and this path is stroked.
        a(path, Path.FillType.WINDING);
        a(canvas, path, paint2);
        b(canvas);
        e(looper);
    }
}
