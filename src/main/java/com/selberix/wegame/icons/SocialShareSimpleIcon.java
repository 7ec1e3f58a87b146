/*
 * Draws a 106×106 badge: a colors[0] disc, a colors[1] disc over it, and the outlines of a thumb
 * and a narrow rounded bar stroked in colors[2] with no fill, so the inner disc shows through
 * them. The glyph paths use local coordinates that draw shifts by (34, 35) between save and
 * restore on the canvas, leaving the discs unshifted. The paths and shift match SocialShareIcon,
 * which adds fills and a separate outline colour.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class SocialShareSimpleIcon extends cn.elravo.svg.Element {
    public SocialShareSimpleIcon() {
        this.type = 0;
        this.width = 106;
        this.height = 106;
        this.background = 0;
        // Same colours as HeartBadgeIcon: colors[0] for the outer disc, colors[1] for the inner disc, and
        // colors[2] for both thumb and sleeve outlines.
        this.colors = new int[] {0xFFFF639E, 0xFFFFFFFF, 0xFFF51A6C};
    }

    @Override
    public void draw(Object... objects) {
        // draw needs at least two arguments, a Canvas and then a Looper; other types fail these
        // casts, and a shorter array throws ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) objects[0];
        Looper looper = (Looper) objects[1];
		Matrix offsetMatrix = newMatrix(looper);
		// The glyphs span about x 0.7 to 38 and y -0.2 to 36 in local units. Adding (34, 35)
		// centres them near (53, 53), the middle of the discs.
		translate(offsetMatrix, 34.000000f, 35.000000f);
		Paint fillPaint = newPaint(looper);
		setFlags(fillPaint, 0x185);
		setStyle(fillPaint, Paint.Style.FILL);
		Paint strokePaint = newPaint(looper);
		setFlags(strokePaint, 0x185);
		setStyle(strokePaint, Paint.Style.STROKE);
		Paint thinStrokePaint = copyPaint(looper, strokePaint);
		setStrokeWidth(thinStrokePaint, 1.000000f);
		Paint circlePaint = copyPaint(looper, fillPaint);
		setColor(circlePaint, colors[0]);
		// outer disc
		Path outerPath = newPath(looper);
		moveTo(outerPath, 53.000000f, 97.000000f);
		cubicTo(outerPath, 28.700000f, 97.000000f, 9.000000f, 77.300000f, 9.000000f, 53.000000f);
		cubicTo(outerPath, 9.000000f, 28.700000f, 28.700000f, 9.000000f, 53.000000f, 9.000000f);
		cubicTo(outerPath, 77.300000f, 9.000000f, 97.000000f, 28.700000f, 97.000000f, 53.000000f);
		cubicTo(outerPath, 97.000000f, 77.300000f, 77.300000f, 97.000000f, 53.000000f, 97.000000f);
		close(outerPath);
		setFillType(outerPath, Path.FillType.WINDING);
		drawPath(canvas, outerPath, circlePaint);
		// circlePaint paints both discs, so it must be recoloured only after the outer disc has
		// been drawn.
		setColor(circlePaint, colors[1]);
		// inner disc
		Path innerPath = newPath(looper);
		moveTo(innerPath, 53.000000f, 89.000000f);
		cubicTo(innerPath, 72.900000f, 89.000000f, 89.000000f, 72.900000f, 89.000000f, 53.000000f);
		cubicTo(innerPath, 89.000000f, 33.100000f, 72.900000f, 17.000000f, 53.000000f, 17.000000f);
		cubicTo(innerPath, 33.100000f, 17.000000f, 17.000000f, 33.100000f, 17.000000f, 53.000000f);
		cubicTo(innerPath, 17.000000f, 72.900000f, 33.100000f, 89.000000f, 53.000000f, 89.000000f);
		close(innerPath);
		setFillType(innerPath, Path.FillType.EVEN_ODD);
		drawPath(canvas, innerPath, circlePaint);
		// This pairs with restore(canvas) after the sleeve. Keep the offsetMatrix call and both glyph
		// draws between the two.
		save(canvas);
		// This copy overrides thinStrokePaint's 1-unit width with 3. The round caps and joins give
		// both outlines rounded corners and ends.
		Paint iconStrokePaint = copyPaint(looper, thinStrokePaint);
		setColor(iconStrokePaint, colors[2]);
		setStrokeWidth(iconStrokePaint, 3.000000f);
		setStrokeCap(iconStrokePaint, Paint.Cap.ROUND);
		setStrokeJoin(iconStrokePaint, Paint.Join.ROUND);
		concat(canvas, offsetMatrix);
		// One paint draws both outlines, so the thumb and sleeve always share colour and width; a
		// different look for the sleeve needs a second copy.
		Paint outlinePaint = copyPaint(looper, iconStrokePaint);
		// thumb outline
		Path thumbPath = newPath(looper);
		moveTo(thumbPath, 26.100000f, 12.300000f);
		lineTo(thumbPath, 28.000000f, 12.200000f);
		cubicTo(thumbPath, 29.300000f, 12.200000f, 30.700000f, 12.100000f, 32.000000f, 12.100000f);
		cubicTo(thumbPath, 32.900000f, 12.100000f, 33.800000f, 12.200000f, 34.700000f, 12.400000f);
		cubicTo(thumbPath, 36.900000f, 12.800000f, 38.300000f, 14.800000f, 38.000000f, 16.800000f);
		cubicTo(thumbPath, 37.400000f, 20.100000f, 36.900000f, 23.300000f, 36.300000f, 26.600000f);
		cubicTo(thumbPath, 36.100000f, 27.900000f, 35.900000f, 29.200000f, 35.500000f, 30.500000f);
		cubicTo(thumbPath, 34.500000f, 33.600000f, 32.100000f, 35.400000f, 28.600000f, 35.900000f);
		cubicTo(thumbPath, 27.000000f, 36.100000f, 25.400000f, 36.000000f, 23.800000f, 35.800000f);
		cubicTo(thumbPath, 19.500000f, 35.500000f, 14.900000f, 34.500000f, 10.000000f, 32.900000f);
		// This straight edge at x = 10 is also the sleeve's right side, so the two outlines
		// overlap along it.
		lineTo(thumbPath, 10.000000f, 15.700f);
		cubicTo(thumbPath, 13.800000f, 12.200000f, 16.100000f, 10.100000f, 16.800000f, 9.400f);
		cubicTo(thumbPath, 18.200000f, 8.100000f, 19.000000f, 6.600000f, 19.300000f, 4.800f);
		cubicTo(thumbPath, 19.400000f, 4.000000f, 19.500000f, 3.100000f, 19.700000f, 2.200f);
		cubicTo(thumbPath, 19.700000f, 2.000000f, 19.700000f, 1.800000f, 19.800000f, 1.700f);
		cubicTo(thumbPath, 20.400000f, 0.300000f, 21.500000f, -0.200f, 23.000000f, 0.100f);
		cubicTo(thumbPath, 26.200000f, 0.700000f, 28.200000f, 3.200000f, 27.900000f, 6.200f);
		cubicTo(thumbPath, 27.800000f, 7.400000f, 27.300000f, 8.500000f, 27.000000f, 9.600f);
		cubicTo(thumbPath, 26.700000f, 10.500000f, 26.400000f, 11.400000f, 26.100000f, 12.300f);
		close(thumbPath);
		drawPath(canvas, thumbPath, outlinePaint);	// drawPath
		// sleeve rectangle with rounded corners
		Path sleevePath = newPath(looper);
		// The sleeve is a rectangle from (0.7, 12.9) to (10, 35.1), 9.3 wide and 22.2 tall, with
		// corners of radius 2.5. After the shift it spans x 34.7 to 44.
		moveTo(sleevePath, 0.700000f, 15.400000f);
		cubicTo(sleevePath, 0.700000f, 14.000000f, 1.800000f, 12.900000f, 3.200000f, 12.900000f);
		lineTo(sleevePath, 7.500000f, 12.900000f);
		cubicTo(sleevePath, 8.900000f, 12.900000f, 10.000000f, 14.000000f, 10.000000f, 15.400000f);
		lineTo(sleevePath, 10.000000f, 32.600000f);
		cubicTo(sleevePath, 10.000000f, 34.000000f, 8.900000f, 35.100000f, 7.500000f, 35.100000f);
		lineTo(sleevePath, 3.200000f, 35.100000f);
		cubicTo(sleevePath, 1.800000f, 35.100000f, 0.700000f, 34.000000f, 0.700000f, 32.600000f);
		lineTo(sleevePath, 0.700000f, 15.400000f);
		close(sleevePath);
		drawPath(canvas, sleevePath, outlinePaint);
		restore(canvas);

		finish(looper);
	}
}
