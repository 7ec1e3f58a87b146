/*
 * Draws a rounded speech bubble whose tail hangs below its bottom edge, stretched to the Rect
 * passed in args[2]. draw hands that Rect to scaleBounds with the bounds field. Each path point is
 * then a base coordinate plus (bounds.width() - 159) or (bounds.height() - 67.4), times 0 or 1, so
 * right and bottom points follow the size while left and top points and the corner radii stay
 * fixed. getPadding reports fixed insets, and one gradient under a fixed local matrix gives the
 * fill.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

public class DialogueBlueLeftImgDrawable extends Element {

    public DialogueBlueLeftImgDrawable() {
        type = 3;
        width = 149;
        height = 43;
        // Refilled on each draw through scaleBounds; the path reads its width and height.
        bounds = new Rect();
        padding = 0;
        colors = new int[]{ -16777216 };
    }

    @Override
    protected void initShaders() {
        shaders = new Shader[]{
                createGradient(-1690.1f, 15.9f, -1689.4f, 15.1f, new int[]{ -16540168, -14042370, -9842689 }, new float[]{ 0, 1, 1 }, Shader.TileMode.CLAMP)
        };

    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.left = 20;
        padding.top = 11;
        padding.right = 20;
        padding.bottom = 19;
        // All four insets are non-zero constants, so this always returns true.
        return (padding.left | padding.top | padding.right | padding.bottom) != 0;
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];

        // @arg RECT
        scaleBounds((Rect) args[2], bounds, baseWidth, baseHeight);

        // @operator TRANSFORM
        Matrix matrix = newMatrix(looper);
        translate(matrix,-18.0f,-304.0f);

        // @operator TRANSFORM
        Matrix matrix54 = newMatrix(looper);
        // Undoes the shift of matrix, so concatenating both in turn leaves a net offset of (0, 0).
        translate(matrix54,18.0f,304.0f);

        // @operator TRANSFORM
        Matrix matrix212 = newMatrix(looper);
        // @operator TRANSFORM
        Matrix matrix222 = newMatrix(looper);
        // Read row by row as in Android's Matrix.setValues, this scales x by -309 and y by 67.4
        // and then translates. It maps the gradient's x values -1690.1 and -1689.4 to about 199.9
        // and -16.4, and its y values 15.9 and 15.1 to about 61.7 and 7.7.
        setValues(matrix222, new float[]{ -309.0f, 0, -522041.0f, 0, 67.4f, -1010.0f, 0, 0, 1 });
        setMatrix(matrix212, matrix222);

        // @operator STYLE
        Paint baseStyle = newPaint(looper);
        setAlpha(baseStyle, 389);
        setStyle(baseStyle, Paint.Style.FILL);

        // @composite @operator GROUP
        {
            save(canvas);
            // @operator STYLE
            Paint style268 = copyPaint(looper, baseStyle);
            setColor(style268, colors[0]);

            // @operator TRANSFORM
            concat(canvas, matrix);

            // @composite @operator GROUP
            {
                // @operator TRANSFORM
                save(canvas);
                concat(canvas, matrix54);

                // @composite @operator GROUP
                {
                    // @operator STYLE
                    Paint style284 = copyPaint(looper, style268);

                    // @composite @operator DRAW
                    {
                        // @operator SHAPE
                        Path shape282 = newPath(looper);
                        // Let h be bounds.height(). The tail runs from (104.7, h - 8.4) down to
                        // (113.1, h) and back up to (121.5, h - 8.4). It keeps its x position at
                        // every width; only its y follows the height.
                        moveTo(shape282, 104.7f, (59 + ((bounds.height() - 67.4f) * 1)));
                        lineTo(shape282, 113.1f, (67.4f + ((bounds.height() - 67.4f) * 1)));
                        lineTo(shape282, 121.5f, (59 + ((bounds.height() - 67.4f) * 1)));
                        // Example: for bounds 200 by 80, the right edge moves from 159 to 200 and
                        // the body's bottom from 59 to 71.6, while the tail tip lands on y 80.
                        lineTo(shape282, (147 + ((bounds.width() - 159) * 1)), (59 + ((bounds.height() - 67.4f) * 1)));
                        cubicTo(shape282, (153.6f + ((bounds.width() - 159) * 1)), (59 + ((bounds.height() - 67.4f) * 1)), (159 + ((bounds.width() - 159) * 1)), (53.6f + ((bounds.height() - 67.4f) * 1)), (159 + ((bounds.width() - 159) * 1)), (47 + ((bounds.height() - 67.4f) * 1)));
                        lineTo(shape282, (159 + ((bounds.width() - 159) * 1)), (12 + ((bounds.height() - 67.4f) * 0)));
                        cubicTo(shape282, (159 + ((bounds.width() - 159) * 1)), (5.4f + ((bounds.height() - 67.4f) * 0)), (153.6f + ((bounds.width() - 159) * 1)), (0 + ((bounds.height() - 67.4f) * 0)), (147 + ((bounds.width() - 159) * 1)), (0 + ((bounds.height() - 67.4f) * 0)));
                        lineTo(shape282, (12 + ((bounds.width() - 159) * 0)), (0 + ((bounds.height() - 67.4f) * 0)));
                        cubicTo(shape282, (5.4f + ((bounds.width() - 159) * 0)), (0 + ((bounds.height() - 67.4f) * 0)), (0 + ((bounds.width() - 159) * 0)), (5.4f + ((bounds.height() - 67.4f) * 0)), (0 + ((bounds.width() - 159) * 0)), (12 + ((bounds.height() - 67.4f) * 0)));
                        lineTo(shape282, (0 + ((bounds.width() - 159) * 0)), (47 + ((bounds.height() - 67.4f) * 1)));
                        cubicTo(shape282, (0 + ((bounds.width() - 159) * 0)), (53.6f + ((bounds.height() - 67.4f) * 1)), (5.4f + ((bounds.width() - 159) * 0)), (59 + ((bounds.height() - 67.4f) * 1)), (12 + ((bounds.width() - 159) * 0)), (59 + ((bounds.height() - 67.4f) * 1)));
                        lineTo(shape282, (104.7f + ((bounds.width() - 159) * 0)), (59 + ((bounds.height() - 67.4f) * 1)));
                        close(shape282);
                        setFillType(shape282, Path.FillType.WINDING);

                        // @operator STYLE
                        Matrix style391 = newMatrix(looper);
                        // This local matrix does not depend on bounds, so a wider bubble stretches
                        // the shape but not the gradient. CLAMP extends the end colours past the
                        // gradient's span.
                        setMatrix(style391, matrix212);
                        setLocalMatrix(shaders[0], style391);
                        setShader(style284, shaders[0]);

                        // @operator DRAW
                        drawPath(canvas, shape282, style284);
                    }
                    restore(canvas);
                }
                restore(canvas);
            }
        }
        finish(looper);
    }
}
