/*
 * Draws a 36 by 36 badge: a disc filled with colors[0] and a thin ring stroked in colors[1] over
 * its rim. The constructor sets the size and the two colors. draw() takes a Canvas from args[0]
 * and a Looper from args[1] and builds its matrices and paints through the Element helpers. It
 * then stacks five translations, draws the disc and then the ring, unwinds with matching restores
 * and ends with finish(looper).
 */
package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

/**
 * Badge built from a disc path and a ring path, both laid out on a 0..36 grid that matches the 36
 * stored in width and height.
 */
public class BadgeIcon extends Element {

    public BadgeIcon() {
        type = 0;

        width = 36;
        height = 36;

        background = 0;

		colors = new int[] {
			0xfff0f2f7,
			0xffa7acbb
		};
    }

    @Override
    public void draw(Object... args) {
        // With fewer than two args, or args of other types, draw() fails here with an
        // ArrayIndexOutOfBoundsException or a ClassCastException before anything is drawn.
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = newMatrix(looper); translate(outerOffset, -387, -606);
        // The five offsets cancel out: x is -387 + 80 + 77 + 230 + 0 = 0 and y is -606 + 397 + 122
        // + 84 + 3 = 0, so both paths land on the 0..36 grid unshifted; changing any one value
        // moves the whole badge.
        android.graphics.Matrix groupOffset = newMatrix(looper); translate(groupOffset, 80, 397);
        android.graphics.Matrix innerOffset = newMatrix(looper); translate(innerOffset, 77, 122);
        android.graphics.Matrix badgeOffset = newMatrix(looper); translate(badgeOffset, 230, 84);
        android.graphics.Matrix shapeOffset = newMatrix(looper); translate(shapeOffset, 0, 3);

        android.graphics.Paint fillPaint = newPaint(looper); setFlags(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(fillPaint, android.graphics.Paint.Style.FILL);
        final android.graphics.Paint strokePaint = newPaint(looper); setFlags(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = copyPaint(looper, strokePaint);
        setStrokeWidth(thinStrokePaint, 1f);

        // Draw
        save(canvas);
        concat(canvas, outerOffset);
        {
            // Each save() below pairs with one restore() in reverse order, five in all, one for
            // each concat().
            save(canvas);
            concat(canvas, groupOffset);
            {
                save(canvas);
                concat(canvas, innerOffset);
                {
                    save(canvas);
                    concat(canvas, badgeOffset);
                    {
                        save(canvas);
                        concat(canvas, shapeOffset);
                        {
                            final android.graphics.Paint colorPaint = copyPaint(looper, fillPaint);
							// colors[0] colors the disc and colors[1] the ring, so the order of the
							// constructor's array matters.
							setColor(colorPaint, colors[0]);
							final android.graphics.Paint circlePaint = copyPaint(looper, colorPaint);

                            // Four cubic arcs through (36, 18), (18, 0) and (0, 18) close a circle
                            // of radius 18 centred on (18, 18), which fills the whole grid.
                            android.graphics.Path circlePath = newPath(looper); moveTo(circlePath, 18, 36); cubicTo(circlePath, 29, 36, 36, 29, 36, 18); cubicTo(circlePath, 36, 7, 29, 0, 18, 0); cubicTo(circlePath, 7, 0, 0, 7, 0, 18); cubicTo(circlePath, 0, 29, 7, 36, 18, 36); close(circlePath); setFillType(circlePath, android.graphics.Path.FillType.EVEN_ODD);

                            drawPath(canvas, circlePath, circlePaint);
                        }
                        {
                            final android.graphics.Paint ringPaint = copyPaint(looper, thinStrokePaint);
							setColor(ringPaint, colors[1]);
							setStrokeWidth(ringPaint, 1f);

                            // The ring's radius is 17.5, half a unit inside the disc's, so with
                            // the 1-unit stroke its outer edge reaches 18 and sits on the disc's
                            // rim instead of spilling past 36.
                            android.graphics.Path ringPath = newPath(looper); moveTo(ringPath, 18, 35.5f); cubicTo(ringPath, 28.7f, 35.5f, 35.5f, 28.7f, 35.5f, 18); cubicTo(ringPath, 35.5f, 7.3f, 28.7f, 0.5f, 18, 0.5f); cubicTo(ringPath, 7.3f, 0.5f, 0.5f, 7.3f, 0.5f, 18); cubicTo(ringPath, 0.5f, 28.7f, 7.3f, 35.5f, 18, 35.5f); close(ringPath);

                            drawPath(canvas, ringPath, ringPaint);
                        }
                        restore(canvas);
                    }
                    restore(canvas);
                }
                restore(canvas);
            }
            restore(canvas);
        }
        restore(canvas);

        finish(looper);
    }
}
