/*
 * Draws five shapes into an 86 by 46 box, each filled or stroked with its own linear gradient
 * taken from shaders. The five nested translations sum to (-1,-1): in x, -481+168+11+292+9, and in
 * y, -557+268+144+140+4. A rounded square and a rounded triangle each get an extra rotation inside
 * their own save. Before each draw, a local matrix maps the gradient's unit square onto the
 * shape's bounding box, so initShaders must fill shaders before render runs.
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
 * Icon made of several shapes, each painted with its own linear gradient.
 */
public class MultiShapeGradientIcon extends Element {

    /**
     * No colors array is set because every colour comes from the gradients built in initShaders.
     */
    public MultiShapeGradientIcon() {
        pivot = 0;
        width = 86;
        height = 46;
        strokeScale = 0;
    }

    @Override
    public void render(Object... canvasAndMatrixLooper0) {
        // Index 0 must be a Canvas and index 1 a Looper, or these casts throw.
        final Canvas canvas0 = (Canvas) canvasAndMatrixLooper0[0];
        final Looper Looper_1 = (Looper) canvasAndMatrixLooper0[1];
        final Matrix matrix_2 = obtainMatrix(Looper_1);
        translate(matrix_2, -481.0f, -557.0f);
        final Matrix matrix_3 = obtainMatrix(Looper_1);
        translate(matrix_3, 168.0f, 268.0f);
        final Matrix matrix_4 = obtainMatrix(Looper_1);
        translate(matrix_4, 11.0f, 144.0f);
        final Matrix matrix_5 = obtainMatrix(Looper_1);
        translate(matrix_5, 292.0f, 140.0f);
        final Matrix matrix_6 = obtainMatrix(Looper_1);
        translate(matrix_6, 9.0f, 4.0f);
        // Translate, rotate, then translate back gives a rotation of -30 degrees about (8.9,38.9),
        // which is the centre of the rounded square's box.
        final Matrix matrix_7 = obtainMatrix(Looper_1);
        translate(matrix_7, 8.9f, 38.9f);
        rotate(matrix_7, -30.0f);
        translate(matrix_7, -8.9f, -38.9f);
        // Same pattern again: a rotation of -15 degrees about (58.5,6.2), used only for the
        // triangle.
        final Matrix matrix_8 = obtainMatrix(Looper_1);
        translate(matrix_8, 58.5f, 6.2f);
        rotate(matrix_8, -15.0f);
        translate(matrix_8, -58.5f, -6.2f);
        final Paint paint_9 = obtainPaint(Looper_1);
        setFlags(paint_9, 389);
        setStyle(paint_9, Paint.Style.FILL);
        final Paint paint_10 = obtainPaint(Looper_1);
        setFlags(paint_10, 389);
        setStyle(paint_10, Paint.Style.STROKE);
        final Paint paint_11 = copyPaint(Looper_1, paint_10);
        setStrokeWidth(paint_11, 1.0f);
        save(canvas0);
        concat(canvas0, matrix_2);
        save(canvas0);
        concat(canvas0, matrix_3);
        save(canvas0);
        concat(canvas0, matrix_4);
        save(canvas0);
        concat(canvas0, matrix_5);
        save(canvas0);
        concat(canvas0, matrix_6);
        // This sixth save confines matrix_7 to the square. The seven saves in all are matched by
        // seven restores.
        save(canvas0);
        final Paint paint_12 = copyPaint(Looper_1, paint_9);
        concat(canvas0, matrix_7);
        final Path path_13 = obtainPath(Looper_1);
        moveTo(path_13, 2.4f, 35.4f);
        cubicTo(path_13, 2.4f, 33.7f, 3.7f, 32.4f, 5.4f, 32.4f);
        lineTo(path_13, 12.4f, 32.4f);
        cubicTo(path_13, 14.0f, 32.4f, 15.4f, 33.7f, 15.4f, 35.4f);
        lineTo(path_13, 15.4f, 42.4f);
        cubicTo(path_13, 15.4f, 44.0f, 14.0f, 45.4f, 12.4f, 45.4f);
        lineTo(path_13, 5.4f, 45.4f);
        cubicTo(path_13, 3.7f, 45.4f, 2.4f, 44.0f, 2.4f, 42.4f);
        lineTo(path_13, 2.4f, 35.4f);
        close(path_13);
        // The square's box runs from (2.4,32.4) to (15.4,45.4), so the gradient is moved to that
        // corner and scaled by the 13-unit side.
        final Matrix matrix_14 = obtainMatrix(Looper_1);
        translate(matrix_14, 2.4f, 32.4f);
        scale(matrix_14, 13.0f, 13.0f);
        setLocalMatrix(shaders[0], matrix_14);
        setShader(paint_12, shaders[0]);
        drawPath(canvas0, path_13, paint_12);
        // Pops only the rotation, so the translations stay in force for the remaining shapes.
        restore(canvas0);
        final Paint paint_15 = copyPaint(Looper_1, paint_11);
        setStrokeWidth(paint_15, 6.0f);
        setStrokeCap(paint_15, Paint.Cap.ROUND);
        setStrokeJoin(paint_15, Paint.Join.ROUND);
        // Open chevron from (36,31.7) up to (39.8,28) and down to (44,32), stroked 6 wide. Its
        // gradient box is 8 by 4, starting at (36,28).
        final Path path_16 = obtainPath(Looper_1);
        moveTo(path_16, 36.0f, 31.7f);
        lineTo(path_16, 39.8f, 28.0f);
        lineTo(path_16, 44.0f, 32.0f);
        setFillType(path_16, Path.FillType.WINDING);
        final Matrix matrix_17 = obtainMatrix(Looper_1);
        translate(matrix_17, 36.0f, 28.0f);
        scale(matrix_17, 8.0f, 4.0f);
        setLocalMatrix(shaders[1], matrix_17);
        setShader(paint_15, shaders[1]);
        drawPath(canvas0, path_16, paint_15);
        save(canvas0);
        final Paint paint_18 = copyPaint(Looper_1, paint_9);
        concat(canvas0, matrix_8);
        final Path path_19 = obtainPath(Looper_1);
        moveTo(path_19, 60.3f, 2.2f);
        lineTo(path_19, 63.7f, 8.2f);
        cubicTo(path_19, 64.3f, 9.2f, 63.9f, 10.4f, 63.0f, 11.0f);
        cubicTo(path_19, 62.7f, 11.1f, 62.3f, 11.2f, 62.0f, 11.2f);
        lineTo(path_19, 55.1f, 11.2f);
        cubicTo(path_19, 54.0f, 11.2f, 53.1f, 10.3f, 53.1f, 9.2f);
        cubicTo(path_19, 53.1f, 8.9f, 53.2f, 8.5f, 53.4f, 8.2f);
        lineTo(path_19, 56.8f, 2.2f);
        cubicTo(path_19, 57.4f, 1.3f, 58.6f, 1.0f, 59.5f, 1.5f);
        cubicTo(path_19, 59.9f, 1.7f, 60.1f, 1.9f, 60.3f, 2.2f);
        close(path_19);
        // The triangle's gradient box starts at (53,0) with side 12, covering its points from x
        // 53.1 to about 64.3 and y 1.0 to 11.2.
        final Matrix matrix_20 = obtainMatrix(Looper_1);
        translate(matrix_20, 53.0f, 0.0f);
        scale(matrix_20, 12.0f, 12.0f);
        setLocalMatrix(shaders[2], matrix_20);
        setShader(paint_18, shaders[2]);
        setFillType(path_19, Path.FillType.EVEN_ODD);
        drawPath(canvas0, path_19, paint_18);
        restore(canvas0);
        // Circle of radius 4.5 centred at (80.5,17.5), stroked 4 wide. paint_21 comes from
        // paint_11 with no cap or join set. Its gradient box is 9 by 9 from (76,13).
        final Paint paint_21 = copyPaint(Looper_1, paint_11);
        setStrokeWidth(paint_21, 4.0f);
        final Path path_22 = obtainPath(Looper_1);
        moveTo(path_22, 80.5f, 13.0f);
        cubicTo(path_22, 83.0f, 13.0f, 85.0f, 15.0f, 85.0f, 17.5f);
        cubicTo(path_22, 85.0f, 20.0f, 83.0f, 22.0f, 80.5f, 22.0f);
        cubicTo(path_22, 78.0f, 22.0f, 76.0f, 20.0f, 76.0f, 17.5f);
        cubicTo(path_22, 76.0f, 15.0f, 78.0f, 13.0f, 80.5f, 13.0f);
        close(path_22);
        final Matrix matrix_23 = obtainMatrix(Looper_1);
        translate(matrix_23, 76.0f, 13.0f);
        scale(matrix_23, 9.0f, 9.0f);
        setLocalMatrix(shaders[3], matrix_23);
        setShader(paint_21, shaders[3]);
        drawPath(canvas0, path_22, paint_21);
        // Filled circle of radius 5 centred at (22,13), with a 10 by 10 gradient box from (17,8).
        final Paint paint_24 = copyPaint(Looper_1, paint_9);
        final Path path_25 = obtainPath(Looper_1);
        moveTo(path_25, 22.0f, 8.0f);
        cubicTo(path_25, 24.8f, 8.0f, 27.0f, 10.2f, 27.0f, 13.0f);
        cubicTo(path_25, 27.0f, 15.8f, 24.8f, 18.0f, 22.0f, 18.0f);
        cubicTo(path_25, 19.2f, 18.0f, 17.0f, 15.8f, 17.0f, 13.0f);
        cubicTo(path_25, 17.0f, 10.2f, 19.2f, 8.0f, 22.0f, 8.0f);
        close(path_25);
        final Matrix matrix_26 = obtainMatrix(Looper_1);
        translate(matrix_26, 17.0f, 8.0f);
        scale(matrix_26, 10.0f, 10.0f);
        setLocalMatrix(shaders[4], matrix_26);
        setShader(paint_24, shaders[4]);
        drawPath(canvas0, path_25, paint_24);
        // These five restores pop the translation saves in reverse order.
        restore(canvas0);
        restore(canvas0);
        restore(canvas0);
        restore(canvas0);
        restore(canvas0);
        releaseObjects(Looper_1);


    }

    /**
     * Five two-stop linear gradients in unit coordinates, one per shape in draw order, and CLAMP
     * holds the end colours outside 0 to 1. Index 0 runs right to left, index 2 runs diagonally
     * from the top-left, and index 3 starts above the box at y -0.3.
     */
    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createLinearGradient(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-10573574, -12938509}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP),
                createLinearGradient(0.5f, 0.0f, 0.0f, 1.0f, new int[]{-16353, -24806}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP),
                createLinearGradient(0.0f, 0.0f, 1.0f, 1.0f, new int[]{-88505, -29374}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP),
                createLinearGradient(1.0f, -0.3f, 0.0f, 1.0f, new int[]{-7441923, -9153047}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP),
                createLinearGradient(0.8f, 0.2f, 0.3f, 0.8f, new int[]{-365207, -832440}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)
        };

    }

}
