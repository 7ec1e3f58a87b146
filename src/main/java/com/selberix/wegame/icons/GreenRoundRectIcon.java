package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * 青蓝色渐变圆角tag
 *
 */
public class GreenRoundRectIcon extends e {

    /**
     * 64 × 34 equals the extent of the tag path. Its corners have radius 6, with 2.7 = 6 − 0.553 ×
     * 6.
     */
    public GreenRoundRectIcon() {
        p_2 = 0;
        g = 64;
        h = 34;
        s = 0;
    }

    @Override
    public void a(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgShiftMatrix = d(__svgLooper);
        // This is equal and opposite to the next matrix (−25, −769, then +25, +769).
        a(__svgShiftMatrix, -25f, -769f);
        Matrix __svgUnshiftMatrix = d(__svgLooper);
        a(__svgUnshiftMatrix, 25f, 769f);
        Paint __svgFillPaint = b(__svgLooper);
        a(__svgFillPaint, 389);
        a(__svgFillPaint, Paint.Style.FILL);
        a(__svgCanvas);
        a(__svgCanvas, __svgShiftMatrix);
        a(__svgCanvas);
        a(__svgCanvas, __svgUnshiftMatrix);
        Paint __svgGradientPaint = a(__svgLooper, __svgFillPaint);
        Path __svgTagPath = c(__svgLooper);
        a(__svgTagPath, 6f, 0f);
        c(__svgTagPath, 58f, 0f);
        a(__svgTagPath, 61.3f, 0f, 64f, 2.7f, 64f, 6f);
        c(__svgTagPath, 64f, 28f);
        a(__svgTagPath, 64f, 31.3f, 61.3f, 34f, 58f, 34f);
        c(__svgTagPath, 6f, 34f);
        a(__svgTagPath, 2.7f, 34f, 0f, 31.3f, 0f, 28f);
        c(__svgTagPath, 0f, 6f);
        a(__svgTagPath, 0f, 2.7f, 2.7f, 0f, 6f, 0f);
        a(__svgTagPath);
        Matrix __svgGradientMatrix = d(__svgLooper);
        a(__svgGradientMatrix, -1f, -1f);
        // 65 = 64 + 1 and 35 = 34 + 1: the tag size grown by the 1-unit offset just above. The
        // shader points in j() use a 0–1 scale.
        b(__svgGradientMatrix, 65f, 35f);
        a(l[0], __svgGradientMatrix);
        a(__svgGradientPaint, l[0]);
        a(__svgTagPath, Path.FillType.EVEN_ODD);
        a(__svgCanvas, __svgTagPath, __svgGradientPaint);

        b(__svgCanvas);
        b(__svgCanvas);
        e(__svgLooper);
    }

    /**
     * 初始化填充用的线性渐变
     */
    @Override
    protected void j() {
        // The gradient runs corner to corner from 0,0 to 1,1. Keep the two colours matched by two
        // stops.
        l = new Shader[]{a(0f, 0f, 1f, 1f, new int[]{-16466178, -12287509}, new float[]{0f, 1f}, Shader.TileMode.CLAMP)};
    }
}
