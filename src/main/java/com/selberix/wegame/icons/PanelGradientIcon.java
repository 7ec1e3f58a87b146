/*
 * Fills a 380 by 480 panel shape, square on one side and rounded and slanted on the other, with a
 * three-stop radial gradient, and shows it point-mirrored. createShaders builds the gradient in
 * unit space around (0, 0) with radius 1.5, and draw stretches it over the shape with a shader
 * matrix, so createShaders must have filled shaders before draw runs.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class PanelGradientIcon extends Element {

    public PanelGradientIcon() {
        opacity = 0x00;
        width = 380;
        height = 480;
        flags = 0x00;
    }

    @Override
    public void draw(Object... args) {
        final Canvas canvas = (Canvas) args[0];
        final Looper looper = (Looper) args[1];

        // basic resources
        Matrix m_0in380_0in480 = newMatrix(looper);
        translate(m_0in380_0in480, 0f, 0f);
        scale(m_0in380_0in480, 1f, 0.8f);
        // Both translations are zero because the pivot is the gradient center (0, 0); the matrix
        // squashes y to 0.8 and turns by 50.9 degrees about that point.
        rotate(m_0in380_0in480, 50.9f);
        translate(m_0in380_0in480, 0f, 0f);

        Matrix m_380in380_480in481 = newMatrix(looper);
        // Turns the canvas half a turn about (190.1, 240): x becomes 380.2 - x and y becomes 480 -
        // y, so the gradient center at the path's corner (0, 0) shows at (380.2, 480).
        translate(m_380in380_480in481, 190.1f, 240f);
        scale(m_380in380_480in481, -1f,-1f);
        translate(m_380in380_480in481, -190.1f, -240f);

        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);

        save(canvas);
        concat(canvas, m_380in380_480in481);
        // Path path0 for Radial gradient
        // @Bezier bezier0
        Paint pathPaint0 = copyPaint(looper, fill);
        Path bezier0 = newPath(looper);
        moveTo(bezier0, 0.1f,0f);
        lineTo(bezier0, 300.3f,0f);
        cubicTo(bezier0, 318.8f,0f,334.2f,13.9f,336.1f,32.2f);
        lineTo(bezier0, 379.9f,449.1f);
        cubicTo(bezier0, 381.5f,464.5f,370.4f,478.2f,355f,479.8f);
        cubicTo(bezier0, 354.0f,479.9f,353.0f,480f,352.1f,480f);
        lineTo(bezier0, 0.1f,480f);
        lineTo(bezier0, 0.1f,0f);
        close(bezier0);
        Matrix m_382in382_480in482 = newMatrix(looper);
        translate(m_382in382_480in482, 0f,0f);
        scale(m_382in382_480in482, 382f, 480f);
        concatMatrix(m_382in382_480in482, m_0in380_0in480);
        setShaderMatrix(shaders[0], m_382in382_480in482);
        setShader(pathPaint0, shaders[0]);
        setFillType(bezier0, Path.FillType.EVEN_ODD);
        drawPath(canvas, bezier0, pathPaint0);
        restore(canvas);
        recycle(looper);
    }

    @Override
    protected void createShaders() {
        // PATH path0
        shaders = new Shader[]{radialGradient(0f, 0f, 1.5f, new int[]{0xff008cf0, 0xff49b9fc, 0xff71ceff}, new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP)};
    }
};
