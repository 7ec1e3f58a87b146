/*
 * Draws a 40 by 40 mirrored speech bubble onto the Canvas given first to draw: a flat-colored
 * tail, a body filled with one linear gradient, and a dot in the second color. Three group
 * translations sum to zero. Each part is then drawn in its own save/restore under a matrix that
 * flips it about its own vertical axis. Each part gets its own paint copied from a shared base,
 * and recycle with the Looper from the second argument runs after the last restore.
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
 * Speech bubble with a gradient fill and a white dot, mirrored horizontally.
 */
public class MicIcon extends Element {
    public MicIcon() {
        originX = 0;
        width = 40;
        height = 40;
        originY = 0;
        // colors[0] fills the tail and colors[1] the dot; the body takes its fill from the shader
        // instead.
        colors = new int[] {
                0xffff7569,
                0xffffffff,
        };
    }

    @Override
    protected void initShaders() {
        // The single gradient runs horizontally from x 1 to x 0 at y 0.5 in a unit box. It is
        // clamped past its ends and stretched over the bubble in draw.
        shaders = new Shader[] {
                // element[0]
                createLinearShader(1, 0.5f, 0, 0.5f, new int[] {0xfffc3066, 0xfffd5e5e,}, new float[]{0, 1}, Shader.TileMode.CLAMP),
        };
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        // The x offsets -348+238+110 and the y offsets -1991+1666+325 both sum to zero, so the
        // three group concats leave coordinates unchanged.
        Matrix groupMatrix1 = newMatrix(looper);
        translate(groupMatrix1, -348, -1991);
        Matrix groupMatrix2 = newMatrix(looper);
        translate(groupMatrix2, 238, 1666);
        Matrix groupMatrix3 = newMatrix(looper);
        translate(groupMatrix3, 110, 325);
        // Flipping about x 7.2 maps x to 14.4 - x, which swaps the tail's two extreme x values:
        // 13.4 becomes 1 and 1 becomes 13.4.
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
        Paint tailPaint = copyPaint(looper, basePaint);
        setColor(tailPaint, colors[0]);
        concat(canvas, tailMatrix);
        Path tailPath = newPath(looper);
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
        // The translation (1,3) is the bubble's top-left corner and the scale (38,35) its width
        // and height, so the gradient spans x 1 to 39 and y 3 to 38.
        Matrix bubbleShaderMatrix = newMatrix(looper);
        translate(bubbleShaderMatrix, 1, 3);
        scale(bubbleShaderMatrix, 38, 35);
        // The shader is kept in the shaders field, so its matrix is set again on each draw before
        // setShader attaches it.
        transformShader(shaders[0], bubbleShaderMatrix);
        setShader(bubblePaint, shaders[0]);
        setFillType(bubblePath, Path.FillType.EVEN_ODD);
        drawPath(canvas, bubblePath, bubblePaint);
        restore(canvas);
        save(canvas);
        // The dot gets a fresh copy of the base paint, so it carries no shader from the body and
        // is filled only with colors[1].
        Paint dotPaint = copyPaint(looper, basePaint);
        setColor(dotPaint, colors[1]);
        concat(canvas, dotMatrix);
        Path dotPath = newPath(looper);
        moveTo(dotPath, 17, 15.5f);
        cubicTo(dotPath, 17, 18.5f, 14.5f, 21, 11.5f, 21);
        cubicTo(dotPath, 8.5f, 21, 6, 18.5f, 6, 15.5f);
        cubicTo(dotPath, 6, 12.5f, 8.5f, 10, 11.5f, 10);
        cubicTo(dotPath, 14.5f, 10, 17, 12.5f, 17, 15.5f);
        setFillType(dotPath, Path.FillType.EVEN_ODD);
        drawPath(canvas, dotPath, dotPaint);
        // This restore closes the dot's mirror, and the next three undo the group translations,
        // matching every save above.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);

        // recycle is called once, after all drawing, with the same Looper that supplied every
        // matrix, paint and path.
        recycle(looper);
    }
}
