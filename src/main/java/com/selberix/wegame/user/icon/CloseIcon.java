/*
 * Draws a 40 by 40 cross filled with colors[0]. There are no matrices and no save/restore, so the
 * path's coordinates are used on the 40 grid as given. draw() reads a Canvas from args[0] and a
 * Looper from args[1].
 */
package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

public class CloseIcon extends Element {

    public CloseIcon() {
        type = 0;

        width = 40;
        height = 40;

        background = 0;

		colors = new int[] {
			0xffcfd5e3
		};
    }

    @Override
    public void draw(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants

        android.graphics.Paint fillPaint = newPaint(looper); setFlags(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(fillPaint, android.graphics.Paint.Style.FILL);

        // Draw
        {
            final android.graphics.Paint crossPaint = copyPaint(looper, fillPaint);
setColor(crossPaint, colors[0]);

            // One closed outline covers all four arms. Straight sides meet at the inner corners
            // (22.5, 19.7), (19.7, 22.5), (16.8, 19.7) and (19.7, 16.8), and two cubics round off
            // each arm's tip, with control points reaching out to 6.8 and 32.5.
            android.graphics.Path crossPath = newPath(looper); moveTo(crossPath, 22.5f, 19.7f); lineTo(crossPath, 31.7f, 28.9f); cubicTo(crossPath, 32.5f, 29.7f, 32.5f, 31, 31.7f, 31.7f); cubicTo(crossPath, 31, 32.5f, 29.7f, 32.5f, 28.9f, 31.7f); lineTo(crossPath, 19.7f, 22.5f); lineTo(crossPath, 10.4f, 31.7f); cubicTo(crossPath, 9.6f, 32.5f, 8.4f, 32.5f, 7.6f, 31.7f); cubicTo(crossPath, 6.8f, 31, 6.8f, 29.7f, 7.6f, 28.9f); lineTo(crossPath, 16.8f, 19.7f); lineTo(crossPath, 7.6f, 10.4f); cubicTo(crossPath, 7.1f, 9.9f, 6.9f, 9.2f, 7, 8.5f); cubicTo(crossPath, 7.2f, 7.8f, 7.8f, 7.2f, 8.5f, 7); cubicTo(crossPath, 9.2f, 6.9f, 9.9f, 7.1f, 10.4f, 7.6f); lineTo(crossPath, 19.7f, 16.8f); lineTo(crossPath, 28.9f, 7.6f); cubicTo(crossPath, 29.7f, 6.8f, 31, 6.8f, 31.7f, 7.6f); cubicTo(crossPath, 32.5f, 8.4f, 32.5f, 9.6f, 31.7f, 10.4f); lineTo(crossPath, 22.5f, 19.7f); close(crossPath);

    setFillType(crossPath, android.graphics.Path.FillType.EVEN_ODD);

            drawPath(canvas, crossPath, crossPaint);
        }

        finish(looper);
    }
}
