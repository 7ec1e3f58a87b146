package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Ring and mark, colored by j[0] and j[1] respectively, on a 94 by 94 grid.
 */
public class InfoIcon extends e {

    public InfoIcon() {
        p_2 = 0;

        g = 94;
        h = 94;

        s = 0;

		j = new int[] {
			0xffffffff,
			0xffffffff
		};
    }

    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = d(looper); a(outerOffset, -329, -467);
        // The net offset is (-329 + 326, -467 + 464) = (-3, -3), so the ring path's 6..94 lands at
        // 3..91 with its center at (47, 47), leaving 3 units on every side of 94.
        android.graphics.Matrix innerOffset = d(looper); a(innerOffset, 326, 464);

        android.graphics.Paint fillPaint = b(looper); a(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(fillPaint, android.graphics.Paint.Style.FILL);
        final android.graphics.Paint strokePaint = b(looper); a(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = a(looper, strokePaint);
        a(thinStrokePaint, 1f);

        // Draw
        a(canvas);
        a(canvas, outerOffset);
        {
            a(canvas);
            a(canvas, innerOffset);
            {
                final android.graphics.Paint ringPaint = a(looper, thinStrokePaint);
b(ringPaint, j[0]);
a(ringPaint, 6f);

                android.graphics.Path ringPath = c(looper); a(ringPath, 50, 6); a(ringPath, 74.3f, 6, 94, 25.7f, 94, 50); a(ringPath, 94, 74.3f, 74.3f, 94, 50, 94); a(ringPath, 25.7f, 94, 6, 74.3f, 6, 50); a(ringPath, 6, 25.7f, 25.7f, 6, 50, 6); a(ringPath);

                a(canvas, ringPath, ringPaint);
            }
            {
                final android.graphics.Paint markPaint = a(looper, fillPaint);
b(markPaint, j[1]);

                // Two subpaths: a bar from y 28 to 60 and a dot from 64 to 72, both 8 wide around
                // x = 49. The 4-unit gap means EVEN_ODD never meets an overlap, so both fill.
                android.graphics.Path markPath = c(looper); a(markPath, 49, 28); a(markPath, 51.2f, 28, 53, 29.8f, 53, 32); c(markPath, 53, 56); a(markPath, 53, 58.2f, 51.2f, 60, 49, 60); a(markPath, 46.8f, 60, 45, 58.2f, 45, 56); c(markPath, 45, 32); a(markPath, 45, 29.8f, 46.8f, 28, 49, 28); a(markPath); a(markPath, 49, 72); a(markPath, 46.8f, 72, 45, 70.2f, 45, 68); a(markPath, 45, 65.8f, 46.8f, 64, 49, 64); a(markPath, 51.2f, 64, 53, 65.8f, 53, 68); a(markPath, 53, 70.2f, 51.2f, 72, 49, 72); a(markPath);

    a(markPath, android.graphics.Path.FillType.EVEN_ODD);

                a(canvas, markPath, markPaint);
            }
            b(canvas);
        }
        b(canvas);

        e(looper);
    }
}
