/*
 * Strokes one open two-segment line in colors[0]: a chevron whose tip points left, inside a 56 by
 * 56 box. draw() reads a Canvas and a Looper from its arguments, saves the canvas, applies an 8,8
 * offset, strokes the path with a copied paint and restores before finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class BackChevronIcon extends cn.elravo.svg.Element {
    /**
     * The drawing method reads only colors[0].
     */
    public BackChevronIcon() {
        type = 0;
        width = 56;
        height = 56;
        background = 0;
        colors = new int[]{
                0xFF222222
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        // arguments must hold a Canvas at index 0 and a Looper at index 1. A shorter array throws
        // ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        translate(matrix_svg, 8.000000f, 8.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        Paint paint1 = copyPaint(looper, paint);
        setStrokeWidth(paint1, 1.000000f);
        save(canvas);
        concat(canvas, matrix_svg);
        Paint paint2 = copyPaint(looper, paint1);
        setColor(paint2, colors[0]);
        setStrokeWidth(paint2, 4.000000f);
        setStrokeCap(paint2, Paint.Cap.ROUND);
        setStrokeJoin(paint2, Paint.Join.ROUND);
        Path path = newPath(looper);
        // After the 8,8 offset the points (28,4), (12,20) and (28,36) land at x 20 to 36 and y 12
        // to 44. The round caps of the width-4 stroke add 2 around that, which still fits in 56.
        moveTo(path, 28.000000f, 4.000000f);
        lineTo(path, 12.000000f, 20.000000f);
        lineTo(path, 28.000000f, 36.000000f);
        setFillType(path, Path.FillType.WINDING);
        drawPath(canvas, path, paint2);
        restore(canvas);
        finish(looper);
    }
}
