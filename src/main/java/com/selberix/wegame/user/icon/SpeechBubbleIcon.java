package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

/**
 * Bubble whose path follows the size of bounds rather than a fixed grid; at 124 by 77 every added
 * term below is zero.
 */
public class SpeechBubbleIcon extends Element {

    public SpeechBubbleIcon() {
        type = 3;

        width = 120;
        height = 93;

        bounds = new android.graphics.Rect();

        background = 0;

		colors = new int[] {
			0xff000000,
			0xff222222
		};
    }

    /**
     * Also needs args[2] as a Rect; it goes to scaleBounds() together with bounds before bounds' width and height
     * are read below.
     */
    @Override
    public void draw(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        final android.graphics.Rect targetBounds = (android.graphics.Rect) args[2];
        scaleBounds(targetBounds, bounds, baseWidth, baseHeight);
        android.graphics.Matrix groupOffset = newMatrix(looper); translate(groupOffset, -506, -141);
        // Cancels groupOffset exactly (-506 + 506, -141 + 141), so the path coordinates apply as
        // written.
        android.graphics.Matrix shapeOffset = newMatrix(looper); translate(shapeOffset, 506, 141);

        android.graphics.Paint fillPaint = newPaint(looper); setFlags(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(fillPaint, android.graphics.Paint.Style.FILL);

        // Draw
        save(canvas);
        {
            final android.graphics.Paint bubblePaint = copyPaint(looper, fillPaint);

setColor(bubblePaint, colors[0]);

            concat(canvas, groupOffset);
            {
                save(canvas);
                concat(canvas, shapeOffset);
                {
setColor(bubblePaint, colors[1]);

                    // The bubble stretches with the bounds; the arrow tip stays at the top edge
                    android.graphics.Path bubblePath = newPath(looper); moveTo(bubblePath, 71 + (bounds.width() - 124f) * (1), 9 + (bounds.height() - 77f) * (0)); lineTo(bubblePath, 79.4f + (bounds.width() - 124f) * (1), 0); lineTo(bubblePath, 89 + (bounds.width() - 124f) * (1), 9 + (bounds.height() - 77f) * (0)); lineTo(bubblePath, 114 + (bounds.width() - 124f) * (1), 9 + (bounds.height() - 77f) * (0)); cubicTo(bubblePath, 119.5f + (bounds.width() - 124f) * (1), 9 + (bounds.height() - 77f) * (0), 124 + (bounds.width() - 124f) * (1), 13.5f + (bounds.height() - 77f) * (0), 124 + (bounds.width() - 124f) * (1), 19 + (bounds.height() - 77f) * (0)); lineTo(bubblePath, 124 + (bounds.width() - 124f) * (1), 67 + (bounds.height() - 77f) * (1)); cubicTo(bubblePath, 124 + (bounds.width() - 124f) * (1), 72.5f + (bounds.height() - 77f) * (1), 119.5f + (bounds.width() - 124f) * (1), 77 + (bounds.height() - 77f) * (1), 114 + (bounds.width() - 124f) * (1), 77 + (bounds.height() - 77f) * (1)); lineTo(bubblePath, 10, 77 + (bounds.height() - 77f) * (1)); cubicTo(bubblePath, 4.5f, 77 + (bounds.height() - 77f) * (1), 0, 72.5f + (bounds.height() - 77f) * (1), 0, 67 + (bounds.height() - 77f) * (1)); lineTo(bubblePath, 0, 19 + (bounds.height() - 77f) * (0)); cubicTo(bubblePath, 0, 13.5f + (bounds.height() - 77f) * (0), 4.5f, 9 + (bounds.height() - 77f) * (0), 10, 9 + (bounds.height() - 77f) * (0)); lineTo(bubblePath, 71 + (bounds.width() - 124f) * (1), 9 + (bounds.height() - 77f) * (0)); close(bubblePath);

    // Example: with bounds at 224 by 100, x gains 100 and y gains 23, so the right edge moves to 224,
    // the tip to (179.4, 0) and the bottom to 100, while the left-side x values 0, 4.5 and 10 and
    // the top-side y values 0, 9, 13.5 and 19 never move. Only the bottom y values get the shift,
    // so the body grows to 91 tall and the arrow stays 9 tall.
    setFillType(bubblePath, android.graphics.Path.FillType.WINDING);

                    drawPath(canvas, bubblePath, bubblePaint);
}
                restore(canvas);
            }
        }
        restore(canvas);

        finish(looper);
    }

    /**
     * These values are all nonzero, so this always returns true; it would return false only if all
     * four were 0.
     */
    @Override
    public boolean getPadding(android.graphics.Rect rect) {
        rect.left = 28;
        rect.top = 27;
        rect.right = 28;
        rect.bottom = 17;
        return (rect.left | rect.top | rect.right | rect.bottom) != 0;
    }
}
