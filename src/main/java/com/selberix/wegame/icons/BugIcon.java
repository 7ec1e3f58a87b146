/*
 * Draws one filled outline, mirror-symmetric about x = 36.4, onto a caller's Canvas in a 72 by 72
 * box. draw takes the Canvas and a Looper from its arguments and passes the Looper to each helper
 * that builds a matrix, paint or path. It fills the single path, then unwinds the canvas and calls
 * finish(looper) last.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 72 by 72 single-contour shape filled with colors[0], the same colour as FaceIcon.
 */
public class BugIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 72;
        height = 72;
        background = 0;
        colors = new int[]{0xFFA7ACBB};
    }

    public BugIcon() {
    }

    @Override
    public void draw(Object... data) {
        // Callers must pass at least a Canvas and then a Looper, in that order; fewer arguments or
        // other types fail at these casts before anything is drawn.
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Matrix offsetMatrix;
        Matrix restoreMatrix;
        Paint basePaint;
        Paint colorPaint;
        Paint shapePaint;
        Path shapePath;
    // The two translations cancel. The start point (36.4, 13) is moved by (126, 1139) and then by
    // (-126, -1139), ending where it began, so the path coordinates are used as given inside the
    // 72 by 72 box.
    offsetMatrix = newMatrix(looper);
    translate(offsetMatrix, -126, -1139);
    restoreMatrix = newMatrix(looper);
    translate(restoreMatrix, 126, 1139);
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.FILL);
    // One save comes before the offset and one before its inverse, so the restores below can undo
    // each transform in reverse order.
    save(canvas);
    colorPaint = copyPaint(looper, basePaint);
    // The colour is read from colors[0] on each draw, so changing that entry recolours the next
    // draw without touching the path.
    setColor(colorPaint, colors[0]);
    concat(canvas, offsetMatrix);
    save(canvas);
    concat(canvas, restoreMatrix);
    shapePaint = copyPaint(looper, colorPaint);
    shapePath = newPath(looper);
    // The contour starts at the top centre (36.4, 13), runs down the right side to y 56.8 and
    // returns up the left side. Every right-side point has a twin mirrored about x 36.4, such as
    // 47.5 and 25.3 at y 19.1, so an edit on one side needs the mirrored edit on the other.
    moveTo(shapePath, 36.4f, 13);
    cubicTo(shapePath, 39.6f, 13, 44, 13.7f, 47.5f, 19.1f);
    cubicTo(shapePath, 51, 24.6f, 50, 31.5f, 50, 31.5f);
    cubicTo(shapePath, 51.9f, 35.7f, 53.2f, 38.9f, 53.7f, 41.1f);
    cubicTo(shapePath, 54.5f, 44.5f, 55.3f, 48, 54.4f, 48.7f);
    cubicTo(shapePath, 53.7f, 49.1f, 52.4f, 47.7f, 50.4f, 44.5f);
    cubicTo(shapePath, 50.3f, 47.7f, 48.9f, 50.6f, 46.2f, 53);
    cubicTo(shapePath, 46.7f, 53.1f, 49.7f, 54.2f, 50, 55.3f);
    cubicTo(shapePath, 50.4f, 56.4f, 47.7f, 56.6f, 46.9f, 56.6f);
    cubicTo(shapePath, 45.4f, 56.6f, 40.7f, 56.8f, 37.5f, 56.4f);
    cubicTo(shapePath, 37.2f, 56.4f, 36.9f, 56.4f, 36.4f, 56.4f);
    cubicTo(shapePath, 35.9f, 56.4f, 35.6f, 56.4f, 35.3f, 56.4f);
    cubicTo(shapePath, 32.1f, 56.8f, 27.4f, 56.6f, 25.9f, 56.6f);
    cubicTo(shapePath, 25.1f, 56.6f, 22.4f, 56.4f, 22.8f, 55.3f);
    cubicTo(shapePath, 23.1f, 54.2f, 26.1f, 53.1f, 26.6f, 53);
    cubicTo(shapePath, 23.9f, 50.6f, 22.5f, 47.7f, 22.4f, 44.5f);
    cubicTo(shapePath, 20.4f, 47.7f, 19.1f, 49.1f, 18.4f, 48.7f);
    cubicTo(shapePath, 17.5f, 48, 18.3f, 44.5f, 19.1f, 41.1f);
    cubicTo(shapePath, 19.6f, 38.9f, 20.9f, 35.7f, 22.8f, 31.5f);
    cubicTo(shapePath, 22.8f, 31.5f, 21.8f, 24.6f, 25.3f, 19.1f);
    cubicTo(shapePath, 28.8f, 13.7f, 33.2f, 13, 36.4f, 13);
    close(shapePath);
    // With only one contour, WINDING and EVEN_ODD fill the same interior unless an edit makes the
    // outline cross itself.
    setFillType(shapePath, Path.FillType.WINDING);
    drawPath(canvas, shapePath, shapePaint);
    // Two restore(canvas) calls match the two single-argument save(canvas) calls above.
    restore(canvas);
    restore(canvas);
    // finish(looper) runs after both restores, once nothing more is drawn.
    finish(looper);

    }
}
