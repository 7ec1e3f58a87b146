/*
 * Paints one four-sided shape, 360 by 86 with a slanted right edge, filled by a horizontal linear
 * gradient. initShaders builds the gradient once, and draw reads it from shaders[0]. draw nests
 * three translations, builds the outline, fits the gradient to it and draws it, then unwinds the
 * nesting before calling recycle.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Gradient-filled background shape, 360 x 86.
 */
public class BlueScoreLeftBgDrawable extends Element {


    public BlueScoreLeftBgDrawable() {
        mode = 0;

        width = 360;
        height = 86;

        anchor = 0;
    }

    @Override
    public void draw(Object... objs) {
        // draw expects a Canvas at objs[0] and a Looper at objs[1]; any other type fails with
        // ClassCastException, and a shorter array fails with ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        Matrix mainRectM = obtainMatrix(looper);
        // The three translations cancel out: x is -21 - 5 + 26 = 0 and y is -846 + 260 + 586 = 0,
        // so the shape lands at the origin.
        translate(mainRectM, -21F, -846F);

        Matrix leftRectM = obtainMatrix(looper);
        translate(leftRectM, -5F, 260F);

        Matrix rightRectM = obtainMatrix(looper);
        translate(rightRectM, 26F, 586F);

        Paint saveLayer = obtainPaint(looper);
        setFlags(saveLayer, 389);
        setStyle(saveLayer, Paint.Style.FILL);

        // The three save calls are matched by the three restore calls after drawPath, in reverse
        // order.
        save(canvas);
        concat(canvas, mainRectM);
        save(canvas);
        concat(canvas, leftRectM);
        save(canvas);
        concat(canvas, rightRectM);
        Paint clip = copyPaint(looper, saveLayer);
        Path clipPath = obtainPath(looper);
        moveTo(clipPath, 0, 0);
        // The top edge stops at 348.5 while the bottom edge runs to 360, which gives the right
        // side its slant.
        lineTo(clipPath, 348.5F, 0);
        lineTo(clipPath, 360, 86);
        lineTo(clipPath, 0, 86);
        close(clipPath);
        setFillType(clipPath, Path.FillType.WINDING);
        Matrix clipShader = obtainMatrix(looper);
        translate(clipShader, 0F, 0F);
        // With a zero offset the matrix only scales the gradient's 0 to 1 coordinates, so its
        // endpoints (1.0, 0.5) and (0.0, 0.5) become (360, 43) and (0, 43): the first color sits
        // at the right edge and the second at the left.
        scale(clipShader, 360, 86);

        setLocalMatrix(shaders[0], clipShader);
        setShader(clip, shaders[0]);

        drawPath(canvas, clipPath, clip);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        recycle(looper);

    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createLinearGradient(1.0F, 0.5F, 0.0F, 0.5F,
                        new int[]{ -16481057, 12260949},
                        new float[]{ 0.0F, 1.0F }, Shader.TileMode.CLAMP),
        };
    }
}
