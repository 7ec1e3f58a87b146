/*
 * Draws the same back icon as BackPageIcon, a colors[0] disc under a colors[1] bracket and arrow.
 * Here the glyph is written in absolute coordinates, so no matrix or save and restore is needed.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class CircleBackIcon extends cn.elravo.svg.Element {
	public CircleBackIcon() {
		type = 0;
		width = 64;
		height = 64;
		background = 0;
		colors = new int[]{-2147483648, -1};
	}

	@Override
	public void draw(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Paint paint2 = newPaint(looper);
		setFlags(paint2, 389);
		setStyle(paint2, Paint.Style.FILL);
		Paint paint3 = newPaint(looper);
		setFlags(paint3, 389);
		setStyle(paint3, Paint.Style.STROKE);
		
		Paint paint1 = copyPaint(looper, paint2);
		setColor(paint1, colors[0]);
		Path path2 = newPath(looper);
		// Each quarter is a cubic whose handles sit 17.7 from its end point, which is 32 times the
		// usual circle constant of about 0.552; 14.3 is 32 minus 17.7.
		moveTo(path2, 32.0f, 0.0f);
		cubicTo(path2, 49.7f, 0.0f, 64.0f, 14.3f, 64.0f, 32.0f);
		cubicTo(path2, 64.0f, 49.7f, 49.7f, 64.0f, 32.0f, 64.0f);
		cubicTo(path2, 14.3f, 64.0f, 0.0f, 49.7f, 0.0f, 32.0f);
		cubicTo(path2, 0.0f, 14.3f, 14.3f, 0.0f, 32.0f, 0.0f);
		close(path2);
		drawPath(canvas, path2, paint1);
		Paint paint = copyPaint(looper, paint3);
		setColor(paint, colors[1]);
		setStrokeWidth(paint, 4.0f);
		setStrokeCap(paint, Paint.Cap.ROUND);
		setStrokeJoin(paint, Paint.Join.ROUND);
		Paint linePaint = copyPaint(looper, paint);
		Path path = newPath(looper);
		moveTo(path, 26.0f, 17.0f);
		lineTo(path, 42.1f, 17.0f);
		cubicTo(path, 43.7f, 17.0f, 45.0f, 18.5f, 45.0f, 20.5f);
		lineTo(path, 45.0f, 43.5f);
		cubicTo(path, 45.0f, 45.5f, 43.7f, 47.0f, 42.1f, 47.0f);
		lineTo(path, 26.0f, 47.0f);
		// moveTo starts a new subpath, so bracket, shaft and arrowhead share one drawPath call;
		// none is closed, so the stroke leaves each end open with a round cap.
		moveTo(path, 32.0f, 32.0f);
		lineTo(path, 18.0f, 32.0f);
		moveTo(path, 22.0f, 25.0f);
		lineTo(path, 15.0f, 32.0f);
		lineTo(path, 22.0f, 39.0f);
		drawPath(canvas, path, linePaint);
		finish(looper);
	}
}
