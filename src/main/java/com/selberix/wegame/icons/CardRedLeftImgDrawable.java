/*
 * Draws a 381 by 480 card shape filled with a three-stop gradient. The path has a straight left
 * edge and a right edge that runs from about x 316 at the top to about 360 at the bottom, with
 * rounded corners on that side. draw reads a Canvas and a Looper from args[0] and args[1] and ends
 * with finish(looper).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class CardRedLeftImgDrawable extends Element {

    public CardRedLeftImgDrawable() {
        type = 0;
        width = 381;
        height = 480;
        padding = 0;
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(0, 1.1f, 1.1f, 0, new int[]{ -1623428, -64672, -15281 }, new float[]{ 0, 0.4f, 1 }, Shader.TileMode.CLAMP)
        };

    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];

        // @operator TRANSFORM
        Matrix matrix = newMatrix(looper);
        // The path starts at x -20, so this shift puts its left edge at 0. Its widest point, about
        // x 361.5, moves to about 381.5, which is the icon's width.
        translate(matrix,20.0f,0.0f);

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
                // @operator STYLE
                Paint style44 = copyPaint(looper, baseStyle);

                // @composite @operator DRAW
                {
                    // @operator SHAPE
                    Path shape41 = newPath(looper);
                    moveTo(shape41, -20.0f, 0.0f);
                    lineTo(shape41, 280.3f, 0.0f);
                    cubicTo(shape41, 298.7f, 0.0f, 314.2f, 13.9f, 316.1f, 32.2f);
                    lineTo(shape41, 359.9f, 449.1f);
                    cubicTo(shape41, 361.5f, 464.5f, 350.3f, 478.2f, 335.0f, 479.8f);
                    cubicTo(shape41, 334.0f, 479.9f, 333.0f, 480.0f, 332.0f, 480.0f);
                    lineTo(shape41, -20.0f, 480.0f);
                    lineTo(shape41, -20.0f, 0.0f);
                    close(shape41);
                    // The path is one contour, so an even-odd fill gives the same area as a
                    // winding fill.
                    setFillType(shape41, Path.FillType.EVEN_ODD);

                    // @operator STYLE
                    Matrix style79 = newMatrix(looper);
                    translate(style79, -20.0f, -1.0f);
                    // Sizes the gradient to a 382 by 481 box from (-20, -1), just larger than the
                    // path's extent.
                    scale(style79, 382.0f, 481.0f);
                    setLocalMatrix(shaders[0], style79);
                    setShader(style44, shaders[0]);

                    // @operator DRAW
                    drawPath(canvas, shape41, style44);
                }
                // Undoes the save made before the shift.
                restore(canvas);
            }
        }
        finish(looper);
    }
}
