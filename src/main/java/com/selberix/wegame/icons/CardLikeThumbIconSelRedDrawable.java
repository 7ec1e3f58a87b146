/*
 * Draws a 106 by 106 icon: a disc of radius 44 about (53, 53) in colors[0], then a disc of radius
 * 36 over it in colors[1], then a thumb and cuff moved by (34, 35) and filled with one gradient.
 * draw takes a Canvas from args[0] and a Looper from args[1], passes the looper to each helper
 * that creates a matrix, paint or path, and ends with finish(looper). The single shader is shared
 * by both thumb shapes, so its local matrix is reset between their draws.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class CardLikeThumbIconSelRedDrawable extends Element {

    public CardLikeThumbIconSelRedDrawable() {
        type = 0;
        width = 106;
        height = 106;
        padding = 0;
        // draw reads both entries by index: the first for the outer disc, the second for the inner
        // one.
        colors = new int[]{ -40034, -1 };
    }

    @Override
    protected void initShaders() {
        // Only one gradient is built. draw uses it for the thumb and again for the cuff.
        shaders = new Shader[]{
                createGradient(1, 0, 0, 1, new int[]{ -36699, -714132 }, new float[]{ 0, 1 }, Shader.TileMode.CLAMP)
        };

    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];

        // @operator TRANSFORM
        Matrix matrix = newMatrix(looper);
        // Applied only inside the thumb group. It moves the group's shapes from about x 0.7 to 38,
        // y 0 to 36 to about x 34.7 to 72, y 35 to 71 on the icon.
        translate(matrix,34.0f,35.0f);

        // @operator STYLE
        Paint baseStyle = newPaint(looper);
        setAlpha(baseStyle, 389);
        setStyle(baseStyle, Paint.Style.FILL);

        // @composite @operator GROUP
        {
            // @operator STYLE
            Paint style70 = copyPaint(looper, baseStyle);
            setColor(style70, colors[0]);

            // @composite @operator DRAW
            {
                // @operator SHAPE
                Path shape65 = newPath(looper);
                // A circle of radius 44 about (53, 53): the curve ends (9, 53), (53, 9) and (97,
                // 53) are its left, top and right points.
                moveTo(shape65, 53.0f, 97.0f);
                cubicTo(shape65, 28.7f, 97.0f, 9.0f, 77.3f, 9.0f, 53.0f);
                cubicTo(shape65, 9.0f, 28.7f, 28.7f, 9.0f, 53.0f, 9.0f);
                cubicTo(shape65, 77.3f, 9.0f, 97.0f, 28.7f, 97.0f, 53.0f);
                cubicTo(shape65, 97.0f, 77.3f, 77.3f, 97.0f, 53.0f, 97.0f);
                close(shape65);
                setFillType(shape65, Path.FillType.WINDING);

                // @operator DRAW
                drawPath(canvas, shape65, style70);
            }

            // The paint is recoloured after the outer disc is drawn. The 36-radius disc on top
            // leaves an 8-unit ring of colors[0].
            setColor(style70, colors[1]);

            // @composite @operator DRAW
            {
                // @operator SHAPE
                Path shape131 = newPath(looper);
                moveTo(shape131, 53.0f, 89.0f);
                cubicTo(shape131, 72.9f, 89.0f, 89.0f, 72.9f, 89.0f, 53.0f);
                cubicTo(shape131, 89.0f, 33.1f, 72.9f, 17.0f, 53.0f, 17.0f);
                cubicTo(shape131, 33.1f, 17.0f, 17.0f, 33.1f, 17.0f, 53.0f);
                cubicTo(shape131, 17.0f, 72.9f, 33.1f, 89.0f, 53.0f, 89.0f);
                close(shape131);
                // With one closed contour, even-odd and winding fills give the same disc.
                setFillType(shape131, Path.FillType.EVEN_ODD);

                // @operator DRAW
                drawPath(canvas, shape131, style70);
            }

            // @operator TRANSFORM
            save(canvas);
            // Sits between save and the inner group's restore, so the (34, 35) shift never reaches
            // the discs.
            concat(canvas, matrix);

            // @composite @operator GROUP
            {
                // @operator STYLE
                Paint style186 = copyPaint(looper, baseStyle);

                // @composite @operator DRAW
                {
                    // @operator SHAPE
                    Path shape154 = newPath(looper);
                    moveTo(shape154, 26.1f, 12.3f);
                    lineTo(shape154, 28.0f, 12.2f);
                    cubicTo(shape154, 29.3f, 12.2f, 30.7f, 12.1f, 32.0f, 12.1f);
                    cubicTo(shape154, 32.9f, 12.1f, 33.8f, 12.2f, 34.7f, 12.4f);
                    cubicTo(shape154, 36.9f, 12.8f, 38.3f, 14.8f, 38.0f, 16.8f);
                    cubicTo(shape154, 37.4f, 20.1f, 36.9f, 23.3f, 36.3f, 26.6f);
                    cubicTo(shape154, 36.1f, 27.9f, 35.9f, 29.2f, 35.5f, 30.5f);
                    cubicTo(shape154, 34.5f, 33.6f, 32.1f, 35.4f, 28.6f, 35.9f);
                    cubicTo(shape154, 27.0f, 36.1f, 25.4f, 36.0f, 23.8f, 35.8f);
                    cubicTo(shape154, 19.5f, 35.5f, 14.9f, 34.5f, 10.0f, 32.9f);
                    lineTo(shape154, 10.0f, 15.7f);
                    cubicTo(shape154, 13.8f, 12.2f, 16.1f, 10.1f, 16.8f, 9.4f);
                    cubicTo(shape154, 18.2f, 8.1f, 19.0f, 6.6f, 19.3f, 4.8f);
                    cubicTo(shape154, 19.4f, 4.0f, 19.5f, 3.1f, 19.7f, 2.2f);
                    cubicTo(shape154, 19.7f, 2.0f, 19.7f, 1.8f, 19.8f, 1.7f);
                    cubicTo(shape154, 20.4f, 0.3f, 21.5f, -0.2f, 23.0f, 0.1f);
                    cubicTo(shape154, 26.2f, 0.7f, 28.2f, 3.2f, 27.9f, 6.2f);
                    cubicTo(shape154, 27.8f, 7.4f, 27.3f, 8.5f, 27.0f, 9.6f);
                    cubicTo(shape154, 26.7f, 10.5f, 26.4f, 11.4f, 26.1f, 12.3f);
                    close(shape154);
                    setFillType(shape154, Path.FillType.WINDING);

                    // @operator STYLE
                    Matrix style31 = newMatrix(looper);
                    translate(style31, 10.0f, -1.0f);
                    // Fits the gradient to a 29 by 38 box starting at (10, -1), which covers the
                    // thumb outline's extent of about x 10 to 38 and y -0.2 to 36.1.
                    scale(style31, 29.0f, 38.0f);
                    setLocalMatrix(shaders[0], style31);
                    // No colour is set on this copy of baseStyle, so the shader alone colours the
                    // fill.
                    setShader(style186, shaders[0]);

                    // @operator DRAW
                    drawPath(canvas, shape154, style186);
                }

                // @composite @operator DRAW
                {
                    // @operator SHAPE
                    Path shape176 = newPath(looper);
                    // A rounded rectangle spanning x 0.7 to 10 and y 12.9 to 35.1, with corner
                    // radius 2.5, butting onto the thumb's straight edge at x 10.
                    moveTo(shape176, 0.7f, 15.4f);
                    cubicTo(shape176, 0.7f, 14.0f, 1.8f, 12.9f, 3.2f, 12.9f);
                    lineTo(shape176, 7.5f, 12.9f);
                    cubicTo(shape176, 8.9f, 12.9f, 10.0f, 14.0f, 10.0f, 15.4f);
                    lineTo(shape176, 10.0f, 32.6f);
                    cubicTo(shape176, 10.0f, 34.0f, 8.9f, 35.1f, 7.5f, 35.1f);
                    lineTo(shape176, 3.2f, 35.1f);
                    cubicTo(shape176, 1.8f, 35.1f, 0.7f, 34.0f, 0.7f, 32.6f);
                    lineTo(shape176, 0.7f, 15.4f);
                    close(shape176);

                    // @operator STYLE
                    Matrix style53 = newMatrix(looper);
                    translate(style53, 0.7f, 12.9f);
                    scale(style53, 9.3f, 22.2f);
                    // The shared shader gets a new local matrix here, after the thumb is already
                    // drawn. From this point the gradient spans the cuff's box, 9.3 by 22.2 from
                    // (0.7, 12.9).
                    setLocalMatrix(shaders[0], style53);
                    setShader(style186, shaders[0]);

                    // @operator DRAW
                    drawPath(canvas, shape176, style186);
                }
                restore(canvas);
            }
        }
        finish(looper);
    }
}
