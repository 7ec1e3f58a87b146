/*
 * Draws a 72 by 72 phone icon under three nested translations. A circle is filled with colors[0],
 * then a phone outline with cut-outs is filled with colors[1] through the same paint. draw reads
 * the Canvas from args[0] and the Looper from args[1]. It hands the Looper to each newMatrix,
 * newPaint, newPath and copyPaint call and to finish.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * Coordinates stay within 0 to 72, matching the 72 assigned to width and height.
 */
public class PhoneIcon extends Element {

    public PhoneIcon() {
        type = 0;
        width = 72;
        height = 72;
        background = 0;
        colors = new int[]{-1183238, -866097550};
    }


    @Override
    public void draw(Object... args) {
        Canvas mCanvas = (Canvas)args[0];
        Looper mainLooper = (Looper)args[1];
        Matrix rootMatrix = newMatrix(mainLooper);
        // x adds up to -172+65+107 = 0 and y to -778+254+524 = 0, so the three translations cancel
        // and the coordinates below are used as written.
        translate(rootMatrix, -172.0f, -778.0f);
        Matrix offsetMatrix = newMatrix(mainLooper);
        translate(offsetMatrix, 65.0f, 254.0f);
        Matrix innerMatrix = newMatrix(mainLooper);
        translate(innerMatrix, 107.0f, 524.0f);
        Paint paint2 = newPaint(mainLooper);
        setFlags(paint2, 389);
        setStyle(paint2, Paint.Style.FILL);
        // These three one-argument save(mCanvas) calls pair with the three restore(mCanvas) calls at the
        // end.
        save(mCanvas);
        concat(mCanvas, rootMatrix);
        save(mCanvas);
        concat(mCanvas, offsetMatrix);
        save(mCanvas);
        concat(mCanvas, innerMatrix);
        Paint fillPaint = copyPaint(mainLooper, paint2);
        setColor(fillPaint, colors[0]);
        Path circlePath = newPath(mainLooper);
        moveTo(circlePath, 36.0f, 0.0f);
        cubicTo(circlePath, 55.9f, 0.0f, 72.0f, 16.1f, 72.0f, 36.0f);
        cubicTo(circlePath, 72.0f, 55.9f, 55.9f, 72.0f, 36.0f, 72.0f);
        cubicTo(circlePath, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
        cubicTo(circlePath, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
        close(circlePath);
        drawPath(mCanvas, circlePath, fillPaint);
        setColor(fillPaint, colors[1]);
        Path phonePath = newPath(mainLooper);
        // Outer body: a rounded rectangle from x 22 to 50 and y 14 to 58 with corners of radius 2.
        moveTo(phonePath, 24.0f, 14.0f);
        lineTo(phonePath, 48.0f, 14.0f);
        cubicTo(phonePath, 49.1f, 14.0f, 50.0f, 14.9f, 50.0f, 16.0f);
        lineTo(phonePath, 50.0f, 56.0f);
        cubicTo(phonePath, 50.0f, 57.1f, 49.1f, 58.0f, 48.0f, 58.0f);
        lineTo(phonePath, 24.0f, 58.0f);
        cubicTo(phonePath, 22.9f, 58.0f, 22.0f, 57.1f, 22.0f, 56.0f);
        lineTo(phonePath, 22.0f, 16.0f);
        cubicTo(phonePath, 22.0f, 14.9f, 22.9f, 14.0f, 24.0f, 14.0f);
        close(phonePath);
        // Screen contour, x 24 to 48 and y 19 to 48.8, lying wholly inside the body.
        moveTo(phonePath, 25.0f, 19.0f);
        cubicTo(phonePath, 24.4f, 19.0f, 24.0f, 19.4f, 24.0f, 20.0f);
        lineTo(phonePath, 24.0f, 47.8f);
        cubicTo(phonePath, 24.0f, 48.3f, 24.4f, 48.8f, 25.0f, 48.8f);
        lineTo(phonePath, 47.0f, 48.8f);
        cubicTo(phonePath, 47.6f, 48.8f, 48.0f, 48.3f, 48.0f, 47.8f);
        lineTo(phonePath, 48.0f, 20.0f);
        cubicTo(phonePath, 48.0f, 19.4f, 47.6f, 19.0f, 47.0f, 19.0f);
        lineTo(phonePath, 25.0f, 19.0f);
        close(phonePath);
        // Speaker slot, x 32 to 40 and y 16 to 17.4, inside the body and above the screen.
        moveTo(phonePath, 32.7f, 16.0f);
        cubicTo(phonePath, 32.3f, 16.0f, 32.0f, 16.3f, 32.0f, 16.7f);
        cubicTo(phonePath, 32.0f, 17.1f, 32.3f, 17.4f, 32.7f, 17.4f);
        lineTo(phonePath, 39.3f, 17.4f);
        cubicTo(phonePath, 39.7f, 17.4f, 40.0f, 17.1f, 40.0f, 16.7f);
        cubicTo(phonePath, 40.0f, 16.3f, 39.7f, 16.0f, 39.3f, 16.0f);
        lineTo(phonePath, 32.7f, 16.0f);
        close(phonePath);
        // Button, a circle of radius 3 around (36,53), below the screen's bottom edge at 48.8.
        moveTo(phonePath, 36.0f, 56.0f);
        cubicTo(phonePath, 37.7f, 56.0f, 39.0f, 54.7f, 39.0f, 53.0f);
        cubicTo(phonePath, 39.0f, 51.3f, 37.7f, 50.0f, 36.0f, 50.0f);
        cubicTo(phonePath, 34.3f, 50.0f, 33.0f, 51.3f, 33.0f, 53.0f);
        cubicTo(phonePath, 33.0f, 54.7f, 34.3f, 56.0f, 36.0f, 56.0f);
        close(phonePath);
        // EVEN_ODD fills points inside an odd number of contours. The screen, slot and button each
        // sit inside the body only, so they count two and are left unfilled, letting the colors[0]
        // circle show through.
        setFillType(phonePath, Path.FillType.EVEN_ODD);
        drawPath(mCanvas, phonePath, fillPaint);
        restore(mCanvas);
        restore(mCanvas);
        restore(mCanvas);
        finish(mainLooper);
    }
}
