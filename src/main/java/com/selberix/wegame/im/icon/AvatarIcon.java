/*
 * Draws a 36 by 36 red disc with a white bar and dot on it onto the Canvas passed as the first
 * draw argument. The constructor sets the size and a three-entry color table, and draw reads one
 * entry per shape in painting order. draw gets its matrices, paints and paths from helpers that
 * take the Looper from the second argument. It pushes two canvas states, fills the three paths,
 * pops both states, and only then calls recycle.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Filled circle with an exclamation mark.
 */
public class AvatarIcon extends Element {
    public AvatarIcon() {
        originX = 0;
        width = 36;
        height = 36;
        originY = 0;
        // colors[0] fills the disc, colors[1] the bar and colors[2] the dot, so reordering the
        // entries changes which shape gets which color.
        colors = new int[] {
                0xfff24646,
                0xffffffff,
                0xffffffff,
        };
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        // The two translations cancel: (-82,-698) followed by (82,698) leaves a net identity. Path
        // coordinates therefore land directly in the 0 to 36 box.
        Matrix outerMatrix = newMatrix(looper);
        translate(outerMatrix, -82, -698);
        Matrix innerMatrix = newMatrix(looper);
        translate(innerMatrix, 82, 698);
        Paint basePaint = newPaint(looper);
        setFlags(basePaint, 0x185);
        setStyle(basePaint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, outerMatrix);
        save(canvas);
        concat(canvas, innerMatrix);
        Paint fillPaint = copyPaint(looper, basePaint);
        setColor(fillPaint, colors[0]);
        Path circlePath = newPath(looper);
        moveTo(circlePath, 18, 0);
        // The four cubics put their control points 9.9 units from each quadrant end, approximating
        // a circle of radius 18 centered at (18,18) that touches all four edges of the box.
        cubicTo(circlePath, 27.9f, 0, 36, 8.1f, 36, 18);
        cubicTo(circlePath, 36, 27.9f, 27.9f, 36, 18, 36);
        cubicTo(circlePath, 8.1f, 36, 0, 27.9f, 0, 18);
        cubicTo(circlePath, 0, 8.1f, 8.1f, 0, 18, 0);
        close(circlePath);
        drawPath(canvas, circlePath, fillPaint);
        // One paint is recolored instead of copied again. This works because each drawPath call is
        // already issued before the color changes.
        setColor(fillPaint, colors[1]);
        Path barPath = newPath(looper);
        moveTo(barPath, 16, 11);
        cubicTo(barPath, 16, 9.9f, 16.9f, 9, 18, 9);
        lineTo(barPath, 18, 9);
        cubicTo(barPath, 19.1f, 9, 20, 9.9f, 20, 11);
        lineTo(barPath, 20, 20);
        cubicTo(barPath, 20, 21.1f, 19.1f, 22, 18, 22);
        lineTo(barPath, 18, 22);
        cubicTo(barPath, 16.9f, 22, 16, 21.1f, 16, 20);
        lineTo(barPath, 16, 11);
        close(barPath);
        drawPath(canvas, barPath, fillPaint);
        setColor(fillPaint, colors[2]);
        Path dotPath = newPath(looper);
        moveTo(dotPath, 16, 26);
        cubicTo(dotPath, 16, 24.9f, 16.9f, 24, 18, 24);
        lineTo(dotPath, 18, 24);
        cubicTo(dotPath, 19.1f, 24, 20, 24.9f, 20, 26);
        lineTo(dotPath, 20, 26);
        cubicTo(dotPath, 20, 27.1f, 19.1f, 28, 18, 28);
        lineTo(dotPath, 18, 28);
        cubicTo(dotPath, 16.9f, 28, 16, 27.1f, 16, 26);
        lineTo(dotPath, 16, 26);
        close(dotPath);
        drawPath(canvas, dotPath, fillPaint);
        // These two restores pair with the two saves above and return the canvas to the state the
        // caller passed in.
        restore(canvas);
        restore(canvas);

        recycle(looper);
    }
}
