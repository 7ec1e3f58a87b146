/*
 * Draws a 90 by 90 icon in two layers inside one save/restore pair. The first layer is a circle
 * filled through the gradient shader that initShaders builds, and the second is a glyph path
 * filled with colors[0] on top. draw expects args[0] to be the Canvas and args[1] the Looper. The
 * Looper is passed to each newMatrix, newPaint, newPath and copyPaint call and finally to finish.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * Path coordinates here stay within 0 to 90, matching the 90 assigned to width and height.
 */
public class GradientShapeIcon extends Element {

    public GradientShapeIcon() {
        type = 0;
        width = 90;
        height = 90;
        background = 0;
        colors = new int[]{-1};
    }


    @Override
    public void draw(Object... args) {
        Canvas mCanvas = (Canvas)args[0];
        Looper mainLooper = (Looper)args[1];
        Matrix translateMatrix = newMatrix(mainLooper);
        // Shifts the whole drawing 0.2 units left, so the circle spans x from -0.2 to 89.8.
        translate(translateMatrix, -0.2f, 0.0f);

        Paint paint1 = newPaint(mainLooper);
        setFlags(paint1, 389);
        setStyle(paint1, Paint.Style.FILL);
        // This single one-argument save(mCanvas) pairs with the one restore(mCanvas) at the end.
        save(mCanvas);
        concat(mCanvas, translateMatrix);

        Paint gradientPaint = copyPaint(mainLooper, paint1);
        Path circlePath = newPath(mainLooper);
        // Four cubic arcs approximate a circle of radius 45 centred at (45,45); each control point
        // sits 24.9 from its end point, about 0.552 of the radius, which gives 20.1 and 69.9.
        moveTo(circlePath, 45.0f, 0.0f);
        cubicTo(circlePath, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
        cubicTo(circlePath, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
        cubicTo(circlePath, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
        cubicTo(circlePath, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
        close(circlePath);

        Matrix shaderMatrix = newMatrix(mainLooper);
        translate(shaderMatrix, 0.0f, 0.0f);
        // With scale 90 the gradient's end points (0.5,0) and (0.5,1) land at (45,0) and (45,90),
        // so the color change runs down the circle's vertical diameter.
        scale(shaderMatrix, 90.0f, 90.0f);
        // shaders[0] exists only because initShaders() below fills shaders with exactly one shader. Its gradient end
        // points are fractions from 0 to 1, against the 90 by 90 extent passed here.
        setLocalMatrix(shaders[0], shaderMatrix);

        setShader(gradientPaint, shaders[0]);
        drawPath(mCanvas, circlePath, gradientPaint);

        Paint fillPaint = copyPaint(mainLooper, paint1);
        // colors holds one value here, so colors[0] is the only valid index.
        setColor(fillPaint, colors[0]);


        Path path = newPath(mainLooper);
        // The outline plus an inner loop starting at (27.3,65.9); every x and y lies between 7.9
        // and 87, inside the circle's 90-unit box.
        moveTo(path, 70.3f, 55.0f);
        cubicTo(path, 67.2f, 54.0f, 63.0f, 52.4f, 58.3f, 50.8f);
        cubicTo(path, 61.3f, 45.7f, 63.4f, 40.3f, 64.8f, 34.6f);
        lineTo(path, 49.5f, 34.6f);
        lineTo(path, 49.5f, 29.1f);
        lineTo(path, 68.3f, 29.1f);
        lineTo(path, 68.3f, 26.1f);
        lineTo(path, 49.5f, 26.1f);
        lineTo(path, 49.5f, 17.0f);
        lineTo(path, 41.8f, 17.0f);
        cubicTo(path, 40.5f, 17.0f, 40.5f, 18.3f, 40.5f, 18.3f);
        lineTo(path, 40.5f, 26.1f);
        lineTo(path, 21.5f, 26.1f);
        lineTo(path, 21.5f, 29.1f);
        lineTo(path, 40.5f, 29.1f);
        lineTo(path, 40.5f, 34.6f);
        lineTo(path, 24.8f, 34.6f);
        lineTo(path, 24.8f, 37.6f);
        lineTo(path, 55.2f, 37.6f);
        cubicTo(path, 54.1f, 41.3f, 52.7f, 44.8f, 50.8f, 48.2f);
        cubicTo(path, 41.0f, 45.0f, 30.4f, 42.4f, 23.8f, 44.0f);
        cubicTo(path, 19.6f, 45.0f, 16.9f, 46.9f, 15.3f, 48.8f);
        cubicTo(path, 7.9f, 57.6f, 13.2f, 71.0f, 28.7f, 71.0f);
        cubicTo(path, 37.9f, 71.0f, 46.7f, 65.9f, 53.6f, 57.6f);
        cubicTo(path, 63.8f, 62.5f, 87.0f, 71.8f, 87.0f, 71.8f);
        lineTo(path, 87.0f, 59.9f);
        cubicTo(path, 87.0f, 59.9f, 81.5f, 58.7f, 70.3f, 55.0f);
        close(path);
        moveTo(path, 27.3f, 65.9f);
        cubicTo(path, 15.2f, 65.9f, 11.6f, 56.5f, 17.6f, 51.3f);
        cubicTo(path, 19.6f, 49.6f, 23.2f, 48.7f, 25.2f, 48.5f);
        cubicTo(path, 32.3f, 47.8f, 39.0f, 50.5f, 46.8f, 54.3f);
        cubicTo(path, 41.3f, 61.4f, 34.3f, 65.9f, 27.3f, 65.9f);
        close(path);
        setFillType(path, Path.FillType.WINDING);
        drawPath(mCanvas, path, fillPaint);

        restore(mCanvas);
        finish(mainLooper);
    }

    /**
     * Builds exactly one shader, the one draw reads as shaders[0]; its two colors sit at stops 0.0
     * and 1.0 with CLAMP, so points past the end points keep the end colors.
     */
    @Override
    protected void initShaders() {
        //渐变1
        shaders = new Shader[]{
                createGradient(0.5f, 0.0f, 0.5f, 1.0f, new int[]{-13052417, -15488273}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)
        };
    }
}
