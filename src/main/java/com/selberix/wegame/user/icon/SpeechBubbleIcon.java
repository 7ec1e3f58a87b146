package com.selberix.wegame.user.icon;

import cn.elravo.svg.e;

/**
 * Bubble whose path follows the size of i_3 rather than a fixed grid; at 124 by 77 every added
 * term below is zero.
 */
public class SpeechBubbleIcon extends e {

    public SpeechBubbleIcon() {
        p_2 = 3;

        g = 120;
        h = 93;

        i_3 = new android.graphics.Rect();

        s = 0;

		j = new int[] {
			0xff000000,
			0xff222222
		};
    }

    /**
     * Also needs args[2] as a Rect; it goes to a() together with i_3 before i_3's width and height
     * are read below.
     */
    @Override
    public void a(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        final android.graphics.Rect targetBounds = (android.graphics.Rect) args[2];
        a(targetBounds, i_3, q, r);
        android.graphics.Matrix groupOffset = d(looper); a(groupOffset, -506, -141);
        // Cancels groupOffset exactly (-506 + 506, -141 + 141), so the path coordinates apply as
        // written.
        android.graphics.Matrix shapeOffset = d(looper); a(shapeOffset, 506, 141);

        android.graphics.Paint fillPaint = b(looper); a(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); a(fillPaint, android.graphics.Paint.Style.FILL);

        // Draw
        a(canvas);
        {
            final android.graphics.Paint bubblePaint = a(looper, fillPaint);

b(bubblePaint, j[0]);

            a(canvas, groupOffset);
            {
                a(canvas);
                a(canvas, shapeOffset);
                {
b(bubblePaint, j[1]);

                    // The bubble stretches with the bounds; the arrow tip stays at the top edge
                    android.graphics.Path bubblePath = c(looper); a(bubblePath, 71 + (i_3.width() - 124f) * (1), 9 + (i_3.height() - 77f) * (1)); c(bubblePath, 79.4f + (i_3.width() - 124f) * (1), 0); c(bubblePath, 89 + (i_3.width() - 124f) * (1), 9 + (i_3.height() - 77f) * (1)); c(bubblePath, 114 + (i_3.width() - 124f) * (1), 9 + (i_3.height() - 77f) * (1)); a(bubblePath, 119.5f + (i_3.width() - 124f) * (1), 9 + (i_3.height() - 77f) * (1), 124 + (i_3.width() - 124f) * (1), 13.5f + (i_3.height() - 77f) * (1), 124 + (i_3.width() - 124f) * (1), 19 + (i_3.height() - 77f) * (1)); c(bubblePath, 124 + (i_3.width() - 124f) * (1), 67 + (i_3.height() - 77f) * (1)); a(bubblePath, 124 + (i_3.width() - 124f) * (1), 72.5f + (i_3.height() - 77f) * (1), 119.5f + (i_3.width() - 124f) * (1), 77 + (i_3.height() - 77f) * (1), 114 + (i_3.width() - 124f) * (1), 77 + (i_3.height() - 77f) * (1)); c(bubblePath, 10, 77 + (i_3.height() - 77f) * (1)); a(bubblePath, 4.5f, 77 + (i_3.height() - 77f) * (1), 0, 72.5f + (i_3.height() - 77f) * (1), 0, 67 + (i_3.height() - 77f) * (1)); c(bubblePath, 0, 19 + (i_3.height() - 77f) * (1)); a(bubblePath, 0, 13.5f + (i_3.height() - 77f) * (1), 4.5f, 9 + (i_3.height() - 77f) * (1), 10, 9 + (i_3.height() - 77f) * (1)); c(bubblePath, 71 + (i_3.width() - 124f) * (1), 9 + (i_3.height() - 77f) * (1)); a(bubblePath);

    // Example: with i_3 at 224 by 100, x gains 100 and y gains 23, so the right edge moves to 224,
    // the tip to (179.4, 0) and the bottom to 100, while the left-side x values 0, 4.5 and 10
    // never move. Every y except the tip's 0 gets the same shift, so the body stays 68 tall and
    // only the arrow grows.
    a(bubblePath, android.graphics.Path.FillType.WINDING);

                    a(canvas, bubblePath, bubblePaint);
}
                b(canvas);
            }
        }
        b(canvas);

        e(looper);
    }

    /**
     * These values are all nonzero, so this always returns true; it would return false only if all
     * four were 0.
     */
    @Override
    public boolean a(android.graphics.Rect rect) {
        rect.left = 28;
        rect.top = 27;
        rect.right = 28;
        rect.bottom = 17;
        return (rect.left | rect.top | rect.right | rect.bottom) != 0;
    }
}
