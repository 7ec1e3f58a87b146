package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class SmileIcon extends cn.elravo.svg.e {
    /**
     * The drawing method reads only j[0], for the glyph.
     */
    public SmileIcon() {
        p_2 = 0;
        g = 54;
        h = 54;
        s = 0;
        j = new int[]{
                0xFFFFFFFF
        };
    }
    
    @Override
    public void a(Object... arguments) {
        // The arguments must be a Canvas and then a Looper. Any other order throws
        // ClassCastException.
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = d(looper);
        // The three pairs sum to zero: -389 + 65 + 324 = 0 and -215 + 167 + 48 = 0.
        a(matrix_svg, -389.000000f, -215.000000f);
        Matrix matrix_svg1 = d(looper);
        a(matrix_svg1, 65.000000f, 167.000000f);
        Matrix matrix_svg2 = d(looper);
        a(matrix_svg2, 324.000000f, 48.000000f);
        Matrix matrix_svg3 = d(looper);
        a(matrix_svg3, 12.000000f, 12.000000f);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        a(canvas);
        a(canvas, matrix_svg);
        a(canvas);
        a(canvas, matrix_svg1);
        a(canvas);
        a(canvas, matrix_svg2);
        Paint paint1 = a(looper, paint);
        Path path = c(looper);
        // This is a disc of radius 27 centred on (27, 27) across the full 0..54 square.
        a(path, 0.000000f, 27.000000f);
        a(path, 0.000000f, 12.100000f, 12.100000f, 0.000000f, 27.000000f, 0.000000f);
        c(path, 27.000000f, 0.000000f);
        a(path, 41.900000f, 0.000000f, 54.000000f, 12.100000f, 54.000000f, 27.000000f);
        c(path, 54.000000f, 27.000000f);
        a(path, 54.000000f, 41.900000f, 41.900000f, 54.000000f, 27.000000f, 54.000000f);
        c(path, 27.000000f, 54.000000f);
        a(path, 12.100000f, 54.000000f, 0.000000f, 41.900000f, 0.000000f, 27.000000f);
        c(path, 0.000000f, 27.000000f);
        a(path);
        Matrix matrix_svg4 = d(looper);
        a(matrix_svg4, 0.000000f, 0.000000f);
        b(matrix_svg4, 54.000000f, 54.000000f);
        // This is the only l entry read, so j() must build at least one shader.
        a(l[0], matrix_svg4);
        a(paint1, l[0]);
        a(canvas, path, paint1);
        a(canvas);
        a(canvas, matrix_svg3);
        Paint paint2 = a(looper, paint);
        b(paint2, j[0]);
        Path path1 = c(looper);
        // This is the lower arc with a stem, then a capsule at x 9..22 and y 0..20.
        a(path1, 17.000000f, 25.100000f);
        c(path1, 17.000000f, 28.500000f);
        a(path1, 17.000000f, 29.300000f, 16.300000f, 30.000000f, 15.500000f, 30.000000f);
        a(path1, 14.700000f, 30.000000f, 14.000000f, 29.300000f, 14.000000f, 28.500000f);
        c(path1, 14.000000f, 25.100000f);
        a(path1, 9.100000f, 24.400000f, 5.200000f, 20.600000f, 4.400000f, 15.600000f);
        a(path1, 4.300000f, 14.800000f, 4.800000f, 14.000000f, 5.700000f, 13.900000f);
        a(path1, 6.500000f, 13.800000f, 7.200000f, 14.300000f, 7.400000f, 15.100000f);
        a(path1, 8.000000f, 19.200000f, 11.500000f, 22.200000f, 15.600000f, 22.200000f);
        a(path1, 19.700000f, 22.200000f, 23.200000f, 19.200000f, 23.800000f, 15.100000f);
        a(path1, 23.900000f, 14.300000f, 24.700000f, 13.800000f, 25.500000f, 13.900000f);
        a(path1, 26.300000f, 14.000000f, 26.900000f, 14.800000f, 26.800000f, 15.600000f);
        a(path1, 26.000000f, 20.600000f, 22.000000f, 24.500000f, 17.000000f, 25.100000f);
        a(path1);
        // The capsule's bottom at y 20 sits above the arc's inner edge at y 22.2. Since the
        // subpaths do not overlap, WINDING and EVEN_ODD fill them the same.
        a(path1, 15.500000f, 20.000000f);
        a(path1, 11.900000f, 20.000000f, 9.000000f, 17.100000f, 9.000000f, 13.500000f);
        c(path1, 9.000000f, 6.500000f);
        a(path1, 9.000000f, 2.900000f, 11.900000f, 0.000000f, 15.500000f, 0.000000f);
        a(path1, 19.100000f, 0.000000f, 22.000000f, 2.900000f, 22.000000f, 6.500000f);
        c(path1, 22.000000f, 13.500000f);
        a(path1, 22.000000f, 17.100000f, 19.100000f, 20.000000f, 15.500000f, 20.000000f);
        a(path1);
        a(path1, Path.FillType.WINDING);
        a(canvas, path1, paint2);
        // Four b(canvas) calls match the four a(canvas) calls above. Change both together.
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }

    @Override
    protected void j() {
        // The gradient runs horizontally along y = 0.5 from x 0 to 1. CLAMP holds the end colours
        // outside that span.
        l = new Shader[]{
                a(0.000000f, 0.500000f, 1.000000f, 0.500000f, new int[]{
                        0xFF03C6A7,
                        0xFF00AB90}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP)
        };
    }
}
