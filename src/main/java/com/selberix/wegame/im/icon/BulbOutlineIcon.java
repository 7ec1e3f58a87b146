/*
 * Draws a 30 by 30 single-color glyph onto the Canvas given first to draw. It uses one path with
 * two contours: an arc ending in a stem, and a rounded capsule above it. Two translations that
 * cancel wrap the drawing between a pair of save and restore calls. The Looper from the second
 * argument goes to every helper that creates a matrix, paint or path, and finally to recycle.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Filled glyph of a rounded capsule above an arc with a stem, as one path.
 */
public class BulbOutlineIcon extends Element {
    public BulbOutlineIcon() {
        originX = 0;
        width = 30;
        height = 30;
        originY = 0;
        colors = new int[] {
                0xff03c6a7,
        };
    }

    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        // (-279,-55) followed by (279,55) gives a net identity, so the path coordinates are used
        // unchanged.
        Matrix outerMatrix = newMatrix(looper);
        translate(outerMatrix, -279, -55);
        Matrix innerMatrix = newMatrix(looper);
        translate(innerMatrix, 279, 55);
        Paint basePaint = newPaint(looper);
        setFlags(basePaint, 0x185);
        setStyle(basePaint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, outerMatrix);
        save(canvas);
        concat(canvas, innerMatrix);
        Paint fillPaint = copyPaint(looper, basePaint);
        setColor(fillPaint, colors[0]);
        Path glyphPath = newPath(looper);
        // The first contour starts at the stem, which spans x 14 to 17 down to y 30. It then
        // sweeps up the arc's outer edge to the tips near (5.7,13.9) and (25.5,13.9) and returns
        // along the inner edge, which bottoms out at y 22.2.
        moveTo(glyphPath, 17, 25.1f);
        lineTo(glyphPath, 17, 28.5f);
        cubicTo(glyphPath, 17, 29.3f, 16.3f, 30, 15.5f, 30);
        cubicTo(glyphPath, 14.7f, 30, 14, 29.3f, 14, 28.5f);
        lineTo(glyphPath, 14, 25.1f);
        cubicTo(glyphPath, 9.1f, 24.4f, 5.2f, 20.6f, 4.4f, 15.6f);
        cubicTo(glyphPath, 4.3f, 14.8f, 4.8f, 14, 5.7f, 13.9f);
        cubicTo(glyphPath, 6.5f, 13.8f, 7.2f, 14.3f, 7.4f, 15.1f);
        cubicTo(glyphPath, 8, 19.2f, 11.5f, 22.2f, 15.6f, 22.2f);
        cubicTo(glyphPath, 19.7f, 22.2f, 23.2f, 19.2f, 23.8f, 15.1f);
        cubicTo(glyphPath, 23.9f, 14.3f, 24.7f, 13.8f, 25.5f, 13.9f);
        cubicTo(glyphPath, 26.3f, 14, 26.9f, 14.8f, 26.8f, 15.6f);
        cubicTo(glyphPath, 26, 20.6f, 22, 24.5f, 17, 25.1f);
        close(glyphPath);
        // The second contour is a capsule from x 9 to 22 and y 0 to 20 with rounded ends of radius
        // 6.5. Its bottom at y 20 sits above the arc's inner edge at y 22.2 in the center.
        moveTo(glyphPath, 15.5f, 20);
        cubicTo(glyphPath, 11.9f, 20, 9, 17.1f, 9, 13.5f);
        lineTo(glyphPath, 9, 6.5f);
        cubicTo(glyphPath, 9, 2.9f, 11.9f, 0, 15.5f, 0);
        cubicTo(glyphPath, 19.1f, 0, 22, 2.9f, 22, 6.5f);
        lineTo(glyphPath, 22, 13.5f);
        cubicTo(glyphPath, 22, 17.1f, 19.1f, 20, 15.5f, 20);
        close(glyphPath);
        // With WINDING, each contour is filled solid wherever it is wound, so neither shape is cut
        // out of the other.
        setFillType(glyphPath, Path.FillType.WINDING);
        drawPath(canvas, glyphPath, fillPaint);
        restore(canvas);
        restore(canvas);

        recycle(looper);
    }
}
