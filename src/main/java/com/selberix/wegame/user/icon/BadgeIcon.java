package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Badge built from a disc path and a ring path, both laid out on a 0..36 grid that matches the 36
 * stored in g and h.
 */
public class BadgeIcon extends e {

    public BadgeIcon() {
        p_2 = 0;

        g = 36;
        h = 36;

        s = 0;

		j = new int[] {
			0xfff0f2f7,
			0xffa7acbb
		};
    }

    /**
     * Expects args[0] to be a Canvas and args[1] a Looper; fewer than two entries, or other types,
     * throw before anything is drawn.
     */
    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = d(looper); a(outerOffset, -387, -606);
        // With outerOffset above, the x values sum to -387 + 80 + 77 + 230 + 0 = 0 and the y
        // values to -606 + 397 + 122 + 84 + 3 = 0, so change one only together with another.
        android.graphics.Matrix groupOffset = d(looper); a(groupOffset, 80, 397);
        android.graphics.Matrix innerOffset = d(looper); a(innerOffset, 77, 122);
        android.graphics.Matrix badgeOffset = d(looper); a(badgeOffset, 230, 84);
        android.graphics.Matrix shapeOffset = d(looper); a(shapeOffset, 0, 3);

        android.graphics.Paint fillPaint = b(looper); a(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(fillPaint, android.graphics.Paint.Style.FILL);
        final android.graphics.Paint strokePaint = b(looper); a(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = a(looper, strokePaint);
        a(thinStrokePaint, 1f);

        // Draw
        a(canvas);
        a(canvas, outerOffset);
        {
            a(canvas);
            a(canvas, groupOffset);
            {
                a(canvas);
                a(canvas, innerOffset);
                {
                    a(canvas);
                    a(canvas, badgeOffset);
                    {
                        a(canvas);
                        a(canvas, shapeOffset);
                        {
                            final android.graphics.Paint colorPaint = a(looper, fillPaint);
							// j[0] colors the disc and j[1] the ring, so the order of the
							// constructor's array matters.
							b(colorPaint, j[0]);
							final android.graphics.Paint circlePaint = a(looper, colorPaint);

                            android.graphics.Path circlePath = c(looper); a(circlePath, 18, 36); a(circlePath, 29, 36, 36, 29, 36, 18); a(circlePath, 36, 7, 29, 0, 18, 0); a(circlePath, 7, 0, 0, 7, 0, 18); a(circlePath, 0, 29, 7, 36, 18, 36); a(circlePath); a(circlePath, android.graphics.Path.FillType.EVEN_ODD);

                            a(canvas, circlePath, circlePaint);
                        }
                        {
                            final android.graphics.Paint ringPaint = a(looper, thinStrokePaint);
							b(ringPaint, j[1]);
							a(ringPaint, 1f);

                            // The ring path sits 0.5 inside the disc edge on every side, spanning
                            // 0.5..35.5 against the disc's 0..36.
                            android.graphics.Path ringPath = c(looper); a(ringPath, 18, 35.5f); a(ringPath, 28.7f, 35.5f, 35.5f, 28.7f, 35.5f, 18); a(ringPath, 35.5f, 7.3f, 28.7f, 0.5f, 18, 0.5f); a(ringPath, 7.3f, 0.5f, 0.5f, 7.3f, 0.5f, 18); a(ringPath, 0.5f, 28.7f, 7.3f, 35.5f, 18, 35.5f); a(ringPath);

                            a(canvas, ringPath, ringPaint);
                        }
                        b(canvas);
                    }
                    b(canvas);
                }
                b(canvas);
            }
            b(canvas);
        }
        b(canvas);

        e(looper);
    }
}
