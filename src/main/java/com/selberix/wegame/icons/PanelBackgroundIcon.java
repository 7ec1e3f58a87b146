/*
 * Fills a 380 by 480 panel shape, square on the left and rounded and slanted on the right, with a
 * three-stop radial gradient. The constructor sets the size, createShaders builds the gradient in
 * unit coordinates, and draw maps it onto the shape through a shader matrix before filling,
 * reading shaders[0] as created there.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class PanelBackgroundIcon extends Element {

    public PanelBackgroundIcon() {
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
        // Scales y by 0.8 and rotates by -52.9 degrees about (0.1, 0.9), the gradient's own
        // center, so the center stays put while the circle becomes a tilted ellipse.
        translate(m_0in380_0in480, 0.1f, 0.9f);
        scale(m_0in380_0in480, 1f, 0.8f);
        rotate(m_0in380_0in480, -52.9f);
        translate(m_0in380_0in480, -0.1f, -0.9f);

        Matrix m_20in380_0in480 = newMatrix(looper);
        translate(m_20in380_0in480, 20f, 0f);

        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);

        save(canvas);
        // The path starts at x = -20, so this 20-unit shift puts its left edge at canvas x = 0.
        concat(canvas, m_20in380_0in480);
        // Path path0 for radial gradient
        // @Bezier bezier0
        Paint pathPaint0 = copyPaint(looper, fill);
        Path bezier0 = newPath(looper);
        moveTo(bezier0, -20f,0f);
        lineTo(bezier0, 280.2f,0f);
        cubicTo(bezier0, 298.7f,0f,314.1f,13.9f,316.1f,32.2f);
        lineTo(bezier0, 359.8f,449.1f);
        cubicTo(bezier0, 361.5f,464.5f,350.3f,478.2f,334.9f,479.8f);
        cubicTo(bezier0, 334.0f,479.9f,333.0f,480f,332f,480f);
        lineTo(bezier0, -20f,480f);
        lineTo(bezier0, -20f,0f);
        close(bezier0);
        Matrix m_382in382_480in480 = newMatrix(looper);
        // Shifting by -20 and scaling to 382 by 480 stretch the unit gradient over the path's box
        // from x = -20; the tilt built above is then combined in.
        translate(m_382in382_480in480, -20f,0f);
        scale(m_382in382_480in480, 382f, 480f);
        concatMatrix(m_382in382_480in480, m_0in380_0in480);
        setShaderMatrix(shaders[0], m_382in382_480in480);
        setShader(pathPaint0, shaders[0]);
        setFillType(bezier0, Path.FillType.EVEN_ODD);
        drawPath(canvas, bezier0, pathPaint0);
        restore(canvas);
        recycle(looper);
    }

    @Override
    protected void createShaders() {
        // PATH path0
        shaders = new Shader[]{radialGradient(0.1f, 0.9f, 1.3f, new int[]{0xff008cf0, 0xff49b9fc, 0xff71e5ff}, new float[]{0f, 0.8f, 1f}, Shader.TileMode.CLAMP)};
    }
};
