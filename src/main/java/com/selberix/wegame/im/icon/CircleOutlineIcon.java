/*
 * Strokes one open circular arc, 4 wide with round caps, in colors[0] inside a 36 by 36 box; draw
 * nests two translations, draws the path, restores and calls finish(looper).
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class CircleOutlineIcon extends Element {
    {
        type = 0;
        width = 36;
        height = 36;
        background = 0;
        colors = new int[] {
                0xffa7acbb,
        };
    }

    @Override
    public void draw(Object... $) {
        Canvas canvas = (Canvas) $[0];
        Looper looper = (Looper) $[1];
        Matrix m0 = newMatrix(looper);
        // These offsets cancel, since -408 + 408 and -1266 + 1266 are both zero.
        translate(m0, -408f, -1266f);
        Matrix m1 = newMatrix(looper);
        translate(m1, 408f, 1266f);
        Paint p0 = newPaint(looper);
        setFlags(p0, 389);
        setStyle(p0, Paint.Style.STROKE);
        Paint p1 = copyPaint(looper, p0);
        setStrokeWidth(p1, 1f);
        save(canvas);
        concat(canvas, m0);
        save(canvas);
        concat(canvas, m1);
        Paint p2 = copyPaint(looper, p1);
        setColor(p2, colors[0]);
        setStrokeWidth(p2, 4f);
        setStrokeCap(p2, Paint.Cap.ROUND);
        Path f0 = newPath(looper);
        // Points run from (18, 3) round to (28.6, 7.4), not back to the start; no close(f0) follows.
        moveTo(f0, 18f, 3f);
        // The centre is (18, 18) and the radius 15; the arc runs left, down, right and up, then
        // stops at (28.6, 7.4). Because 10.6 / 15 is about sin 45°, that leaves an eighth of the
        // turn open, and the 4-wide stroke spans x 1 to 35.
        cubicTo(f0, 9.7f, 3f, 3f, 9.7f, 3f, 18f);
        cubicTo(f0, 3f, 26.3f, 9.7f, 33f, 18f, 33f);
        cubicTo(f0, 26.3f, 33f, 33f, 26.3f, 33f, 18f);
        cubicTo(f0, 33f, 13.9f, 31.3f, 10.1f, 28.6f, 7.4f);
        drawPath(canvas, f0, p2);
        // Two restore(canvas) calls match the two save(canvas) calls.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
