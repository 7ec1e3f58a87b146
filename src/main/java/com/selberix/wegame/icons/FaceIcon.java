/*
 * Fills two rounded outlines, each with a short tail and two small round holes, inside one 72 by
 * 72 icon. draw stacks three translations that sum to zero, builds a single six-contour path and
 * fills it once under EVEN_ODD, so the holes come from nesting rather than from separate drawing.
 * The colour is read from colors[0] on each draw, and three saves are unwound before
 * finish(looper).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class FaceIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 72;
        height = 72;
        background = 0;
        colors = new int[]{0xFFA7ACBB};
    }

    public FaceIcon() {
    }

    @Override
    public void draw(Object... data) {
        // The varargs must hold a Canvas followed by a Looper, or these casts fail before drawing.
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Matrix offsetMatrix;
        Matrix restoreMatrix;
        Matrix shiftMatrix;
        Paint basePaint;
        Paint colorPaint;
        Paint shapePaint;
        Path shapePath;
    // The x offsets sum to -552 + 126 + 426 = 0 and the y offsets to -1139 + 1139 + 0 = 0, so the
    // path coordinates are used unchanged; altering any one of the three translations moves the
    // whole icon.
    offsetMatrix = newMatrix(looper);
    translate(offsetMatrix, -552, -1139);
    restoreMatrix = newMatrix(looper);
    translate(restoreMatrix, 126, 1139);
    shiftMatrix = newMatrix(looper);
    translate(shiftMatrix, 426, 0);
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.FILL);
    save(canvas);
    colorPaint = copyPaint(looper, basePaint);
    setColor(colorPaint, colors[0]);
    concat(canvas, offsetMatrix);
    save(canvas);
    concat(canvas, restoreMatrix);
    save(canvas);
    concat(canvas, shiftMatrix);
    shapePaint = copyPaint(looper, colorPaint);
    shapePath = newPath(looper);
    // The first contour is the right-hand outline, an oval centred near (45.6, 41.6) whose tail
    // tip is around (55.5, 54.8).
    moveTo(shapePath, 54.8f, 51);
    lineTo(shapePath, 55.5f, 54.8f);
    cubicTo(shapePath, 55.5f, 55, 55.4f, 55.2f, 55.1f, 55.3f);
    cubicTo(shapePath, 55, 55.3f, 55, 55.3f, 54.9f, 55.2f);
    lineTo(shapePath, 50.7f, 52.9f);
    cubicTo(shapePath, 49.1f, 53.4f, 47.4f, 53.7f, 45.6f, 53.7f);
    cubicTo(shapePath, 37.7f, 53.7f, 31.3f, 48.3f, 31.3f, 41.6f);
    cubicTo(shapePath, 31.3f, 34.9f, 37.7f, 29.4f, 45.6f, 29.4f);
    cubicTo(shapePath, 53.6f, 29.4f, 60, 34.9f, 60, 41.6f);
    cubicTo(shapePath, 60, 45.4f, 58, 48.7f, 54.8f, 51);
    close(shapePath);
    // The left outline's lower-right edge, running from (46.7, 28.4) down to (30.6, 45.2), stays
    // just outside the right oval: x 30 against 31.3 at y 41.6, and y 28.4 against 29.4 at the
    // oval's top. Because of this gap the two contours do not overlap; if they did, EVEN_ODD would
    // leave the shared area unfilled.
    moveTo(shapePath, 30.6f, 45.2f);
    cubicTo(shapePath, 30.2f, 45.2f, 29.8f, 45.2f, 29.5f, 45.2f);
    cubicTo(shapePath, 27.4f, 45.2f, 25.3f, 44.9f, 23.5f, 44.3f);
    lineTo(shapePath, 18.6f, 47.1f);
    cubicTo(shapePath, 18.4f, 47.2f, 18.2f, 47.2f, 18, 47.2f);
    cubicTo(shapePath, 17.6f, 47.1f, 17.3f, 46.6f, 17.4f, 46.2f);
    lineTo(shapePath, 18.4f, 41.9f);
    cubicTo(shapePath, 14.5f, 39.2f, 12, 35.2f, 12, 30.6f);
    cubicTo(shapePath, 12, 22.5f, 19.8f, 16, 29.5f, 16);
    cubicTo(shapePath, 38.2f, 16, 45.5f, 21.4f, 46.7f, 28.4f);
    cubicTo(shapePath, 46.3f, 28.4f, 45.9f, 28.4f, 45.5f, 28.4f);
    cubicTo(shapePath, 36.9f, 28.4f, 30, 34.3f, 30, 41.6f);
    cubicTo(shapePath, 30, 42.8f, 30.2f, 44, 30.6f, 45.2f);
    close(shapePath);
    // These two circles have a radius of about 2.3 and are centred at (23.6, 26.1) and (35.1,
    // 26.1), inside the left outline. Under EVEN_ODD each point they cover lies inside two
    // contours and so stays unfilled, which makes them holes whatever direction they are traced
    // in.
    moveTo(shapePath, 23.6f, 28.4f);
    cubicTo(shapePath, 24.8f, 28.4f, 25.9f, 27.4f, 25.9f, 26.1f);
    cubicTo(shapePath, 25.9f, 24.8f, 24.8f, 23.8f, 23.6f, 23.8f);
    cubicTo(shapePath, 22.3f, 23.8f, 21.2f, 24.8f, 21.2f, 26.1f);
    cubicTo(shapePath, 21.2f, 27.4f, 22.3f, 28.4f, 23.6f, 28.4f);
    close(shapePath);
    moveTo(shapePath, 35.1f, 28.4f);
    cubicTo(shapePath, 36.4f, 28.4f, 37.4f, 27.4f, 37.4f, 26.1f);
    cubicTo(shapePath, 37.4f, 24.8f, 36.4f, 23.8f, 35.1f, 23.8f);
    cubicTo(shapePath, 33.8f, 23.8f, 32.8f, 24.8f, 32.8f, 26.1f);
    cubicTo(shapePath, 32.8f, 27.4f, 33.8f, 28.4f, 35.1f, 28.4f);
    close(shapePath);
    // The two smaller circles, radius about 1.8, at (40.7, 37.7) and (50.2, 37.7), form holes in
    // the right oval in the same way.
    moveTo(shapePath, 40.7f, 39.5f);
    cubicTo(shapePath, 41.7f, 39.5f, 42.5f, 38.7f, 42.5f, 37.7f);
    cubicTo(shapePath, 42.5f, 36.7f, 41.7f, 35.9f, 40.7f, 35.9f);
    cubicTo(shapePath, 39.8f, 35.9f, 39, 36.7f, 39, 37.7f);
    cubicTo(shapePath, 39, 38.7f, 39.8f, 39.5f, 40.7f, 39.5f);
    close(shapePath);
    moveTo(shapePath, 50.2f, 39.5f);
    cubicTo(shapePath, 51.2f, 39.5f, 52, 38.7f, 52, 37.7f);
    cubicTo(shapePath, 52, 36.7f, 51.2f, 35.9f, 50.2f, 35.9f);
    cubicTo(shapePath, 49.3f, 35.9f, 48.4f, 36.7f, 48.4f, 37.7f);
    cubicTo(shapePath, 48.4f, 38.7f, 49.3f, 39.5f, 50.2f, 39.5f);
    close(shapePath);
    // EVEN_ODD is what turns the nested circles into holes; under WINDING, any circle that winds
    // the same way as its outline would be filled.
    setFillType(shapePath, Path.FillType.EVEN_ODD);
    drawPath(canvas, shapePath, shapePaint);
    // Three restore(canvas) calls match the three single-argument save(canvas) calls above.
    restore(canvas);
    restore(canvas);
    restore(canvas);
    // finish(looper) runs only after all three restores.
    finish(looper);

    }
}
