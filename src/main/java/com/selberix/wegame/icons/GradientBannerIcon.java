/*
 * Paints the same 360 by 86 slanted-end shape as the flipped banner, unturned, with the same
 * pink-to-transparent gradient. Here the gradient is given in far-off coordinates, and a fixed 3x3
 * matrix in draw maps it into the shape. initShaders must have filled shaders before draw, which
 * rewrites that shader's local matrix on each call. draw takes a Canvas and a Looper as its first
 * two arguments; fewer arguments, or other types, make the casts fail.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class GradientBannerIcon extends Element {

    public GradientBannerIcon() {
        type = 0;
        width = 360;
        height = 86;
        background = 0x00000000;
        colors = new int[]{0xff000000};
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(-780.2f, 589.3f, -781.2f, 589.3f,
                        new int[]{0xffff3568, 0x000465df},
                        new float[]{0.0f, 1.0f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void draw(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = newMatrix(looper);
        // As in the flipped banner, the four translations add up to (0, 0), so the path is drawn
        // at the icon's origin.
        translate(matrix0, -369.0f, -846.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 348.0f, 0.0f);
        final Matrix matrix4 = newMatrix(looper);
        final Matrix matrix5 = newMatrix(looper);
        // Entries 1 and 5, 360 and -86, are width and height from the constructor with y negated.
        setValues(matrix5, new float[]{360.0f, 0.0f, 281219.0f, 0.0f, -86.0f, 50720.0f, 0.0f, 0.0f, 1.0f});
        // Through this matrix the gradient's start x -780.2 maps to 360 × -780.2 + 281219 = 347
        // and its end x -781.2 maps to -13, both at y -86 × 589.3 + 50720 = 40.2. So the opaque
        // end sits near the right edge, and the color fades out just past the left edge.
        concatMatrix(matrix4, matrix5);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        save(canvas);
        final Paint paint1 = copyPaint(looper, paint0);
        // Once a shader is set on the copied paint, Android uses only this color's alpha, and 0xff
        // keeps the gradient at full strength.
        setColor(paint1, colors[0]);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        save(canvas);
        concat(canvas, matrix3);
        final Paint paint2 = copyPaint(looper, paint1);
        final Path path0 = newPath(looper);
        moveTo(path0, 0.0f, 0.0f);
        lineTo(path0, 348.3f, 0.0f);
        lineTo(path0, 360.0f, 86.0f);
        lineTo(path0, 0.0f, 86.0f);
        close(path0);
        setFillType(path0, Path.FillType.WINDING);
        final Matrix matrix6 = newMatrix(looper);
        concatMatrix(matrix6, matrix4);
        setLocalMatrix(shaders[0], matrix6);
        setShader(paint2, shaders[0]);
        drawPath(canvas, path0, paint2);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
