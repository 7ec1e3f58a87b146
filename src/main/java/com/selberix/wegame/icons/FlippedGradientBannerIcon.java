/*
 * Paints a 360 by 86 shape with one slanted end, filled by a linear gradient that goes from opaque
 * pink to transparent, turned half a turn compared with the unflipped banner. initShaders builds
 * the single gradient in unit space, and draw stretches it over the shape with a local matrix. So
 * shaders must be filled before draw runs, and each draw rewrites that shared shader's local
 * matrix. draw takes a Canvas and a Looper as its first two arguments; fewer arguments, or other
 * types, make the casts fail.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class FlippedGradientBannerIcon extends Element {

    /**
     * The constructor leaves colors unset, and draw() never reads it.
     */
    public FlippedGradientBannerIcon() {
        type = 0;
        width = 360;
        height = 86;
        background = 0x00000000;
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(1.0f, 0.5f, 0.0f, 0.5f,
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
        // The four translations cancel: -369 - 5 + 26 + 348 = 0 and -846 + 260 + 586 + 0 = 0, so
        // path coordinates are icon coordinates.
        translate(matrix0, -369.0f, -846.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, -5.0f, 260.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 26.0f, 586.0f);
        final Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 348.0f, 0.0f);
        final Matrix matrix4 = newMatrix(looper);
        // Translating, negating both axes and translating back flips the frame about (180, 43),
        // the center of the 360 by 86 area, so the path's top-edge corner (348.3, 0) lands at
        // (11.7, 86).
        translate(matrix4, 180.0f, 43.0f);
        scale(matrix4, -1.0f, -1.0f);
        translate(matrix4, -180.0f, -43.0f);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        save(canvas);
        concat(canvas, matrix3);
        save(canvas);
        final Paint paint1 = copyPaint(looper, paint0);
        concat(canvas, matrix4);
        final Path path0 = newPath(looper);
        moveTo(path0, 0.0f, 0.0f);
        lineTo(path0, 348.3f, 0.0f);
        lineTo(path0, 360.0f, 86.0f);
        lineTo(path0, 0.0f, 86.0f);
        close(path0);
        setFillType(path0, Path.FillType.WINDING);
        final Matrix matrix5 = newMatrix(looper);
        translate(matrix5, 0.0f, 0.0f);
        // Scaling the unit gradient, which runs from (1, 0.5) to (0, 0.5), by 360 and 86 makes it
        // run from x 360 to x 0 along y 43 in path space, before the flip.
        scale(matrix5, 360.0f, 86.0f);
        setLocalMatrix(shaders[0], matrix5);
        setShader(paint1, shaders[0]);
        drawPath(canvas, path0, paint1);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
