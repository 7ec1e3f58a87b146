package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Disc filled with the l[0] gradient and a tick on top, on the same 0..36 grid as the 36 in g and
 * h.
 */
public class ChevronIcon extends e {

    public ChevronIcon() {
        p_2 = 0;

        g = 36;
        h = 36;

        s = 0;

		j = new int[] {
			0xffffffff
		};
    }

	/**
	 * a() reads l[0], so l has to be filled here before the first draw; CLAMP keeps the end colors
	 * beyond the gradient's ends.
	 */
	@Override
	protected void j() {
		l = new android.graphics.Shader[] {
			a(1, 0.5f, 0, 0.5f, new int[] { 0xfffc3066, 0xfffd5e5e }, new float[] { 0, 1 }, android.graphics.Shader.TileMode.CLAMP)
		};
	}

    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = d(looper); a(outerOffset, -157, -522);
        // With outerOffset above, the x values sum to -157 + 80 + 77 + 0 = 0 and the y values to
        // -522 + 397 + 122 + 3 = 0.
        android.graphics.Matrix groupOffset = d(looper); a(groupOffset, 80, 397);
        android.graphics.Matrix innerOffset = d(looper); a(innerOffset, 77, 122);
        android.graphics.Matrix shapeOffset = d(looper); a(shapeOffset, 0, 3);
        // The 50f step sits between +(19, 17.5) and -(19, 17.5); keep the two pairs equal and
        // opposite so (19, 17.5) stays the fixed point.
        android.graphics.Matrix tickMatrix = d(looper); a(tickMatrix, 19, 17.5f);
{ final android.graphics.Matrix pivotMatrix = tickMatrix; a(pivotMatrix, 50f); }        { final android.graphics.Matrix pivotMatrix = tickMatrix; a(pivotMatrix, -19, -17.5f); }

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
                    a(canvas, shapeOffset);
                    {
                        final android.graphics.Paint circlePaint = a(looper, fillPaint);

                        android.graphics.Path circlePath = c(looper); a(circlePath, 18, 36); a(circlePath, 29, 36, 36, 29, 36, 18); a(circlePath, 36, 7, 29, 0, 18, 0); a(circlePath, 7, 0, 0, 7, 0, 18); a(circlePath, 0, 29, 7, 36, 18, 36); a(circlePath);

                        // Gradient spans the 36x36 circle
                        { final android.graphics.Matrix gradientMatrix = d(looper); a(gradientMatrix, 0, 0); b(gradientMatrix, 36, 36); a(l[0], gradientMatrix); }
                        // The disc takes its color only from l[0], never from a j entry.
                        a(circlePaint, l[0]);

    a(circlePath, android.graphics.Path.FillType.EVEN_ODD);

                        a(canvas, circlePath, circlePaint);
                    }
                    a(canvas);
                    {
                        final android.graphics.Paint tickPaint = a(looper, thinStrokePaint);
b(tickPaint, j[0]);
a(tickPaint, 4f);

a(tickPaint, android.graphics.Paint.Cap.ROUND);
a(tickPaint, android.graphics.Paint.Join.ROUND);

                        // tickMatrix is applied only after the disc is drawn, so the disc never
                        // gets its 50f step.
                        a(canvas, tickMatrix);
                        {
                            // Left open with three points: two segments and no closing edge back
                            // to (14.5, 25.8).
                            android.graphics.Path tickPath = c(looper); a(tickPath, 14.5f, 25.8f); c(tickPath, 23.4f, 24.6f); c(tickPath, 19, 9.3f); 

    a(tickPath, android.graphics.Path.FillType.WINDING);

                            a(canvas, tickPath, tickPaint);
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
