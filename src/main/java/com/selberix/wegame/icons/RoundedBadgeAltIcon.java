/*
 * Fills one badge outline, with indented shoulders near both ends, using the gradient in
 * shaders[0] inside a 168 by 44 box. The four nested translations cancel out: in x,
 * -291+168+12+111 = 0, and in y, -562+268+144+150 = 0. The path is therefore drawn in its own
 * coordinates. render needs initShaders to have filled shaders, and it calls releaseObjects after
 * the single draw.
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
 * Badge with notched rounded edges, filled with a grey horizontal gradient.
 */
public class RoundedBadgeAltIcon extends Element {

    public RoundedBadgeAltIcon() {
        pivot = 0;
        width = 168;
        height = 44;
        strokeScale = 0;
    }

    @Override
    public void render(Object... canvasAndMatrix0) {
        // Index 0 must be a Canvas and index 1 a Looper, or these casts throw.
        final Canvas canvas0 = (Canvas) canvasAndMatrix0[0];
        final Looper Looper_1 = (Looper) canvasAndMatrix0[1];
        //Initializing(finals)
        final Matrix matrix_2 = obtainMatrix(Looper_1);
        final Matrix matrix_3 = obtainMatrix(Looper_1);
        final Matrix matrix_4 = obtainMatrix(Looper_1);
        final Matrix matrix_5 = obtainMatrix(Looper_1);
        final Paint textOutshinePainterPaint_6 = obtainPaint(Looper_1);
        final Path bagePath_8 = obtainPath(Looper_1);
        final Matrix matrix_9 = obtainMatrix(Looper_1);
        //Matrix steps
        translate(matrix_2, -291.0f, -562.0f);
        translate(matrix_3, 168.0f, 268.0f);
        translate(matrix_4, 12.0f, 144.0f);
        translate(matrix_5, 111.0f, 150.0f);
        //set fill painter properties
        setFlags(textOutshinePainterPaint_6, 389);
        setStyle(textOutshinePainterPaint_6, Paint.Style.FILL);
        //save canvas state and apply each matrix step
        save(canvas0);
        concat(canvas0, matrix_2);
        save(canvas0);
        concat(canvas0, matrix_3);
        save(canvas0);
        concat(canvas0, matrix_4);
        save(canvas0);
        concat(canvas0, matrix_5);
        final Paint textShinePainterPaint_7 = copyPaint(Looper_1, textOutshinePainterPaint_6);
        //setting svg file path steps
        moveTo(bagePath_8, 13.5f, 0.0f);
        lineTo(bagePath_8, 154.2f, 0.0f);
        cubicTo(bagePath_8, 157.2f, 0.0f, 159.7f, 2.2f, 160.2f, 5.1f);
        cubicTo(bagePath_8, 160.7f, 8.4f, 161.1f, 10.6f, 161.6f, 11.8f);
        cubicTo(bagePath_8, 162.0f, 12.7f, 163.2f, 14.1f, 165.3f, 16.0f);
        lineTo(bagePath_8, 165.3f, 16.0f);
        cubicTo(bagePath_8, 168.5f, 19.0f, 168.7f, 24.1f, 165.8f, 27.3f);
        cubicTo(bagePath_8, 165.6f, 27.5f, 165.4f, 27.7f, 165.2f, 27.8f);
        cubicTo(bagePath_8, 163.2f, 29.7f, 162.0f, 31.1f, 161.6f, 32.0f);
        cubicTo(bagePath_8, 161.1f, 33.2f, 160.6f, 35.5f, 160.1f, 38.9f);
        lineTo(bagePath_8, 160.1f, 38.9f);
        cubicTo(bagePath_8, 159.7f, 41.8f, 157.2f, 44.0f, 154.2f, 44.0f);
        lineTo(bagePath_8, 13.8f, 44.0f);
        cubicTo(bagePath_8, 10.6f, 44.0f, 8.0f, 41.6f, 7.8f, 38.4f);
        cubicTo(bagePath_8, 7.6f, 35.5f, 7.3f, 33.7f, 6.9f, 32.8f);
        cubicTo(bagePath_8, 6.6f, 32.0f, 5.3f, 30.6f, 3.0f, 28.6f);
        lineTo(bagePath_8, 3.0f, 28.6f);
        cubicTo(bagePath_8, -0.4f, 25.8f, -0.8f, 20.7f, 2.0f, 17.4f);
        cubicTo(bagePath_8, 2.3f, 17.1f, 2.6f, 16.8f, 2.9f, 16.5f);
        cubicTo(bagePath_8, 4.7f, 14.9f, 5.8f, 13.7f, 6.1f, 12.8f);
        cubicTo(bagePath_8, 6.6f, 11.5f, 7.1f, 9.0f, 7.5f, 5.3f);
        lineTo(bagePath_8, 7.5f, 5.3f);
        cubicTo(bagePath_8, 7.9f, 2.3f, 10.4f, 0.0f, 13.5f, 0.0f);
        close(bagePath_8);
        //gradient bounds
        translate(matrix_9, -1.0f, -1.0f);
        scale(matrix_9, 170.0f, 45.0f);
        // This changes the shared shaders[0] on every render, so it has to happen before drawPath
        // reads the shader.
        setLocalMatrix(shaders[0], matrix_9);
        //textShinePainterPaint properties
        setShader(textShinePainterPaint_7, shaders[0]);
        setFillType(bagePath_8, Path.FillType.EVEN_ODD);
        //Drawing Main SVG Layer canvas
        drawPath(canvas0, bagePath_8, textShinePainterPaint_7);
        //restore saved canvas states
        restore(canvas0);
        restore(canvas0);
        restore(canvas0);
        restore(canvas0);
        releaseObjects(Looper_1);

    }

    /**
     * One gradient from (1,0.5) to (0,0.5), so after the local matrix the first colour sits at x
     * 169 and the second at x -1. CLAMP holds the end colours beyond that span.
     */
    @Override
    protected void initShaders() {
        shaders = new Shader[]{createLinearGradient(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-6052432, -3947575}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)};

    }

}
