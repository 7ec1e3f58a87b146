/*
 * Fills a 360 by 88 rectangle with a five-stop horizontal gradient from initShaders. It draws
 * straight onto the canvas, with no matrix and no save and restore.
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
 * Gradient-filled background rectangle, 360 x 88.
 */
public class GameoverPopupTitleBgDrawable extends Element {


    public GameoverPopupTitleBgDrawable() {
        mode = 0;

        width = 360;
        height = 88;

        anchor = 0;
    }

    @Override
    public void draw(Object... objs) {
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        Paint inner = obtainPaint(looper);
        setFlags(inner, 389);
        setStyle(inner, Paint.Style.FILL);

        Paint clip = copyPaint(looper, inner);
        Path clipPath = obtainPath(looper);
        moveTo(clipPath, 0, 0);
        lineTo(clipPath, 360, 0);
        lineTo(clipPath, 360, 88);
        lineTo(clipPath, 0, 88);
        lineTo(clipPath, 0, 0);
        close(clipPath);
        Matrix clipShader = obtainMatrix(looper);
        translate(clipShader, 0F, 0F);
        // Scaling the gradient's unit coordinates by 360 by 88 runs it along y = 0.6 × 88 = 52.8
        // from x = 0 to x = 360, which puts the five stops at x = 0, 108, 180, 252 and 360.
        scale(clipShader, 360, 88);

        setLocalMatrix(shaders[0], clipShader);
        setShader(clip, shaders[0]);

        drawPath(canvas, clipPath, clip);
        recycle(looper);
    }

    @Override
    protected void initShaders() {
        // Each position pairs with the color at the same index, and there are five of each.
        shaders = new Shader[]{
                createLinearGradient(0.0F, 0.6F, 1.0F, 0.6F, new int[]{ 16532578, -2130756003, -2137613313, -2145605127, 1878521 }, new float[]{ 0.0F, 0.3F, 0.5F, 0.7F, 1.0F }, Shader.TileMode.CLAMP),
        };
    }
}
