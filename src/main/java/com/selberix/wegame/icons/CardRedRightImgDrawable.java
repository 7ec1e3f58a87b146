/*
 * Draws a 381 by 480 card shape with a gradient fill. The path is a rounded card with one slanted
 * side, placed by two nested transforms. draw takes a Canvas from args[0] and a Looper from
 * args[1]. The outer save applies a shift of -3 in x and the inner save applies a half-turn; the
 * two restores undo them in reverse order before finish(looper).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class CardRedRightImgDrawable extends Element {

    public CardRedRightImgDrawable() {
        type = 0;
        width = 381;
        height = 480;
        padding = 0;
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(0, 0, 1.1f, 1.1f, new int[]{ -1623428, -64672, -15281 }, new float[]{ 0, 0.4f, 1 }, Shader.TileMode.CLAMP)
        };

    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];

        // @operator TRANSFORM
        Matrix matrix = newMatrix(looper);
        translate(matrix,-3.0f,0.0f);

        // @operator TRANSFORM
        Matrix matrix85 = newMatrix(looper);
        translate(matrix85,193.1f,240.0f);
        scale(matrix85,-1.0f,-1.0f);
        // Translate, scale (-1, -1) and translate back turn the drawing half a turn about (193.1,
        // 240), the centre of the path's box (x 3.1 to about 383, y 0 to 480). With the -3 shift
        // added, the corner (3.1, 0) ends at about (380.1, 480).
        translate(matrix85,-193.1f,-240.0f);

        // @operator STYLE
        Paint baseStyle = newPaint(looper);
        setAlpha(baseStyle, 389);
        setStyle(baseStyle, Paint.Style.FILL);

        // @composite @operator GROUP
        {
            // @operator TRANSFORM
            save(canvas);
            concat(canvas, matrix);

            // @composite @operator GROUP
            {
                // @operator TRANSFORM
                save(canvas);
                concat(canvas, matrix85);

                // @composite @operator GROUP
                {
                    // @operator STYLE
                    Paint style124 = copyPaint(looper, baseStyle);

                    // @composite @operator DRAW
                    {
                        // @operator SHAPE
                        Path shape121 = newPath(looper);
                        moveTo(shape121, 3.1f, 0.0f);
                        lineTo(shape121, 303.3f, 0.0f);
                        cubicTo(shape121, 321.8f, 0.0f, 337.2f, 13.9f, 339.1f, 32.2f);
                        lineTo(shape121, 382.9f, 449.1f);
                        cubicTo(shape121, 384.5f, 464.5f, 373.4f, 478.2f, 358.0f, 479.8f);
                        cubicTo(shape121, 357.0f, 479.9f, 356.0f, 480.0f, 355.1f, 480.0f);
                        lineTo(shape121, 3.1f, 480.0f);
                        lineTo(shape121, 3.1f, 0.0f);
                        close(shape121);
                        setFillType(shape121, Path.FillType.EVEN_ODD);

                        // @operator STYLE
                        Matrix style159 = newMatrix(looper);
                        translate(style159, 3.0f, 0.0f);
                        // Fits the gradient to a 382 by 480 box from (3, 0), which covers the path
                        // before the half-turn.
                        scale(style159, 382.0f, 480.0f);
                        setLocalMatrix(shaders[0], style159);
                        setShader(style124, shaders[0]);

                        // @operator DRAW
                        drawPath(canvas, shape121, style124);
                    }
                    restore(canvas);
                }
                // Closes the outer save. The inner restore above must come first for the pairs to
                // match.
                restore(canvas);
            }
        }
        finish(looper);
    }
}
