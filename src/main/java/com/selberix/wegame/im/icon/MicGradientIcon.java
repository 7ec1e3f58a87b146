/*
 * Draws a 40 by 40 speech bubble onto the Canvas given first to draw: a flat-colored tail, a
 * gradient-filled body and a gradient dot, all mirrored horizontally. initShaders builds two
 * linear gradients in a unit box, and draw stretches each one over its shape's bounds before using
 * it. draw nests six translations that sum to zero and draws each part inside its own save/restore
 * under its own mirror matrix. It unwinds all saved states before calling recycle. The tail uses
 * the only color entry, and the body and dot share one paint whose shader is swapped between them.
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
 * Speech bubble with a light gradient fill and a gradient dot, mirrored horizontally.
 */
public class MicGradientIcon extends Element {
    public MicGradientIcon() {
        originX = 0;
        width = 40;
        height = 40;
        originY = 0;
        colors = new int[] {
                0xffffdbe7,
        };
    }

    @Override
    protected void initShaders() {
        // Both gradients are defined in a 0 to 1 box and mapped later by a shader matrix.
        // element[0] runs horizontally from x 1 to x 0 and element[1] from x 0 to x 1, both at y
        // 0.5 and clamped beyond their ends.
        shaders = new Shader[] {
                // element[0]
                createLinearShader(1, 0.5f, 0, 0.5f, new int[] {0xffffffff, 0xffffdbe8,}, new float[]{0, 1}, Shader.TileMode.CLAMP),
                // element[1]
                createLinearShader(0, 0.5f, 1, 0.5f, new int[] {0xfffc3066, 0xffff6237,}, new float[]{0, 1}, Shader.TileMode.CLAMP),
        };
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        // The x offsets -325+20+92+0+213+0 and the y offsets -507+182+0+300+23+2 both sum to zero,
        // so the six group concats together leave coordinates unchanged.
        Matrix groupMatrix1 = newMatrix(looper);
        translate(groupMatrix1, -325, -507);
        Matrix groupMatrix2 = newMatrix(looper);
        translate(groupMatrix2, 20, 182);
        Matrix groupMatrix3 = newMatrix(looper);
        translate(groupMatrix3, 92, 0);
        Matrix groupMatrix4 = newMatrix(looper);
        translate(groupMatrix4, 0, 300);
        Matrix groupMatrix5 = newMatrix(looper);
        translate(groupMatrix5, 213, 23);
        Matrix groupMatrix6 = newMatrix(looper);
        translate(groupMatrix6, 0, 2);
        // Each part flips about its own vertical axis: the tail about x 7.2, the bubble about x 20
        // and the dot about x 11.5. For example, the bubble's left edge at x 1 maps to 39.
        Matrix tailMatrix = newMatrix(looper);
        translate(tailMatrix, 7.2f, 28);
        scale(tailMatrix, -1, 1);
        translate(tailMatrix, -7.2f, -28);
        Matrix bubbleMatrix = newMatrix(looper);
        translate(bubbleMatrix, 20, 20.5f);
        scale(bubbleMatrix, -1, 1);
        translate(bubbleMatrix, -20, -20.5f);
        Matrix dotMatrix = newMatrix(looper);
        translate(dotMatrix, 11.5f, 15.5f);
        scale(dotMatrix, -1, 1);
        translate(dotMatrix, -11.5f, -15.5f);
        Paint basePaint = newPaint(looper);
        setFlags(basePaint, 0x185);
        setStyle(basePaint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, groupMatrix1);
        save(canvas);
        concat(canvas, groupMatrix2);
        save(canvas);
        concat(canvas, groupMatrix3);
        save(canvas);
        concat(canvas, groupMatrix4);
        save(canvas);
        concat(canvas, groupMatrix5);
        save(canvas);
        concat(canvas, groupMatrix6);
        save(canvas);
        Paint tailPaint = copyPaint(looper, basePaint);
        setColor(tailPaint, colors[0]);
        concat(canvas, tailMatrix);
        Path tailPath = newPath(looper);
        // The tail path never calls close and relies on the implicit closing of a filled path,
        // returning from (13.4,18) to itself.
        moveTo(tailPath, 13.4f, 18);
        lineTo(tailPath, 13.4f, 33.2f);
        cubicTo(tailPath, 13.4f, 35.9f, 11.3f, 38, 8.6f, 38);
        cubicTo(tailPath, 6.7f, 38, 4.9f, 36.8f, 4.2f, 35);
        lineTo(tailPath, 1, 27);
        lineTo(tailPath, 13.4f, 18);
        setFillType(tailPath, Path.FillType.EVEN_ODD);
        drawPath(canvas, tailPath, tailPaint);
        restore(canvas);
        save(canvas);
        Paint bubblePaint = copyPaint(looper, basePaint);
        concat(canvas, bubbleMatrix);
        Path bubblePath = newPath(looper);
        moveTo(bubblePath, 11.5f, 3);
        cubicTo(bubblePath, 5.8f, 3, 1, 7.8f, 1, 13.5f);
        lineTo(bubblePath, 1, 18);
        lineTo(bubblePath, 1, 33.5f);
        cubicTo(bubblePath, 1, 36.1f, 3.4f, 38, 6, 38);
        cubicTo(bubblePath, 8, 38, 9.7f, 36.8f, 10.4f, 35);
        lineTo(bubblePath, 12.5f, 29);
        lineTo(bubblePath, 28, 29);
        cubicTo(bubblePath, 34.2f, 29, 39, 23.7f, 39, 17.5f);
        lineTo(bubblePath, 39, 13.4f);
        cubicTo(bubblePath, 39, 7.7f, 34.4f, 3, 28.7f, 3);
        lineTo(bubblePath, 11.5f, 3);
        close(bubblePath);
        // (1,3) is the bubble's top-left corner and (38,35) its width and height, from x 1 to 39
        // and y 3 to 38, so the unit gradient covers exactly the bubble.
        Matrix bubbleShaderMatrix = newMatrix(looper);
        translate(bubbleShaderMatrix, 1, 3);
        scale(bubbleShaderMatrix, 38, 35);
        // The gradient is stored in the shaders field. Its transform is therefore set again on
        // every draw before the paint uses it.
        transformShader(shaders[0], bubbleShaderMatrix);
        setShader(bubblePaint, shaders[0]);
        setFillType(bubblePath, Path.FillType.EVEN_ODD);
        drawPath(canvas, bubblePath, bubblePaint);
        restore(canvas);
        save(canvas);
        concat(canvas, dotMatrix);
        Path dotPath = newPath(looper);
        moveTo(dotPath, 17, 15.5f);
        cubicTo(dotPath, 17, 18.5f, 14.5f, 21, 11.5f, 21);
        cubicTo(dotPath, 8.5f, 21, 6, 18.5f, 6, 15.5f);
        cubicTo(dotPath, 6, 12.5f, 8.5f, 10, 11.5f, 10);
        cubicTo(dotPath, 14.5f, 10, 17, 12.5f, 17, 15.5f);
        // The dot spans x 6 to 17 and y 10 to 21, which gives the origin (6,10) and the 11 by 11
        // scale.
        Matrix dotShaderMatrix = newMatrix(looper);
        translate(dotShaderMatrix, 6, 10);
        scale(dotShaderMatrix, 11, 11);
        transformShader(shaders[1], dotShaderMatrix);
        // the dot reuses the bubble's paint with the second gradient
        setShader(bubblePaint, shaders[1]);
        setFillType(dotPath, Path.FillType.EVEN_ODD);
        drawPath(canvas, dotPath, bubblePaint);
        // This restore closes the dot's mirror. The following six close the group translations in
        // reverse order, so the number of saves and restores matches.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);

        // recycle runs only after the final restore, once every matrix, paint and path from this
        // Looper has been used.
        recycle(looper);
    }
}
