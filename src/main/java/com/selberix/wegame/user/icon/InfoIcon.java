/*
 * Draws a 94 by 94 ring stroked 6 units wide in colors[0], with a filled bar-and-dot mark in
 * colors[1] inside it. draw() takes a Canvas and a Looper from args[0] and args[1]. It applies two
 * translations inside matching save/restore pairs, draws the ring and then the mark, and ends with
 * finish(looper).
 */
package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

/**
 * Ring and mark, colored by colors[0] and colors[1] respectively, on a 94 by 94 grid.
 */
public class InfoIcon extends Element {

    public InfoIcon() {
        type = 0;

        width = 94;
        height = 94;

        background = 0;

		colors = new int[] {
			0xffffffff,
			0xffffffff
		};
    }

    @Override
    public void draw(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = newMatrix(looper); translate(outerOffset, -329, -467);
        // The two offsets add up to (-3, -3). The ring's centre line is a circle of radius 44
        // about (50, 50), so with half of the 6f stroke it spans 3..97, and the -3 shift puts it
        // exactly on 0..94.
        android.graphics.Matrix innerOffset = newMatrix(looper); translate(innerOffset, 326, 464);

        android.graphics.Paint fillPaint = newPaint(looper); setFlags(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(fillPaint, android.graphics.Paint.Style.FILL);
        final android.graphics.Paint strokePaint = newPaint(looper); setFlags(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = copyPaint(looper, strokePaint);
        setStrokeWidth(thinStrokePaint, 1f);

        // Draw
        save(canvas);
        concat(canvas, outerOffset);
        {
            save(canvas);
            concat(canvas, innerOffset);
            {
                final android.graphics.Paint ringPaint = copyPaint(looper, thinStrokePaint);
setColor(ringPaint, colors[0]);
setStrokeWidth(ringPaint, 6f);

                android.graphics.Path ringPath = newPath(looper); moveTo(ringPath, 50, 6); cubicTo(ringPath, 74.3f, 6, 94, 25.7f, 94, 50); cubicTo(ringPath, 94, 74.3f, 74.3f, 94, 50, 94); cubicTo(ringPath, 25.7f, 94, 6, 74.3f, 6, 50); cubicTo(ringPath, 6, 25.7f, 25.7f, 6, 50, 6); close(ringPath);

                drawPath(canvas, ringPath, ringPaint);
            }
            {
                final android.graphics.Paint markPaint = copyPaint(looper, fillPaint);
setColor(markPaint, colors[1]);

                // The path holds two closed contours. One is a bar 8 wide from y 28 to 60 with
                // ends rounded at radius 4; the other is a dot of radius 4 centred on (49, 68).
                // The gap from 60 to 64 keeps them apart, so EVEN_ODD fills both in full.
                android.graphics.Path markPath = newPath(looper); moveTo(markPath, 49, 28); cubicTo(markPath, 51.2f, 28, 53, 29.8f, 53, 32); lineTo(markPath, 53, 56); cubicTo(markPath, 53, 58.2f, 51.2f, 60, 49, 60); cubicTo(markPath, 46.8f, 60, 45, 58.2f, 45, 56); lineTo(markPath, 45, 32); cubicTo(markPath, 45, 29.8f, 46.8f, 28, 49, 28); close(markPath); moveTo(markPath, 49, 72); cubicTo(markPath, 46.8f, 72, 45, 70.2f, 45, 68); cubicTo(markPath, 45, 65.8f, 46.8f, 64, 49, 64); cubicTo(markPath, 51.2f, 64, 53, 65.8f, 53, 68); cubicTo(markPath, 53, 70.2f, 51.2f, 72, 49, 72); close(markPath);

    setFillType(markPath, android.graphics.Path.FillType.EVEN_ODD);

                drawPath(canvas, markPath, markPaint);
            }
            restore(canvas);
        }
        restore(canvas);

        finish(looper);
    }
}
