/*
 * Paints a 360 by 86 shape whose left end slants from (11.5, 86) up to (0, 0), filled by a
 * gradient from opaque blue to transparent; it is the banner outline mirrored left to right. The
 * gradient is given in far-off coordinates, and a fixed 3x3 matrix in draw maps them into the
 * shape. initShaders must fill shaders before draw, which resets that shader's local matrix on
 * each call. draw needs a Canvas and a Looper as its first two arguments.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class GradientSegmentIcon extends Element {

    public GradientSegmentIcon() {
        type = 0;
        width = 360;
        height = 86;
        background = 0x00000000;
        colors = new int[]{0xff000000};
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(-775.9f, 577.7f, -776.8f, 577.7f,
                        new int[]{0xff0484df, 0x00bb1655}, new float[]{0f, 1f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void draw(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = newMatrix(looper);
        // The three translations cancel: -21 - 5 + 26 = 0 and -846 + 260 + 586 = 0.
        translate(matrix0, -21.0f, -846.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = newMatrix(looper);
        final Matrix matrix4 = newMatrix(looper);
        // Entries 1 and 5, -360 and 86, are width and height from the constructor with x negated.
        setValues(matrix4, new float[]{-360.0f, 0.0f, -279301.0f, 0.0f, 86.0f, -49642.0f, 0.0f, 0.0f, 1.0f});
        // Through this matrix the start x -775.9 maps to -360 × -775.9 - 279301 = 23 and the end x
        // -776.8 maps to 347, both at y 86 × 577.7 - 49642 = 40.2. So opaque blue sits at the
        // slanted left end and fades out toward the right.
        concatMatrix(matrix3, matrix4);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        save(canvas);
        final Paint paint1 = copyPaint(looper, paint0);
        // After the shader is set on the copy below, only this color's alpha, 0xff, still matters,
        // so the gradient draws at full strength.
        setColor(paint1, colors[0]);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        final Paint paint2 = copyPaint(looper, paint1);
        final Path path0 = newPath(looper);
        moveTo(path0, 360.0f, 86.0f);
        lineTo(path0, 11.5f, 86.0f);
        lineTo(path0, 0.0f, 0.0f);
        lineTo(path0, 360.0f, 0.0f);
        close(path0);
        setFillType(path0, Path.FillType.WINDING);
        final Matrix matrix5 = newMatrix(looper);
        concatMatrix(matrix5, matrix3);
        setLocalMatrix(shaders[0], matrix5);
        setShader(paint2, shaders[0]);
        drawPath(canvas, path0, paint2);
        // Three restore(canvas) calls match the three save(canvas) calls above; keep the counts equal.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
