/*
 * Draws a gradient pill with a soft blurred halo and three white arcs at its left end. draw first
 * fills a slightly smaller pill with the blur mask, then fills the full pill over it. Both fills
 * use the one gradient from initResources, and the shared shader's local matrix is re-aimed before
 * each fill. The arcs are stroked last, so they sit on top.
 */
package com.selberix.wegame.user.icon;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

public class RoundedBadgeIcon extends Element {
    public RoundedBadgeIcon() {
        startOffset = 0;
        width = 230;
        height = 94;
        background = 0xffffffff;
        colors = new int[]{0xffffffff};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Paint paint;
        paint = newPaint(looper);
        setAlpha(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1;
        paint1 = newPaint(looper);
        setAlpha(paint1, 0x185);
        setStyle(paint1, Paint.Style.STROKE);
        Paint paint2;
        paint2 = copyPaint(looper, paint);
        Path path;
        path = newPath(looper);
        // Halo pill: x 20 to 210 and y 20 to 74, with ends of radius 27. Its bounds match the
        // translate (20,20) and scale (190,54) below.
        moveTo(path, 20.0f, 47.0f);
        cubicTo(path, 20.0f, 32.1f, 32.1f, 20.0f, 47.0f, 20.0f);
        lineTo(path, 183.0f, 20.0f);
        cubicTo(path, 197.9f, 20.0f, 210.0f, 32.1f, 210.0f, 47.0f);
        lineTo(path, 210.0f, 47.0f);
        cubicTo(path, 210.0f, 61.9f, 197.9f, 74.0f, 183.0f, 74.0f);
        lineTo(path, 47.0f, 74.0f);
        cubicTo(path, 32.1f, 74.0f, 20.0f, 61.9f, 20.0f, 47.0f);
        lineTo(path, 20.0f, 47.0f);
        close(path);
        Matrix matrix;
        matrix = newMatrix(looper);
        translate(matrix, 20.0f, 20.0f);
        scale(matrix, 190.0f, 54.0f);
        // shaders[0] is shared, so its local matrix is set right before each fill that uses it.
        // The second setLocalMatrix call replaces this one.
        setLocalMatrix(shaders[0], matrix);
        setShader(paint2, shaders[0]);
        setMaskFilter(paint2, maskFilters[0]);
        drawPath(canvas, path, paint2);
        Paint paint3;
        paint3 = copyPaint(looper, paint);
        Path path1;
        path1 = newPath(looper);
        // Main pill: x 10 to 220 and y 10 to 70, with ends of radius 30. It is drawn after the
        // halo and without the mask filter, so it covers the halo's centre and leaves the blurred
        // edge around it.
        moveTo(path1, 10.0f, 40.0f);
        cubicTo(path1, 10.0f, 23.4f, 23.4f, 10.0f, 40.0f, 10.0f);
        lineTo(path1, 190.0f, 10.0f);
        cubicTo(path1, 206.6f, 10.0f, 220.0f, 23.4f, 220.0f, 40.0f);
        lineTo(path1, 220.0f, 40.0f);
        cubicTo(path1, 220.0f, 56.6f, 206.6f, 70.0f, 190.0f, 70.0f);
        lineTo(path1, 40.0f, 70.0f);
        cubicTo(path1, 23.4f, 70.0f, 10.0f, 56.6f, 10.0f, 40.0f);
        lineTo(path1, 10.0f, 40.0f);
        close(path1);
        matrix = newMatrix(looper);
        // Origin (10,10) and size 210 by 60 are this pill's bounds. The unit-box gradient from
        // initResources, running from (1,0.5) to (0,0.5), is aimed to span the pill from its right
        // edge to its left edge at mid height.
        translate(matrix, 10.0f, 10.0f);
        scale(matrix, 210.0f, 60.0f);
        setLocalMatrix(shaders[0], matrix);
        setShader(paint3, shaders[0]);
        drawPath(canvas, path1, paint3);
        Paint paint4;
        paint4 = copyPaint(looper, paint1);
        setColor(paint4, colors[0]);
        setStrokeWidth(paint4, 3.0f);
        setStrokeCap(paint4, Paint.Cap.ROUND);
        setStrokeJoin(paint4, Paint.Join.ROUND);
        Path path2;
        path2 = newPath(looper);
        // Three open arcs, each a separate subpath started by moveTo and widening outward. Their
        // ends span y 35 to 45, 31 to 49, and 27 to 53, each centred on y 40, the pill's mid
        // height.
        moveTo(path2, 34.0f, 35.0f);
        cubicTo(path2, 35.5f, 36.2f, 36.3f, 38.1f, 36.3f, 40.0f);
        cubicTo(path2, 36.3f, 41.9f, 35.5f, 43.8f, 34.0f, 45.0f);
        moveTo(path2, 41.0f, 31.0f);
        cubicTo(path2, 46.0f, 34.8f, 47.0f, 41.8f, 43.2f, 46.8f);
        cubicTo(path2, 42.6f, 47.6f, 41.8f, 48.4f, 41.0f, 49.0f);
        moveTo(path2, 48.0f, 27.0f);
        cubicTo(path2, 55.2f, 32.2f, 56.8f, 42.3f, 51.6f, 49.4f);
        cubicTo(path2, 50.6f, 50.8f, 49.4f, 52.0f, 48.0f, 53.0f);
        drawPath(canvas, path2, paint4);
        release(looper);
    }

    @Override
    protected void initResources() {
        // draw reads maskFilters[0] and shaders[0], which are assigned only here, so this must run
        // before draw.
        maskFilters = new MaskFilter[]{
            blurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL)};
        shaders = new Shader[]{
            linearGradient(1.0f, 0.5f, 0.0f, 0.5f,
                new int[]{
                    0xfffc3066, 0xfffd5e5e
                },
                new float[]{
                    0.0f, 1.0f
                },
                Shader.TileMode.CLAMP
            )
        };
    }
}
