/*
 * Draws a 106×106 badge on the Canvas given as the first draw argument: a colors[0] disc, a
 * smaller colors[1] disc painted over it, and a heart outline stroked in colors[2] on top. Each
 * shape covers the one before it, so the drawing order decides what stays visible. draw ends by
 * passing the Looper from its second argument to finish.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class HeartBadgeIcon extends cn.elravo.svg.Element {
    public HeartBadgeIcon() {
        this.type = 0;
        this.width = 106;
        this.height = 106;
        this.background = 0;
        // Colours are read by index in draw(): colors[0] for the outer disc, colors[1] for the inner disc and
        // colors[2] for the heart outline.
        this.colors = new int[] {0xFFFF639E, 0xFFFFFFFF, 0xFFF51A6C};
    }

    @Override
    public void draw(Object... objects) {
        // draw needs at least two arguments, a Canvas and then a Looper; other types fail these
        // casts with a ClassCastException, and fewer than two arguments throw
        // ArrayIndexOutOfBoundsException.
        Canvas canvas = (Canvas) objects[0];
        Looper looper = (Looper) objects[1];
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
		// The disc has centre (53, 53) and radius 44, that is 53 - 9. Each quarter arc puts its
		// control points 24.3 units from its ends, about 0.552 of the radius, the usual cubic
		// approximation of a circle.
		moveTo(outerPath, 53.000000f, 97.000000f);
		cubicTo(outerPath, 28.700000f, 97.000000f, 9.000000f, 77.300000f, 9.000000f, 53.000000f);
		cubicTo(outerPath, 9.000000f, 28.700000f, 28.700000f, 9.000000f, 53.000000f, 9.000000f);
		cubicTo(outerPath, 77.300000f, 9.000000f, 97.000000f, 28.700000f, 97.000000f, 53.000000f);
		cubicTo(outerPath, 97.000000f, 77.300000f, 77.300000f, 97.000000f, 53.000000f, 97.000000f);
		close(outerPath);
		setFillType(outerPath, Path.FillType.WINDING);
		drawPath(canvas, outerPath, circlePaint);
		// circlePaint is reused for the inner disc, so this recolour must come after the outer
		// disc is drawn; done earlier, both discs would be colors[1].
		setColor(circlePaint, colors[1]);
		// inner disc
		Path innerPath = newPath(looper);
		moveTo(innerPath, 53.000000f, 89.000000f);
		// The radius is 36 (19.9 / 36 ≈ 0.553), so inside the radius-44 disc it leaves an 8-unit
		// ring of colors[0].
		cubicTo(innerPath, 72.900000f, 89.000000f, 89.000000f, 72.900000f, 89.000000f, 53.000000f);
		cubicTo(innerPath, 89.000000f, 33.100000f, 72.900000f, 17.000000f, 53.000000f, 17.000000f);
		cubicTo(innerPath, 33.100000f, 17.000000f, 17.000000f, 33.100000f, 17.000000f, 53.000000f);
		cubicTo(innerPath, 17.000000f, 72.900000f, 33.100000f, 89.000000f, 53.000000f, 89.000000f);
		close(innerPath);
		setFillType(innerPath, Path.FillType.EVEN_ODD);
		drawPath(canvas, innerPath, circlePaint);
		Paint heartPaint = copyPaint(looper, thinStrokePaint);
		setColor(heartPaint, colors[2]);
		// This overrides the 1-unit width inherited from thinStrokePaint. Half of the 4-unit
		// stroke lies outside the path, so the heart spans about x 31 to 75, inside the inner
		// disc's 17 to 89.
		setStrokeWidth(heartPaint, 4.000000f);
		setStrokeCap(heartPaint, Paint.Cap.ROUND);
		setStrokeJoin(heartPaint, Paint.Join.ROUND);
		// heart outline
		Path heartPath = newPath(looper);
		moveTo(heartPath, 62.400000f, 37.000000f);
		cubicTo(heartPath, 58.400000f, 37.000000f, 54.900000f, 39.400000f, 53.000000f, 42.900000f);
		cubicTo(heartPath, 51.200000f, 39.400000f, 47.700000f, 37.000000f, 43.600000f, 37.000000f);
		cubicTo(heartPath, 37.700000f, 37.000000f, 33.000000f, 42.000000f, 33.000000f, 48.100000f);
		cubicTo(heartPath, 33.000000f, 56.500000f, 39.300000f, 64.600000f, 51.900000f, 72.500f);
		lineTo(heartPath, 51.900000f, 72.500f);
		cubicTo(heartPath, 52.600000f, 72.900000f, 53.400000f, 72.900000f, 54.100000f, 72.500f);
		cubicTo(heartPath, 66.700000f, 64.400000f, 73.000000f, 56.300000f, 73.000000f, 48.100000f);
		cubicTo(heartPath, 73.000000f, 42.000000f, 68.300000f, 37.000000f, 62.400000f, 37.000000f);
		close(heartPath);
        drawPath(canvas, heartPath, heartPaint);

        finish(looper);
	}
}
