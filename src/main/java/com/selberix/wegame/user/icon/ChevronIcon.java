/*
 * Draws a 36 by 36 disc painted with a gradient and a thick tick with rounded ends, stroked in
 * colors[0], on top of it. initShaders() fills shaders[0] with the gradient; draw() scales it to
 * the grid and sets it on the disc's paint. draw() expects a Canvas in args[0] and a Looper in
 * args[1]. Its four translations net to zero, and the tick gets an extra save and a rotation of
 * its own.
 */
package com.selberix.wegame.user.icon;

import cn.elravo.svg.Element;

/**
 * Disc filled with the shaders[0] gradient and a tick on top, on the same 0..36 grid as the 36 in width and
 * height.
 */
public class ChevronIcon extends Element {

    public ChevronIcon() {
        type = 0;

        width = 36;
        height = 36;

        background = 0;

		colors = new int[] {
			0xffffffff
		};
    }

	/**
	 * draw() reads shaders[0], so shaders has to be filled here before the first draw; CLAMP keeps the end colors
	 * beyond the gradient's ends.
	 */
	@Override
	protected void initShaders() {
		// The gradient's end points (1, 0.5) and (0, 0.5) are unit values; the scale by 36 in
		// draw() turns them into (36, 18) and (0, 18), a level line across the middle of the disc.
		shaders = new android.graphics.Shader[] {
			createGradient(1, 0.5f, 0, 0.5f, new int[] { 0xfffc3066, 0xfffd5e5e }, new float[] { 0, 1 }, android.graphics.Shader.TileMode.CLAMP)
		};
	}

    @Override
    public void draw(Object... args) {
        final android.graphics.Canvas canvas = (android.graphics.Canvas) args[0];
        android.os.Looper looper = (android.os.Looper) args[1];

        // Constants
        android.graphics.Matrix outerOffset = newMatrix(looper); translate(outerOffset, -157, -522);
        // The offsets cancel: -157 + 80 + 77 + 0 = 0 in x and -522 + 397 + 122 + 3 = 0 in y, so
        // the disc sits on the 0..36 grid as written.
        android.graphics.Matrix groupOffset = newMatrix(looper); translate(groupOffset, 80, 397);
        android.graphics.Matrix innerOffset = newMatrix(looper); translate(innerOffset, 77, 122);
        android.graphics.Matrix shapeOffset = newMatrix(looper); translate(shapeOffset, 0, 3);
        // tickMatrix frames a 50-degree rotation between a shift by (19, 17.5) and the reverse
        // shift; the tick path below is written untilted, and only this matrix turns it.
        android.graphics.Matrix tickMatrix = newMatrix(looper); translate(tickMatrix, 19, 17.5f);
{ final android.graphics.Matrix pivotMatrix = tickMatrix; rotate(pivotMatrix, 50f); }        { final android.graphics.Matrix pivotMatrix = tickMatrix; translate(pivotMatrix, -19, -17.5f); }

        android.graphics.Paint fillPaint = newPaint(looper); setFlags(fillPaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(fillPaint, android.graphics.Paint.Style.FILL);
        final android.graphics.Paint strokePaint = newPaint(looper); setFlags(strokePaint, android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.DITHER_FLAG | android.graphics.Paint.SUBPIXEL_TEXT_FLAG | android.graphics.Paint.DEV_KERN_TEXT_FLAG); setStyle(strokePaint, android.graphics.Paint.Style.STROKE);
        final android.graphics.Paint thinStrokePaint = copyPaint(looper, strokePaint);
        setStrokeWidth(thinStrokePaint, 1f);

        // Draw
        save(canvas);
        concat(canvas, outerOffset);
        {
            save(canvas);
            concat(canvas, groupOffset);
            {
                save(canvas);
                concat(canvas, innerOffset);
                {
                    save(canvas);
                    concat(canvas, shapeOffset);
                    {
                        final android.graphics.Paint circlePaint = copyPaint(looper, fillPaint);

                        android.graphics.Path circlePath = newPath(looper); moveTo(circlePath, 18, 36); cubicTo(circlePath, 29, 36, 36, 29, 36, 18); cubicTo(circlePath, 36, 7, 29, 0, 18, 0); cubicTo(circlePath, 7, 0, 0, 7, 0, 18); cubicTo(circlePath, 0, 29, 7, 36, 18, 36); close(circlePath);

                        // Gradient spans the 36x36 circle
                        { final android.graphics.Matrix gradientMatrix = newMatrix(looper); translate(gradientMatrix, 0, 0); scale(gradientMatrix, 36, 36); setLocalMatrix(shaders[0], gradientMatrix); }
                        // The disc takes its color only from shaders[0], never from a colors entry.
                        setShader(circlePaint, shaders[0]);

    setFillType(circlePath, android.graphics.Path.FillType.EVEN_ODD);

                        drawPath(canvas, circlePath, circlePaint);
                    }
                    // This save() and the restore() after the tick form a fifth pair around
                    // tickMatrix, which keeps the number of saves equal to the number of restores.
                    save(canvas);
                    {
                        final android.graphics.Paint tickPaint = copyPaint(looper, thinStrokePaint);
setColor(tickPaint, colors[0]);
// The 4-unit width replaces the 1f taken over from thinStrokePaint; with ROUND cap and join, both
// ends and the bend at (23.4, 24.6) are rounded with a radius of 2.
setStrokeWidth(tickPaint, 4f);

setStrokeCap(tickPaint, android.graphics.Paint.Cap.ROUND);
setStrokeJoin(tickPaint, android.graphics.Paint.Join.ROUND);

                        concat(canvas, tickMatrix);
                        {
                            // The tick is an open three-point line: a short leg from (14.5, 25.8)
                            // to (23.4, 24.6), then a long leg up to (19, 9.3); with no close() it
                            // stays a V instead of becoming a triangle.
                            android.graphics.Path tickPath = newPath(looper); moveTo(tickPath, 14.5f, 25.8f); lineTo(tickPath, 23.4f, 24.6f); lineTo(tickPath, 19, 9.3f); 

    setFillType(tickPath, android.graphics.Path.FillType.WINDING);

                            drawPath(canvas, tickPath, tickPaint);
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
