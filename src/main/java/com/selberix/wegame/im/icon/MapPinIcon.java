/*
 * Fills a downward arrow, a rounded stem with two rounded arms meeting at a tip, in a 30 by 30
 * box. initShaders builds a two-color gradient. draw nests four translations, stretches the
 * gradient over the arrow with a local matrix, sets it on the fill paint and draws the path once,
 * then restores and calls finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Fills one outline with shaders[0], the only entry initShaders() builds.
 */
public class MapPinIcon extends Element {
    {
        type = 0;
        width = 30;
        height = 30;
        background = 0;
    }

    @Override
    public void draw(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        Matrix m0 = newMatrix(looper);
        // The four offsets sum to zero, since -44 + 20 + 24 + 0 = 0 and -1087 + 1070 + 12 + 5 = 0.
        translate(m0, -44f, -1087f);
        Matrix m1 = newMatrix(looper);
        translate(m1, 20f, 1070f);
        Matrix m2 = newMatrix(looper);
        translate(m2, 24f, 12f);
        Matrix m3 = newMatrix(looper);
        translate(m3, 0f, 5f);
        Paint p0 = newPaint(looper);
        setFlags(p0, 389);
        setStyle(p0, Paint.Style.FILL);
        save(canvas);
        concat(canvas, m0);
        save(canvas);
        concat(canvas, m1);
        save(canvas);
        concat(canvas, m2);
        save(canvas);
        concat(canvas, m3);
        Paint p1 = copyPaint(looper, p0);
        Path f0 = newPath(looper);
        // The outline starts where the stem meets the left arm. It runs up the stem, over its
        // round top, down to (17, 21.2), out along the right arm, then to the tip at (15, 28.8)
        // and back up the left arm.
        moveTo(f0, 13f, 21.2f);
        lineTo(f0, 13f, 3f);
        cubicTo(f0, 13f, 1.9f, 13.9f, 1f, 15f, 1f);
        cubicTo(f0, 16.1f, 1f, 17f, 1.9f, 17f, 3f);
        lineTo(f0, 17f, 21.2f);
        lineTo(f0, 24.4f, 13.8f);
        cubicTo(f0, 25.1f, 13f, 26.4f, 13f, 27.2f, 13.8f);
        cubicTo(f0, 28f, 14.6f, 28f, 15.9f, 27.2f, 16.6f);
        lineTo(f0, 15f, 28.8f);
        lineTo(f0, 2.8f, 16.6f);
        cubicTo(f0, 2f, 15.9f, 2f, 14.6f, 2.8f, 13.8f);
        cubicTo(f0, 3.6f, 13f, 4.9f, 13f, 5.6f, 13.8f);
        lineTo(f0, 13f, 21.2f);
        close(f0);
        Matrix shaderM = newMatrix(looper);
        // The offset (2, 1) and the sizes 26 and 28 match the outline's extent, x 2 to 28 and y 1
        // to about 28.8. This stretches the gradient's unit box over the arrow.
        translate(shaderM, 2f, 1f);
        scale(shaderM, 26f, 28f);
        setLocalMatrix(shaders[0], shaderM);
        setShader(p1, shaders[0]);
        setFillType(f0, Path.FillType.WINDING);
        drawPath(canvas, f0, p1);
        // Four restore(canvas) calls match the four save(canvas) calls above; keep the counts equal.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }

    @Override
    protected void initShaders() {
        // draw reads shaders[0], so this array must exist before draw runs. The two colors pair
        // with stops 0.0 and 1.0, and CLAMP holds the end colors beyond them.
        shaders = new Shader[] {
                createGradient(1.0f , 0.5f , 0.0f , 0.5f , new int[] {
                        0xfffc3066,
                        0xfffd5e5e, }, new float[] {
                        0.0f,
                        1.0f, }, Shader.TileMode.CLAMP)
        };
    }
}
