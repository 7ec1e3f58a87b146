/*
 * Draws a speech-bubble hint: a rounded bar with a tail pointing down, a small white cross near
 * its right end, and a line of Chinese hint text. The constructor sets the 350 by 106 size and a
 * five-entry palette. initResources builds the shadow and the gradient that draw reads by index.
 * draw creates its paints and paths through looper and paints the bubble in three passes. It then
 * draws the cross and the text, and calls release(looper) last.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;
import cn.elravo.svg.Shadow;

public class DragSortHintIcon extends Element {
    public DragSortHintIcon() {
        startOffset = 0;
        width = 350;
        height = 106;
        background = 0xffffffff;
        // draw reads colors by index: 0 fills the shadow pass, 1 outlines the bubble, 2 and 3 are
        // the two cross strokes, and 4 is the text.
        colors = new int[]{0xff000000, 0xffff215c, 0xffffffff, 0xffffffff, 0xffffffff};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix;
        matrix = newMatrix(looper);
        Matrix matrix2;
        matrix2 = newMatrix(looper);
        // This matrix becomes the gradient's local matrix. Applied to the gradient's end points
        // from initResources, it maps (-781,587.1) to about (206,84.9), since 326*-781+254812 =
        // 206. It maps (-781.1,588.1) to about (173.4,2.5). So across the bubble the gradient runs
        // from near its bottom edge up to near its top edge.
        setValues(matrix2, new float[]{
            326.0f, 0.0f, 254812.0f,
            0.0f, -82.4f, 48461.9f,
            0.0f, 0.0f, 1.0f
        });
        concatMatrix(matrix, matrix2);
        Matrix matrix3;
        matrix3 = newMatrix(looper);
        translate(matrix3, 32.0f, 50.0f);
        Paint paint;
        paint = newPaint(looper);
        setAlpha(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1;
        paint1 = newPaint(looper);
        setAlpha(paint1, 0x185);
        setStyle(paint1, Paint.Style.STROKE);
        Paint paint3;
        paint3 = copyPaint(looper, paint);
        setColor(paint3, colors[0]);
        Paint paint4;
        paint4 = copyPaint(looper, paint3);
        Path path;
        path = newPath(looper);
        // Bubble outline: a bar from x 48 to 302, between y 4 and 76. Its right end is a half
        // circle of radius 36 (302+36 = 338). A tail with its tip at (54.8,86.4) hangs below the
        // bar's bottom edge at y 76.
        moveTo(path, 63.8f, 76.0f);
        lineTo(path, 54.8f, 86.4f);
        lineTo(path, 46.4f, 76.0f);
        cubicTo(path, 26.5f, 75.5f, 10.7f, 59.1f, 11.2f, 39.2f);
        cubicTo(path, 11.6f, 19.3f, 28.1f, 3.5f, 48.0f, 4.0f);
        lineTo(path, 302.0f, 4.0f);
        cubicTo(path, 321.9f, 4.0f, 338.0f, 20.1f, 338.0f, 40.0f);
        cubicTo(path, 338.0f, 59.9f, 321.9f, 76.0f, 302.0f, 76.0f);
        close(path);
        // First pass: the bubble is filled with colors[0] and carries the single shadow built in
        // initResources. setShadowLayer reads that shadow's radius, dx, dy and color fields.
        setShadowLayer(paint4, shadows[0].radius, shadows[0].dx, shadows[0].dy, shadows[0].color);
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint4);
        // paint4 is rebuilt from paint3 here, so the gradient pass below does not carry the shadow
        // layer. It is drawn over the same outline, so it covers the first fill and mostly leaves
        // that fill's shadow showing.
        paint4 = copyPaint(looper, paint3);
        Paint paint5;
        paint5 = copyPaint(looper, paint1);
        setColor(paint5, colors[1]);
        Path path1;
        path1 = newPath(looper);
        moveTo(path1, 63.8f, 76.0f);
        lineTo(path1, 54.8f, 86.4f);
        lineTo(path1, 46.4f, 76.0f);
        cubicTo(path1, 26.5f, 75.5f, 10.7f, 59.1f, 11.2f, 39.2f);
        cubicTo(path1, 11.6f, 19.3f, 28.1f, 3.5f, 48.0f, 4.0f);
        lineTo(path1, 302.0f, 4.0f);
        cubicTo(path1, 321.9f, 4.0f, 338.0f, 20.1f, 338.0f, 40.0f);
        cubicTo(path1, 338.0f, 59.9f, 321.9f, 76.0f, 302.0f, 76.0f);
        close(path1);
        Matrix matrix4;
        matrix4 = newMatrix(looper);
        concatMatrix(matrix4, matrix);
        setLocalMatrix(shaders[0], matrix4);
        setShader(paint4, shaders[0]);
        setFillType(path1, Path.FillType.WINDING);
        drawPath(canvas, path1, paint4);
        // The third pass strokes the same outline with colors[1], on top of the gradient fill.
        drawPath(canvas, path1, paint5);
        Paint paint6;
        paint6 = copyPaint(looper, paint1);
        setColor(paint6, colors[2]);
        setStrokeWidth(paint6, 2.0f);
        setStrokeCap(paint6, Paint.Cap.ROUND);
        setStrokeJoin(paint6, Paint.Join.ROUND);
        Path path2;
        path2 = newPath(looper);
        // The two 2-unit, round-capped strokes join opposite corners of a 14.1-unit square and
        // cross at about (306,40), forming the cross.
        moveTo(path2, 299.0f, 33.0f);
        lineTo(path2, 313.1f, 47.1f);
        drawPath(canvas, path2, paint6);
        setColor(paint6, colors[3]);
        setStrokeWidth(paint6, 2.0f);
        setStrokeCap(paint6, Paint.Cap.ROUND);
        setStrokeJoin(paint6, Paint.Join.ROUND);
        Path path3;
        path3 = newPath(looper);
        moveTo(path3, 313.1f, 33.0f);
        lineTo(path3, 299.0f, 47.1f);
        drawPath(canvas, path3, paint6);
        // save and restore fence off matrix3, which places the text baseline at (32,50) at size
        // 28. The translation therefore does not carry past this drawing.
        save(canvas);
        Paint paint7;
        paint7 = copyPaint(looper, paint3);
        setColor(paint7, colors[4]);
        setTextSize(paint7, 28.0f);
        concat(canvas, matrix3);
        drawText(canvas, "拖动图片可以排序", 0.0f, 0.0f, paint7);
        restore(canvas);
        release(looper);
    }

    @Override
    protected void initResources() {
        shadows = new Shadow[]{createShadow(6.0f, 0.0f, 8.0f, 0x68fc3066)};
        shaders = new Shader[]{
            linearGradient(-781.0f, 587.1f, -781.1f, 588.1f,
                new int[]{
                    0xfffc3066, 0xfffd585f, 0xfffd885e
                },
                new float[]{
                    0.0f, 0.8f, 1.0f
                },
                Shader.TileMode.CLAMP
            )
        };
    }
}
