/*
 * Fills a two-contour glyph with colors[0], drawing directly in the caller's current canvas
 * coordinates within a 58 by 44 box. draw builds one fill paint and a single path that holds both
 * contours, then draws once. It neither saves nor concatenates, so the canvas matrix is the same
 * after the call as before it.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 58 by 44 glyph of two contours filled with colors[0].
 */
public class ExclamationIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 58;
        height = 44;
        background = 0;
        colors = new int[]{0xFFFFFFFF};
    }

    public ExclamationIcon() {
    }

    @Override
    public void draw(Object... data) {
        // The varargs must start with a Canvas followed by a Looper, or these casts fail.
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Paint basePaint;
        Paint fillPaint;
        Path glyphPath;
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.FILL);
    fillPaint = copyPaint(looper, basePaint);
    setColor(fillPaint, colors[0]);
    glyphPath = newPath(looper);
    // The first contour starts and closes at (45.1, 30.5) and passes through the box corner (58,
    // 44). Its straight segments at x 29 and 22 and at y 7.3, 9.7 and 14.1 form the upper strokes.
    moveTo(glyphPath, 45.1f, 30.5f);
    cubicTo(glyphPath, 42.7f, 29.7f, 39.4f, 28.4f, 35.8f, 27.1f);
    cubicTo(glyphPath, 38.1f, 23, 39.8f, 18.7f, 40.8f, 14.1f);
    lineTo(glyphPath, 29, 14.1f);
    lineTo(glyphPath, 29, 9.7f);
    lineTo(glyphPath, 43.5f, 9.7f);
    lineTo(glyphPath, 43.5f, 7.3f);
    lineTo(glyphPath, 29, 7.3f);
    lineTo(glyphPath, 29, 0);
    lineTo(glyphPath, 23.1f, 0);
    cubicTo(glyphPath, 22, 0, 22, 1.1f, 22, 1.1f);
    lineTo(glyphPath, 22, 7.3f);
    lineTo(glyphPath, 7.3f, 7.3f);
    lineTo(glyphPath, 7.3f, 9.7f);
    lineTo(glyphPath, 22, 9.7f);
    lineTo(glyphPath, 22, 14.1f);
    lineTo(glyphPath, 9.9f, 14.1f);
    lineTo(glyphPath, 9.9f, 16.6f);
    lineTo(glyphPath, 33.4f, 16.6f);
    cubicTo(glyphPath, 32.6f, 19.5f, 31.4f, 22.3f, 30, 25.1f);
    cubicTo(glyphPath, 22.4f, 22.5f, 14.3f, 20.4f, 9.1f, 21.7f);
    cubicTo(glyphPath, 5.9f, 22.5f, 3.8f, 24, 2.5f, 25.5f);
    cubicTo(glyphPath, -3.2f, 32.6f, 0.9f, 43.4f, 12.9f, 43.4f);
    cubicTo(glyphPath, 20, 43.4f, 26.8f, 39.3f, 32.1f, 32.6f);
    cubicTo(glyphPath, 40, 36.5f, 58, 44, 58, 44);
    lineTo(glyphPath, 58, 34.5f);
    cubicTo(glyphPath, 58, 34.5f, 53.7f, 33.5f, 45.1f, 30.5f);
    close(glyphPath);
    // The second contour lies inside the loop that the first one traces between x 2.5 and 32.1.
    // Under WINDING it becomes a hole only if it winds opposite to that loop, so reversing its
    // point order would change whether this area is filled.
    moveTo(glyphPath, 11.8f, 39.2f);
    cubicTo(glyphPath, 2.4f, 39.2f, -0.3f, 31.7f, 4.3f, 27.5f);
    cubicTo(glyphPath, 5.8f, 26.2f, 8.7f, 25.5f, 10.2f, 25.3f);
    cubicTo(glyphPath, 15.7f, 24.8f, 20.9f, 26.9f, 26.9f, 30);
    cubicTo(glyphPath, 22.7f, 35.7f, 17.2f, 39.2f, 11.8f, 39.2f);
    close(glyphPath);
    setFillType(glyphPath, Path.FillType.WINDING);
    drawPath(canvas, glyphPath, fillPaint);
    // finish(looper) follows the single drawPath call.
    finish(looper);

    }
}
