package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class VideoCallIcon extends cn.elravo.svg.Element {
    /**
     * The drawing method reads colors[0] only, so one entry is enough here.
     */
    public VideoCallIcon() {
        type = 0;
        width = 70;
        height = 70;
        background = 0;
        colors = new int[]{
                0xFFFFFFFF
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        // The arguments must be a Canvas and then a Looper. A missing or reordered argument throws
        // before anything is drawn.
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        // With the (5, 7) pair, the outline spans x 5 to 65.1 and y 7.5 to 62.5, inside 0..70.
        translate(matrix_svg, 5.000000f, 7.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix_svg);
        Paint paint1 = copyPaint(looper, paint);
        Path path = newPath(looper);
        moveTo(path, 60.000000f, 20.500000f);
        lineTo(path, 60.100000f, 20.500000f);
        lineTo(path, 60.100000f, 49.500000f);
        cubicTo(path, 60.100000f, 52.800000f, 57.400000f, 55.500000f, 54.100000f, 55.500000f);
        lineTo(path, 50.100000f, 55.500000f);
        cubicTo(path, 47.900000f, 55.500000f, 45.900000f, 54.000000f, 45.300000f, 51.900000f);
        lineTo(path, 42.700000f, 43.000000f);
        lineTo(path, 30.000000f, 43.000000f);
        lineTo(path, 17.800000f, 43.000000f);
        lineTo(path, 15.100000f, 51.300000f);
        cubicTo(path, 14.300000f, 53.800000f, 12.000000f, 55.500000f, 9.400000f, 55.500000f);
        lineTo(path, 6.900000f, 55.500000f);
        cubicTo(path, 3.100000f, 55.500000f, 0.000000f, 52.400000f, 0.000000f, 48.600000f);
        lineTo(path, 0.000000f, 27.100000f);
        lineTo(path, 0.000000f, 16.400000f);
        cubicTo(path, 0.000000f, 7.600000f, 7.000000f, 0.500000f, 15.600000f, 0.500000f);
        lineTo(path, 30.000000f, 0.500000f);
        lineTo(path, 44.400000f, 0.500000f);
        cubicTo(path, 53.000000f, 0.500000f, 60.000000f, 7.600000f, 60.000000f, 16.400000f);
        lineTo(path, 60.000000f, 20.500000f);
        close(path);
        Matrix matrix_svg1 = newMatrix(looper);
        translate(matrix_svg1, -1.000000f, 0.000000f);
        scale(matrix_svg1, 62.000000f, 56.000000f);
        // path and path1 share paint1. The shaders[0] step must stay before the first draw and the shaders[1]
        // step before the second, or both shapes get the same shader entry.
        setLocalMatrix(shaders[0], matrix_svg1);
        setShader(paint1, shaders[0]);
        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint1);
        Path path1 = newPath(looper);
        // This is the same outline as path, except the lower left closes along y = 43 instead of
        // dropping to 55.5. Where the two overlap, the one drawn last shows.
        moveTo(path1, 42.700000f, 43.000000f);
        lineTo(path1, 30.000000f, 43.000000f);
        lineTo(path1, 15.600000f, 43.000000f);
        cubicTo(path1, 7.000000f, 43.000000f, 0.000000f, 35.900000f, 0.000000f, 27.100000f);
        lineTo(path1, 0.000000f, 16.400000f);
        cubicTo(path1, 0.000000f, 7.600000f, 7.000000f, 0.500000f, 15.600000f, 0.500000f);
        lineTo(path1, 30.000000f, 0.500000f);
        lineTo(path1, 44.400000f, 0.500000f);
        cubicTo(path1, 53.000000f, 0.500000f, 60.000000f, 7.600000f, 60.000000f, 16.400000f);
        lineTo(path1, 60.000000f, 20.500000f);
        lineTo(path1, 60.100000f, 20.500000f);
        lineTo(path1, 60.100000f, 49.500000f);
        cubicTo(path1, 60.100000f, 52.800000f, 57.400000f, 55.500000f, 54.100000f, 55.500000f);
        lineTo(path1, 50.800000f, 55.500000f);
        cubicTo(path1, 48.200000f, 55.500000f, 45.800000f, 53.700000f, 45.100000f, 51.100000f);
        lineTo(path1, 42.700000f, 43.000000f);
        close(path1);
        Matrix matrix_svg2 = newMatrix(looper);
        translate(matrix_svg2, -1.000000f, 0.000000f);
        scale(matrix_svg2, 62.000000f, 56.000000f);
        setLocalMatrix(shaders[1], matrix_svg2);
        setShader(paint1, shaders[1]);
        setFillType(path1, Path.FillType.EVEN_ODD);
        drawPath(canvas, path1, paint1);
        // paint2 comes from paint, not paint1, so it does not pass through the shaders steps.
        Paint paint2 = copyPaint(looper, paint);
        setColor(paint2, colors[0]);
        Path path2 = newPath(looper);
        // This is a disc of radius 7.5 centred on (16.3, 23), since 23.8 - 16.3 = 30.5 - 23 = 7.5.
        moveTo(path2, 16.300000f, 15.500000f);
        cubicTo(path2, 20.400000f, 15.500000f, 23.800000f, 18.900000f, 23.800000f, 23.000000f);
        cubicTo(path2, 23.800000f, 27.100000f, 20.400000f, 30.500000f, 16.300000f, 30.500000f);
        cubicTo(path2, 12.100000f, 30.500000f, 8.800000f, 27.100000f, 8.800000f, 23.000000f);
        cubicTo(path2, 8.800000f, 18.900000f, 12.100000f, 15.500000f, 16.300000f, 15.500000f);
        close(path2);
        drawPath(canvas, path2, paint2);
        restore(canvas);
        finish(looper);
    }

    @Override
    protected void initShaders() {
        // The drawing method reads shaders[0] and shaders[1], so this array must keep two entries in this
        // order. The endpoints lie on y = 0.5 in 0..1: the first runs from x = 1 to 0, the second
        // from 0 to 1. Each has two colours for the two stops, and CLAMP repeats the edge colours
        // beyond them.
        shaders = new Shader[]{
                createGradient(1.000000f, 0.500000f, 0.000000f, 0.500000f, new int[]{
                        0xFFFC3066,
                        0xFFFF8A69}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP),
                createGradient(0.000000f, 0.500000f, 1.000000f, 0.500000f, new int[]{
                        0xFFFC3066,
                        0xFFFD5E5E}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP)
        };
    }
}
