/*
 * Draws a 28 by 28 magnifier: a ring and a handle, both stroked 4 units wide in colors[0], placed
 * straight on the grid with no matrices. draw() reads a Canvas from args[0] and a Looper from
 * args[1].
 */
package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

public class SearchIcon extends Element {

    public SearchIcon() {
        type = 0;

        width = 28;
        height = 28;

        background = 0;

		colors = new int[] {
			0xffa7acbb
		};
    }

    @Override
    public void draw(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants

        final android.graphics.Paint strokePaint = newPaint(looper); setFlags(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = copyPaint(looper, strokePaint);
        setStrokeWidth(thinStrokePaint, 1f);

        // Ring and handle both copy iconPaint, so colors[0] and the 4f value apply to both; only the
        // handle adds Cap.ROUND.
        final android.graphics.Paint iconPaint = copyPaint(looper, thinStrokePaint);
setColor(iconPaint, colors[0]);
setStrokeWidth(iconPaint, 4f);

        // Draw
        {
            final android.graphics.Paint ringPaint = copyPaint(looper, iconPaint);

            // The ring's centre line is a circle of radius 10.5 about (12.5, 12.5), so with half
            // of the 4-unit stroke it covers 0..25 on each axis.
            android.graphics.Path ringPath = newPath(looper); moveTo(ringPath, 12.5f, 2); cubicTo(ringPath, 18.3f, 2, 23, 6.7f, 23, 12.5f); cubicTo(ringPath, 23, 18.3f, 18.3f, 23, 12.5f, 23); cubicTo(ringPath, 6.7f, 23, 2, 18.3f, 2, 12.5f); cubicTo(ringPath, 2, 6.7f, 6.7f, 2, 12.5f, 2); close(ringPath);

            drawPath(canvas, ringPath, ringPaint);
        }
        {
            final android.graphics.Paint handlePaint = copyPaint(looper, iconPaint);

setStrokeCap(handlePaint, android.graphics.Paint.Cap.ROUND);

            // The handle runs from (26, 26) in to (20.5, 20.5), about 11.3 from the ring's centre
            // and so inside its 12.5 outer edge; the round cap of radius 2 at (26, 26) reaches 28
            // in x and y, the edge of the grid.
            android.graphics.Path handlePath = newPath(looper); moveTo(handlePath, 26, 26); lineTo(handlePath, 20.5f, 20.5f); 

            drawPath(canvas, handlePath, handlePaint);
        }

        finish(looper);
    }
}
