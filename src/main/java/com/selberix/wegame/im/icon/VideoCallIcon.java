package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class VideoCallIcon extends cn.elravo.svg.e {
    /**
     * The drawing method reads j[0] only, so one entry is enough here.
     */
    public VideoCallIcon() {
        p_2 = 0;
        g = 70;
        h = 70;
        s = 0;
        j = new int[]{
                0xFFFFFFFF
        };
    }
    
    @Override
    public void a(Object... arguments) {
        // The arguments must be a Canvas and then a Looper. A missing or reordered argument throws
        // before anything is drawn.
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = d(looper);
        // With the (5, 7) pair, the outline spans x 5 to 65.1 and y 7.5 to 62.5, inside 0..70.
        a(matrix_svg, 5.000000f, 7.000000f);
        Paint paint = b(looper);
        a(paint, 389);
        a(paint, Paint.Style.FILL);
        a(canvas);
        a(canvas, matrix_svg);
        Paint paint1 = a(looper, paint);
        Path path = c(looper);
        a(path, 60.000000f, 20.500000f);
        c(path, 60.100000f, 20.500000f);
        c(path, 60.100000f, 49.500000f);
        a(path, 60.100000f, 52.800000f, 57.400000f, 55.500000f, 54.100000f, 55.500000f);
        c(path, 50.100000f, 55.500000f);
        a(path, 47.900000f, 55.500000f, 45.900000f, 54.000000f, 45.300000f, 51.900000f);
        c(path, 42.700000f, 43.000000f);
        c(path, 30.000000f, 43.000000f);
        c(path, 17.800000f, 43.000000f);
        c(path, 15.100000f, 51.300000f);
        a(path, 14.300000f, 53.800000f, 12.000000f, 55.500000f, 9.400000f, 55.500000f);
        c(path, 6.900000f, 55.500000f);
        a(path, 3.100000f, 55.500000f, 0.000000f, 52.400000f, 0.000000f, 48.600000f);
        c(path, 0.000000f, 27.100000f);
        c(path, 0.000000f, 16.400000f);
        a(path, 0.000000f, 7.600000f, 7.000000f, 0.500000f, 15.600000f, 0.500000f);
        c(path, 30.000000f, 0.500000f);
        c(path, 44.400000f, 0.500000f);
        a(path, 53.000000f, 0.500000f, 60.000000f, 7.600000f, 60.000000f, 16.400000f);
        c(path, 60.000000f, 20.500000f);
        a(path);
        Matrix matrix_svg1 = d(looper);
        a(matrix_svg1, -1.000000f, 0.000000f);
        b(matrix_svg1, 62.000000f, 56.000000f);
        // path and path1 share paint1. The l[0] step must stay before the first draw and the l[1]
        // step before the second, or both shapes get the same shader entry.
        a(l[0], matrix_svg1);
        a(paint1, l[0]);
        a(path, Path.FillType.EVEN_ODD);
        a(canvas, path, paint1);
        Path path1 = c(looper);
        // This is the same outline as path, except the lower left closes along y = 43 instead of
        // dropping to 55.5. Where the two overlap, the one drawn last shows.
        a(path1, 42.700000f, 43.000000f);
        c(path1, 30.000000f, 43.000000f);
        c(path1, 15.600000f, 43.000000f);
        a(path1, 7.000000f, 43.000000f, 0.000000f, 35.900000f, 0.000000f, 27.100000f);
        c(path1, 0.000000f, 16.400000f);
        a(path1, 0.000000f, 7.600000f, 7.000000f, 0.500000f, 15.600000f, 0.500000f);
        c(path1, 30.000000f, 0.500000f);
        c(path1, 44.400000f, 0.500000f);
        a(path1, 53.000000f, 0.500000f, 60.000000f, 7.600000f, 60.000000f, 16.400000f);
        c(path1, 60.000000f, 20.500000f);
        c(path1, 60.100000f, 20.500000f);
        c(path1, 60.100000f, 49.500000f);
        a(path1, 60.100000f, 52.800000f, 57.400000f, 55.500000f, 54.100000f, 55.500000f);
        c(path1, 50.800000f, 55.500000f);
        a(path1, 48.200000f, 55.500000f, 45.800000f, 53.700000f, 45.100000f, 51.100000f);
        c(path1, 42.700000f, 43.000000f);
        a(path1);
        Matrix matrix_svg2 = d(looper);
        a(matrix_svg2, -1.000000f, 0.000000f);
        b(matrix_svg2, 62.000000f, 56.000000f);
        a(l[1], matrix_svg2);
        a(paint1, l[1]);
        a(path1, Path.FillType.EVEN_ODD);
        a(canvas, path1, paint1);
        // paint2 comes from paint, not paint1, so it does not pass through the l steps.
        Paint paint2 = a(looper, paint);
        b(paint2, j[0]);
        Path path2 = c(looper);
        // This is a disc of radius 7.5 centred on (16.3, 23), since 23.8 - 16.3 = 30.5 - 23 = 7.5.
        a(path2, 16.300000f, 15.500000f);
        a(path2, 20.400000f, 15.500000f, 23.800000f, 18.900000f, 23.800000f, 23.000000f);
        a(path2, 23.800000f, 27.100000f, 20.400000f, 30.500000f, 16.300000f, 30.500000f);
        a(path2, 12.100000f, 30.500000f, 8.800000f, 27.100000f, 8.800000f, 23.000000f);
        a(path2, 8.800000f, 18.900000f, 12.100000f, 15.500000f, 16.300000f, 15.500000f);
        a(path2);
        a(canvas, path2, paint2);
        b(canvas);
        e(looper);
    }

    @Override
    protected void j() {
        // The drawing method reads l[0] and l[1], so this array must keep two entries in this
        // order. The endpoints lie on y = 0.5 in 0..1: the first runs from x = 1 to 0, the second
        // from 0 to 1. Each has two colours for the two stops, and CLAMP repeats the edge colours
        // beyond them.
        l = new Shader[]{
                a(1.000000f, 0.500000f, 0.000000f, 0.500000f, new int[]{
                        0xFFFC3066,
                        0xFFFF8A69}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP),
                a(0.000000f, 0.500000f, 1.000000f, 0.500000f, new int[]{
                        0xFFFC3066,
                        0xFFFD5E5E}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP)
        };
    }
}
