package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Single-color cross on a 40 by 40 grid with no offsets, so the path coordinates apply as written.
 */
public class CloseIcon extends e {

    public CloseIcon() {
        p_2 = 0;

        g = 40;
        h = 40;

        s = 0;

		j = new int[] {
			0xffcfd5e3
		};
    }

    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants

        android.graphics.Paint fillPaint = b(looper); a(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(fillPaint, android.graphics.Paint.Style.FILL);

        // Draw
        {
            final android.graphics.Paint crossPaint = a(looper, fillPaint);
b(crossPaint, j[0]);

            // One closed outline traces all four arms around the notches near (19.7, 19.7); the
            // tips reach 6.8 and 32.5, leaving roughly 7 units of margin on each side of 40.
            android.graphics.Path crossPath = c(looper); a(crossPath, 22.5f, 19.7f); c(crossPath, 31.7f, 28.9f); a(crossPath, 32.5f, 29.7f, 32.5f, 31, 31.7f, 31.7f); a(crossPath, 31, 32.5f, 29.7f, 32.5f, 28.9f, 31.7f); c(crossPath, 19.7f, 22.5f); c(crossPath, 10.4f, 31.7f); a(crossPath, 9.6f, 32.5f, 8.4f, 32.5f, 7.6f, 31.7f); a(crossPath, 6.8f, 31, 6.8f, 29.7f, 7.6f, 28.9f); c(crossPath, 16.8f, 19.7f); c(crossPath, 7.6f, 10.4f); a(crossPath, 7.1f, 9.9f, 6.9f, 9.2f, 7, 8.5f); a(crossPath, 7.2f, 7.8f, 7.8f, 7.2f, 8.5f, 7); a(crossPath, 9.2f, 6.9f, 9.9f, 7.1f, 10.4f, 7.6f); c(crossPath, 19.7f, 16.8f); c(crossPath, 28.9f, 7.6f); a(crossPath, 29.7f, 6.8f, 31, 6.8f, 31.7f, 7.6f); a(crossPath, 32.5f, 8.4f, 32.5f, 9.6f, 31.7f, 10.4f); c(crossPath, 22.5f, 19.7f); a(crossPath);

    a(crossPath, android.graphics.Path.FillType.EVEN_ODD);

            a(canvas, crossPath, crossPaint);
        }

        e(looper);
    }
}
