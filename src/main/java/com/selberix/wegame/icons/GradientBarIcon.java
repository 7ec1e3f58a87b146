/*
 * Paints a band 54 high whose color runs from clear red through opaque red and opaque blue back to
 * clear blue, in a 472 by 54 icon. initShaders builds the gradient in unit space and draw scales
 * it to the rectangle, so shaders must be set before draw. Each call re-matrixes that one shader.
 * The first two draw arguments must be a Canvas and a Looper.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class GradientBarIcon extends Element {

    public GradientBarIcon() {
        type = 0;
        width = 472;
        height = 54;
        background = 0x00000000;
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(0.0f, 0.5f, 1.0f, 0.5f,
                        new int[]{0x00ff324e, 0xffcc295a, 0xff3181cc, 0x003da0ff},
                        new float[]{0.0f, 0.3f, 0.7f, 1.0f},
                        Shader.TileMode.CLAMP)
        };
    }

    @Override
    public void draw(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = newMatrix(looper);
        // The translations sum to (-135 + 135 + 0, -279 + 179 + 100) = (0, 0).
        translate(matrix0, -135.0f, -279.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 135.0f, 179.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 0.0f, 100.0f);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        final Paint paint1 = copyPaint(looper, paint0);
        final Path path0 = newPath(looper);
        moveTo(path0, 0.0f, 0.0f);
        lineTo(path0, 480.0f, 0.0f);
        lineTo(path0, 480.0f, 54.0f);
        lineTo(path0, 0.0f, 54.0f);
        lineTo(path0, 0.0f, 0.0f);
        close(path0);
        final Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 0.0f, 0.0f);
        // Scaling the unit gradient by 480 and 54 puts its stops at x 0, 144, 336 and 480 (0.3 ×
        // 480 = 144, 0.7 × 480 = 336). The band therefore fades in over the first 144 units and
        // out over the last 144.
        scale(matrix3, 480.0f, 54.0f);
        setLocalMatrix(shaders[0], matrix3);
        setShader(paint1, shaders[0]);
        drawPath(canvas, path0, paint1);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
