/*
 * Fills a 54-wide circle with a horizontal two-colour gradient. On top of it, offset by 12,12, it
 * fills a rounded capsule above a U-shaped arc with a short stem in colors[0]. draw() stacks three
 * translations that cancel out before drawing the disc, and a fourth before drawing the glyph.
 * initShaders() builds the one gradient that draw() attaches through its local matrix.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class SmileIcon extends cn.elravo.svg.Element {
    /**
     * The drawing method reads only colors[0], for the glyph.
     */
    public SmileIcon() {
        type = 0;
        width = 54;
        height = 54;
        background = 0;
        colors = new int[]{
                0xFFFFFFFF
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        // The first three offsets sum to zero (-389 + 65 + 324 = 0 and -215 + 167 + 48 = 0), so
        // the disc sits at 0 to 54. Only matrix_svg3 moves the glyph, by 12 on each axis.
        translate(matrix_svg, -389.000000f, -215.000000f);
        Matrix matrix_svg1 = newMatrix(looper);
        translate(matrix_svg1, 65.000000f, 167.000000f);
        Matrix matrix_svg2 = newMatrix(looper);
        translate(matrix_svg2, 324.000000f, 48.000000f);
        Matrix matrix_svg3 = newMatrix(looper);
        translate(matrix_svg3, 12.000000f, 12.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix_svg);
        save(canvas);
        concat(canvas, matrix_svg1);
        save(canvas);
        concat(canvas, matrix_svg2);
        // paint1 is never given a colour. Its fill comes from the shader set on it below.
        Paint paint1 = copyPaint(looper, paint);
        Path path = newPath(looper);
        moveTo(path, 0.000000f, 27.000000f);
        cubicTo(path, 0.000000f, 12.100000f, 12.100000f, 0.000000f, 27.000000f, 0.000000f);
        lineTo(path, 27.000000f, 0.000000f);
        cubicTo(path, 41.900000f, 0.000000f, 54.000000f, 12.100000f, 54.000000f, 27.000000f);
        lineTo(path, 54.000000f, 27.000000f);
        cubicTo(path, 54.000000f, 41.900000f, 41.900000f, 54.000000f, 27.000000f, 54.000000f);
        lineTo(path, 27.000000f, 54.000000f);
        cubicTo(path, 12.100000f, 54.000000f, 0.000000f, 41.900000f, 0.000000f, 27.000000f);
        lineTo(path, 0.000000f, 27.000000f);
        close(path);
        Matrix matrix_svg4 = newMatrix(looper);
        translate(matrix_svg4, 0.000000f, 0.000000f);
        // The gradient is defined in a 0 to 1 box. Scaling by 54 maps its endpoints (0,0.5) and
        // (1,0.5) to (0,27) and (54,27), so the colour runs left to right across the full disc.
        // The 0,0 translate leaves it in place.
        scale(matrix_svg4, 54.000000f, 54.000000f);
        // This is the only shaders entry read, so initShaders() must build at least one shader.
        setLocalMatrix(shaders[0], matrix_svg4);
        setShader(paint1, shaders[0]);
        drawPath(canvas, path, paint1);
        save(canvas);
        concat(canvas, matrix_svg3);
        // paint2 is copied from the plain paint, not paint1, so it carries no shader and the glyph
        // is a flat colors[0].
        Paint paint2 = copyPaint(looper, paint);
        setColor(paint2, colors[0]);
        Path path1 = newPath(looper);
        // The first subpath is the stem, x 14 to 17 down to y 30, joined to the U arc. The arc's
        // inner edge is lowest at (15.6,22.2).
        moveTo(path1, 17.000000f, 25.100000f);
        lineTo(path1, 17.000000f, 28.500000f);
        cubicTo(path1, 17.000000f, 29.300000f, 16.300000f, 30.000000f, 15.500000f, 30.000000f);
        cubicTo(path1, 14.700000f, 30.000000f, 14.000000f, 29.300000f, 14.000000f, 28.500000f);
        lineTo(path1, 14.000000f, 25.100000f);
        cubicTo(path1, 9.100000f, 24.400000f, 5.200000f, 20.600000f, 4.400000f, 15.600000f);
        cubicTo(path1, 4.300000f, 14.800000f, 4.800000f, 14.000000f, 5.700000f, 13.900000f);
        cubicTo(path1, 6.500000f, 13.800000f, 7.200000f, 14.300000f, 7.400000f, 15.100000f);
        cubicTo(path1, 8.000000f, 19.200000f, 11.500000f, 22.200000f, 15.600000f, 22.200000f);
        cubicTo(path1, 19.700000f, 22.200000f, 23.200000f, 19.200000f, 23.800000f, 15.100000f);
        cubicTo(path1, 23.900000f, 14.300000f, 24.700000f, 13.800000f, 25.500000f, 13.900000f);
        cubicTo(path1, 26.300000f, 14.000000f, 26.900000f, 14.800000f, 26.800000f, 15.600000f);
        cubicTo(path1, 26.000000f, 20.600000f, 22.000000f, 24.500000f, 17.000000f, 25.100000f);
        close(path1);
        // The second subpath is the capsule, x 9 to 22 and y 0 to 20. It stays above the arc's
        // inner edge at y 22.2, so the two subpaths never overlap and WINDING fills both.
        moveTo(path1, 15.500000f, 20.000000f);
        cubicTo(path1, 11.900000f, 20.000000f, 9.000000f, 17.100000f, 9.000000f, 13.500000f);
        lineTo(path1, 9.000000f, 6.500000f);
        cubicTo(path1, 9.000000f, 2.900000f, 11.900000f, 0.000000f, 15.500000f, 0.000000f);
        cubicTo(path1, 19.100000f, 0.000000f, 22.000000f, 2.900000f, 22.000000f, 6.500000f);
        lineTo(path1, 22.000000f, 13.500000f);
        cubicTo(path1, 22.000000f, 17.100000f, 19.100000f, 20.000000f, 15.500000f, 20.000000f);
        close(path1);
        setFillType(path1, Path.FillType.WINDING);
        drawPath(canvas, path1, paint2);
        // Four restore(canvas) calls match the four save(canvas) calls above. Change both together.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }

    /**
     * Builds the shader array read by draw(): one gradient from (0,0.5) to (1,0.5) in a unit box.
     * It has two colours at stops 0 and 1, and CLAMP keeps the end colours beyond those stops. The
     * unit-box endpoints only cover the disc because draw() scales the local matrix by 54.
     */
    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(0.000000f, 0.500000f, 1.000000f, 0.500000f, new int[]{
                        0xFF03C6A7,
                        0xFF00AB90}, new float[]{
                        0.000000f,
                        1.000000f}, Shader.TileMode.CLAMP)
        };
    }
}
