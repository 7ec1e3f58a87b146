/*
 * Draws a 72 by 72 icon under four nested translations. A circle is filled with colors[0], then a
 * glyph path is filled with colors[1] through the same paint. draw takes the Canvas from args[0]
 * and the Looper from args[1]. The Looper goes to every newMatrix, newPaint, newPath and copyPaint
 * call and to finish at the end.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class MultiPathIcon extends Element {

    public MultiPathIcon() {
        type = 0;
        width = 72;
        height = 72;
        background = 0;
        // Two values: colors[0] is used for circlePath and colors[1] for the path drawn after it.
        colors = new int[]{-1183238, -866097550};
    }


    @Override
    public void draw(Object... args) {
        // Fewer than two arguments, or ones of other types, make the index or casts throw before
        // any save, so the save and restore counts stay balanced.
        Canvas mCanvas = (Canvas)args[0];
        Looper mainLooper = (Looper)args[1];
        Matrix rootMatrix = newMatrix(mainLooper);
        // The four translations add up to nothing: x is -324+65+107+152 = 0 and y is
        // -778+254+524+0 = 0, so the path coordinates below are drawn where they are written.
        translate(rootMatrix, -324.0f, -778.0f);
        Matrix offsetMatrix = newMatrix(mainLooper);
        translate(offsetMatrix, 65.0f, 254.0f);
        Matrix innerMatrix = newMatrix(mainLooper);
        translate(innerMatrix, 107.0f, 524.0f);
        Matrix iconMatrix = newMatrix(mainLooper);
        translate(iconMatrix, 152.0f, 0.0f);
        Paint paint2 = newPaint(mainLooper);
        setFlags(paint2, 389);
        setStyle(paint2, Paint.Style.FILL);
        // These four one-argument save(mCanvas) calls pair with the four restore(mCanvas) calls at the end.
        // Keep the counts equal when adding or removing a level.
        save(mCanvas);
        concat(mCanvas, rootMatrix);
        save(mCanvas);
        concat(mCanvas, offsetMatrix);
        save(mCanvas);
        concat(mCanvas, innerMatrix);
        save(mCanvas);
        concat(mCanvas, iconMatrix);
        Paint fillPaint = copyPaint(mainLooper, paint2);
        setColor(fillPaint, colors[0]);
        Path circlePath = newPath(mainLooper);
        // A four-arc circle of radius 36 centred at (36,36); control points sit 19.9 from each end
        // point, about 0.552 of 36, which gives 16.1 and 55.9.
        moveTo(circlePath, 36.0f, 0.0f);
        cubicTo(circlePath, 55.9f, 0.0f, 72.0f, 16.1f, 72.0f, 36.0f);
        cubicTo(circlePath, 72.0f, 55.9f, 55.9f, 72.0f, 36.0f, 72.0f);
        cubicTo(circlePath, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
        cubicTo(circlePath, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
        close(circlePath);
        drawPath(mCanvas, circlePath, fillPaint);
        // Switches to colors[1] only after circlePath has been passed with colors[0].
        setColor(fillPaint, colors[1]);
        Path path = newPath(mainLooper);
        // The glyph outline plus an inner loop starting at (21.7,52.6); all points lie between 6.7
        // and 68.2, inside the circle's 72-unit box, and WINDING decides how the overlapping loops
        // fill.
        moveTo(path, 55.1f, 44.2f);
        cubicTo(path, 52.7f, 43.4f, 49.5f, 42.2f, 45.9f, 40.9f);
        cubicTo(path, 48.1f, 36.9f, 49.8f, 32.7f, 50.9f, 28.3f);
        lineTo(path, 39.0f, 28.3f);
        lineTo(path, 39.0f, 24.0f);
        lineTo(path, 53.6f, 24.0f);
        lineTo(path, 53.6f, 21.7f);
        lineTo(path, 39.0f, 21.7f);
        lineTo(path, 39.0f, 14.6f);
        lineTo(path, 33.0f, 14.6f);
        cubicTo(path, 32.0f, 14.6f, 32.0f, 15.6f, 32.0f, 15.6f);
        lineTo(path, 32.0f, 21.7f);
        lineTo(path, 17.2f, 21.7f);
        lineTo(path, 17.2f, 24.0f);
        lineTo(path, 32.0f, 24.0f);
        lineTo(path, 32.0f, 28.3f);
        lineTo(path, 19.8f, 28.3f);
        lineTo(path, 19.8f, 30.6f);
        lineTo(path, 43.4f, 30.6f);
        cubicTo(path, 42.6f, 33.5f, 41.5f, 36.3f, 40.0f, 38.9f);
        cubicTo(path, 32.4f, 36.4f, 24.2f, 34.3f, 19.0f, 35.6f);
        cubicTo(path, 15.7f, 36.4f, 13.6f, 37.8f, 12.4f, 39.3f);
        cubicTo(path, 6.7f, 46.2f, 10.8f, 56.6f, 22.8f, 56.6f);
        cubicTo(path, 30.0f, 56.6f, 36.8f, 52.7f, 42.2f, 46.2f);
        cubicTo(path, 50.1f, 50.0f, 60.3f, 55.2f, 63.9f, 56.6f);
        lineTo(path, 68.2f, 48.0f);
        cubicTo(path, 68.2f, 48.0f, 63.9f, 47.1f, 55.1f, 44.2f);
        close(path);
        moveTo(path, 21.7f, 52.6f);
        cubicTo(path, 12.3f, 52.6f, 9.5f, 45.3f, 14.2f, 41.3f);
        cubicTo(path, 15.7f, 39.9f, 18.6f, 39.3f, 20.1f, 39.1f);
        cubicTo(path, 25.7f, 38.6f, 30.8f, 40.7f, 36.9f, 43.6f);
        cubicTo(path, 32.6f, 49.2f, 27.2f, 52.6f, 21.7f, 52.6f);
        close(path);
        setFillType(path, Path.FillType.WINDING);
        drawPath(mCanvas, path, fillPaint);
        restore(mCanvas);
        restore(mCanvas);
        restore(mCanvas);
        restore(mCanvas);
        finish(mainLooper);
    }
}
