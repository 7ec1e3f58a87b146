/*
 * Paints a 64×34 rounded tag filled with a two-colour linear gradient running corner to corner.
 * initShaders creates the gradient in a 0–1 space. Each draw maps that space onto the tag through
 * a local matrix, so shaders must be set before draw runs. Two nested saves are restored before
 * finish.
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
 * 青蓝色渐变圆角tag
 *
 */
public class GreenRoundRectIcon extends Element {

    public GreenRoundRectIcon() {
        type = 0;
        width = 64;
        height = 34;
        background = 0;
    }

    @Override
    public void draw(Object... args) {
        // Draw expects a Canvas at index 0 and a Looper at index 1; anything else fails at these
        // casts.
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgShiftMatrix = newMatrix(__svgLooper);
        translate(__svgShiftMatrix, -25f, -769f);
        Matrix __svgUnshiftMatrix = newMatrix(__svgLooper);
        translate(__svgUnshiftMatrix, 25f, 769f);
        Paint __svgFillPaint = newPaint(__svgLooper);
        setFlags(__svgFillPaint, 389);
        setStyle(__svgFillPaint, Paint.Style.FILL);
        save(__svgCanvas);
        // The −25/+25 and −769/+769 offsets add up to zero, so the tag ends up at 0–64 across and
        // 0–34 down.
        concat(__svgCanvas, __svgShiftMatrix);
        save(__svgCanvas);
        concat(__svgCanvas, __svgUnshiftMatrix);
        Paint __svgGradientPaint = copyPaint(__svgLooper, __svgFillPaint);
        Path __svgTagPath = newPath(__svgLooper);
        // Each corner is rounded with radius 6: every edge is 6 shorter than the side at both ends
        // (the right edge spans y 6 to 28), and a cubic joins neighbouring edges.
        moveTo(__svgTagPath, 6f, 0f);
        lineTo(__svgTagPath, 58f, 0f);
        cubicTo(__svgTagPath, 61.3f, 0f, 64f, 2.7f, 64f, 6f);
        lineTo(__svgTagPath, 64f, 28f);
        cubicTo(__svgTagPath, 64f, 31.3f, 61.3f, 34f, 58f, 34f);
        lineTo(__svgTagPath, 6f, 34f);
        cubicTo(__svgTagPath, 2.7f, 34f, 0f, 31.3f, 0f, 28f);
        lineTo(__svgTagPath, 0f, 6f);
        cubicTo(__svgTagPath, 0f, 2.7f, 2.7f, 0f, 6f, 0f);
        close(__svgTagPath);
        Matrix __svgGradientMatrix = newMatrix(__svgLooper);
        translate(__svgGradientMatrix, -1f, -1f);
        // 65 = 64 + 1 and 35 = 34 + 1: the tag size grown by the 1-unit offset just above. The
        // shader points in initShaders() use a 0–1 scale.
        scale(__svgGradientMatrix, 65f, 35f);
        setLocalMatrix(shaders[0], __svgGradientMatrix);
        setShader(__svgGradientPaint, shaders[0]);
        setFillType(__svgTagPath, Path.FillType.EVEN_ODD);
        drawPath(__svgCanvas, __svgTagPath, __svgGradientPaint);

        restore(__svgCanvas);
        restore(__svgCanvas);
        finish(__svgLooper);
    }

    /**
     * 初始化填充用的线性渐变
     */
    @Override
    protected void initShaders() {
        // The gradient runs from (0, 0) to (1, 1), so after draw's scaling it goes from the
        // top-left to the bottom-right corner. CLAMP holds the end colours outside that span.
        shaders = new Shader[]{createGradient(0f, 0f, 1f, 1f, new int[]{-16466178, -12287509}, new float[]{0f, 1f}, Shader.TileMode.CLAMP)};
    }
}
