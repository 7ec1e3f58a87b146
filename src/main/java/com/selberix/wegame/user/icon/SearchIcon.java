package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Magnifier on a 28 by 28 grid with a 2-unit margin at both ends: the ring starts at 2 and the
 * handle ends at 26 = 28 - 2.
 */
public class SearchIcon extends e {

    public SearchIcon() {
        p_2 = 0;

        g = 28;
        h = 28;

        s = 0;

		j = new int[] {
			0xffa7acbb
		};
    }

    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants

        final android.graphics.Paint strokePaint = b(looper); a(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = a(looper, strokePaint);
        a(thinStrokePaint, 1f);

        // Ring and handle both copy iconPaint, so j[0] and the 4f value apply to both; only the
        // handle adds Cap.ROUND.
        final android.graphics.Paint iconPaint = a(looper, thinStrokePaint);
b(iconPaint, j[0]);
a(iconPaint, 4f);

        // Draw
        {
            final android.graphics.Paint ringPaint = a(looper, iconPaint);

            android.graphics.Path ringPath = c(looper); a(ringPath, 12.5f, 2); a(ringPath, 18.3f, 2, 23, 6.7f, 23, 12.5f); a(ringPath, 23, 18.3f, 18.3f, 23, 12.5f, 23); a(ringPath, 6.7f, 23, 2, 18.3f, 2, 12.5f); a(ringPath, 2, 6.7f, 6.7f, 2, 12.5f, 2); a(ringPath);

            a(canvas, ringPath, ringPaint);
        }
        {
            final android.graphics.Paint handlePaint = a(looper, iconPaint);

a(handlePaint, android.graphics.Paint.Cap.ROUND);

            // The ring, centered at (12.5, 12.5) with radius 10.5, crosses this diagonal near
            // 19.9, so the handle starts about 0.6 outside the ring path.
            android.graphics.Path handlePath = c(looper); a(handlePath, 26, 26); c(handlePath, 20.5f, 20.5f); 

            a(canvas, handlePath, handlePaint);
        }

        e(looper);
    }
}
