/*
 * Fills a 40 by 40 icon with a gradient instead of a flat colour: initShaders builds the shader,
 * and draw sets its local matrix and attaches it to the paint before filling one closed contour.
 * Three nested translations cancel out, and the three saves are restored before finish.
 */
package com.selberix.wegame.rank.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

public class LikedIcon extends Element {

    public LikedIcon() {
        this.type = 0;
        this.width = 40;
        this.height = 40;
        // colors is never set or read here. The fill comes from shaders[0], which initShaders() builds.
        this.background = 0;
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];

        Matrix matrix;
        Paint paint;
        Path path;

        // Net shift is zero: -666 + 385 + 281 = 0 in x and -1159 + 878 + 281 = 0 in y.
        matrix = newMatrix(looper);
        translate(matrix, -666.00f, -1159.00f);
        Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 385.00f, 878.00f);
        Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 281.00f, 281.00f);

        paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);

        // No colour is set on paint1; its fill comes from the shader attached below.
        Paint paint1 = copyPaint(looper, paint);

        path = newPath(looper);
        moveTo(path, 29.40f, 4.00f);
        cubicTo(path, 25.40f, 4.00f, 21.90f, 6.30f, 20.00f, 9.60f);
        cubicTo(path, 18.20f, 6.30f, 14.70f, 4.00f, 10.60f, 4.00f);
        cubicTo(path, 4.70f, 4.00f, 0.00f, 8.80f, 0.00f, 14.70f);
        cubicTo(path, 0.00f, 17.50f, 1.10f, 20.00f, 2.80f, 21.90f);
        lineTo(path, 19.10f, 38.30f);
        cubicTo(path, 19.40f, 38.50f, 19.70f, 38.60f, 20.00f, 38.60f);
        cubicTo(path, 20.30f, 38.60f, 20.70f, 38.50f, 20.90f, 38.30f);
        lineTo(path, 37.20f, 21.90f);
        cubicTo(path, 38.90f, 20.00f, 40.00f, 17.50f, 40.00f, 14.70f);
        cubicTo(path, 40.00f, 8.80f, 35.30f, 4.00f, 29.40f, 4.00f);
        close(path);
        // The local matrix is set on shaders[0] during every draw, before the shader is attached.
        // Its x scale of 40 equals the path's width from x 0 to 40, its y shift of 4 equals the
        // path's top at y 4, and its y scale of 35 is close to the path's height of 34.6.
        Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 0.00f, 4.00f);
        scale(matrix3, 40.00f, 35.00f);
        setLocalMatrix(shaders[0], matrix3);
        setShader(paint1, shaders[0]);
        setFillType(path, Path.FillType.EVEN_ODD);
        drawPath(canvas, path, paint1);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }

    @Override
    protected void initShaders() {
        // The draw step reads shaders[0], so this array needs at least that entry. The two int values
        // pair one-to-one with the two stops, 0 and 1.
        shaders = new Shader[]{createGradient(1.00f, 0.50f, 0.00f, 0.50f, new int[]{-249754, -172450}, new float[]{0.00f, 1.00f}, Shader.TileMode.CLAMP)};
    }
}
