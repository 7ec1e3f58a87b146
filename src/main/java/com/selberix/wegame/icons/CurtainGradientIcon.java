/*
 * Paints one 384 by 480 panel shape, square on one side and rounded and slanted on the other, with
 * a two-color linear gradient, and shows it point-mirrored. The constructor fixes the size,
 * createShaders builds the gradient into shaders, and draw reads shaders[0], so createShaders must
 * have run before draw. Inside draw, three canvas saves wrap the transforms, and three restores
 * undo them before recycle.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class CurtainGradientIcon extends Element {

    public CurtainGradientIcon() {
        opacity = 0x00;
        width = 384;
        height = 480;
        flags = 0x00;
    }

    @Override
    public void draw(Object... args) {
        // Callers pass the canvas first and the looper second; a different order or fewer than two
        // arguments fails at these casts or index reads.
        final Canvas canvas = (Canvas) args[0];
        final Looper looper = (Looper) args[1];

        // basic resources
        Matrix m_neg2160in384_neg708in480 = newMatrix(looper);
        translate(m_neg2160in384_neg708in480, -2160f, -708f);
        Matrix m_2160in384_708in480 = newMatrix(looper);
        translate(m_2160in384_708in480, 2160f, 708.f);
        // Turns the canvas half a turn about (191.7, 240): x becomes 383.4 - x and y becomes 480 -
        // y, so the corner (0.1, 0) lands at (383.3, 480).
        Matrix m_380in380_480in481 = newMatrix(looper);
        translate(m_380in380_480in481, 191.7f, 240f);
        scale(m_380in380_480in481, -1f,-1f);
        translate(m_380in380_480in481, -191.7f, -240f);
        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);

        save(canvas);
        // This translation and the next one add up to zero, so only the half turn changes where
        // the path appears.
        concat(canvas, m_neg2160in384_neg708in480);
        save(canvas);
        concat(canvas, m_2160in384_708in480);
        save(canvas);
        concat(canvas, m_380in380_480in481);
        // Path path0
        // @Bezier bezier0
        Paint pathPaint0 = copyPaint(looper, fill);
        Path bezier0 = newPath(looper);
        moveTo(bezier0, 0.1f,0f);
        lineTo(bezier0, 303.2f,0f);
        cubicTo(bezier0, 321.6f,0f,337f,13.9f,339f,32.2f);
        lineTo(bezier0, 383.1f,449.1f);
        cubicTo(bezier0, 384.7f,464.4f,373.6f,478.2f,358.2f,479.8f);
        cubicTo(bezier0, 357.2f,479.9f,356.2f,480f,355.3f,480f);
        lineTo(bezier0, 0.1f,480f);
        lineTo(bezier0, 0.1f,0f);
        close(bezier0);
        Matrix m_385in385_480in482 = newMatrix(looper);
        translate(m_385in385_480in482, 0f, 0f);
        // The gradient runs from (0, 0) to (1, 1) in unit space; scaling by 385 and 480 stretches
        // it corner to corner over the path.
        scale(m_385in385_480in482, 385f, 480f);
        setShaderMatrix(shaders[0], m_385in385_480in482);
        setShader(pathPaint0, shaders[0]);
        setFillType(bezier0, Path.FillType.EVEN_ODD);
        drawPath(canvas, bezier0, pathPaint0);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        recycle(looper);
    }

    @Override
    protected void createShaders() {
        // linear gradient for path path0
        shaders = new Shader[]{linearGradient(0f, 0f, 1f, 1f, new int[]{0xff99a3b9, 0xffcdd5e9 }, new float[]{0f, 1f}, Shader.TileMode.CLAMP)};
    }
};
