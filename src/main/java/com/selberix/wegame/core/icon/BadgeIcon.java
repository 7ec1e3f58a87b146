/*
 * Paints a filled disc with a mark of several parts over it on a transparent 72 by 72 box. draw
 * takes the Canvas and Looper from its arguments and pushes four translations onto the canvas. It
 * then fills the disc, gives the same paint a new colour and fills the mark with the even-odd
 * rule. Last, it pops all four layers and calls finish. The disc has to be filled first, because
 * the mark is drawn over it.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * Draws a disc in colors[0] with a mark in colors[1] on top, within 72 by 72; width and height are 72, the same
 * extent the first outline spans.
 */
public class BadgeIcon extends cn.elravo.svg.Element {

	public BadgeIcon() {
		type = 0;
		width = 72;
		height = 72;
		background = 0;
		// ARGB colours read by index as colors[0] and colors[1], so both entries must stay. The 0xcc alpha
		// gives the second 204 of 255, about 80% opacity.
		colors=new int[]{0xffedf1fa,0xcc606672};
	}

	@Override
	public void draw(Object... params) {
		// params[0] must be a Canvas and params[1] a Looper. With fewer arguments the read throws,
		// and with other types the cast throws.
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];

		Matrix matrix = newMatrix(looper);
		// The four translations cancel out. In x, -476 + 65 + 107 + 304 = 0, and in y, -778 + 254
		// + 524 + 0 = 0, so after all four concats the paths land at 0..72 in the icon's own box.
		translate(matrix, -476.0f, -778.0f);
		Matrix matrix1 = newMatrix(looper);
		translate(matrix1, 65.0f, 254.0f);
		Matrix matrix2 = newMatrix(looper);
		translate(matrix2, 107.0f, 524.0f);
		Matrix matrix3 = newMatrix(looper);
		translate(matrix3, 304.0f, 0.0f);
		Paint p = newPaint(looper);
		setFlags(p, 389);
		setStyle(p, Paint.Style.FILL);
		// Each save is paired with a concat, so every matrix stays pushed until its matching
		// restore at the end.
		save(canvas);
		concat(canvas, matrix);
		save(canvas);
		concat(canvas, matrix1);
		save(canvas);
		concat(canvas, matrix2);
		save(canvas);
		concat(canvas, matrix3);
		// This one paint object is given colors[0] here and colors[1] further down, so the disc must be
		// drawn before that second call.
		Paint paint = copyPaint(looper, p);
		setColor(paint, colors[0]);
		Path path = newPath(looper);
		// Four cubics from (36, 0) trace a circle of radius 36 about (36, 36). The control offset
		// of 19.9 is 0.553 of the radius, the usual factor for approximating a quarter circle.
		moveTo(path, 36.0f, 0.0f);
		cubicTo(path, 55.9f, 0.0f, 72.0f, 16.1f, 72.0f, 36.0f);
		cubicTo(path, 72.0f, 55.9f, 55.9f, 72.0f, 36.0f, 72.0f);
		cubicTo(path, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
		cubicTo(path, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
		close(path);
		drawPath(canvas, path, paint);
		setColor(paint, colors[1]);
		Path path1 = newPath(looper);
		// path1 holds three closed subpaths: a large outline, a second outline starting at (15.2,
		// 27) and a small round one starting at (18.5, 16). One drawPath call fills all three.
		moveTo(path1, 61.1f, 25.6f);
		cubicTo(path1, 61.1f, 25.6f, 59.5f, 13.6f, 33.3f, 21.1f);
		cubicTo(path1, 33.9f, 20.0f, 34.4f, 19.0f, 34.9f, 17.8f);
		lineTo(path1, 28.4f, 16.0f);
		cubicTo(path1, 28.4f, 16.0f, 25.7f, 24.6f, 21.0f, 28.7f);
		cubicTo(path1, 21.0f, 28.7f, 25.6f, 31.3f, 25.5f, 31.2f);
		cubicTo(path1, 26.8f, 30.0f, 27.9f, 28.7f, 29.0f, 27.3f);
		cubicTo(path1, 30.1f, 26.9f, 31.1f, 26.4f, 32.1f, 26.0f);
		cubicTo(path1, 30.8f, 28.2f, 28.9f, 31.5f, 26.9f, 33.5f);
		lineTo(path1, 29.7f, 35.9f);
		cubicTo(path1, 29.7f, 35.9f, 31.6f, 34.1f, 33.6f, 32.0f);
		lineTo(path1, 36.0f, 32.0f);
		lineTo(path1, 36.0f, 36.0f);
		lineTo(path1, 26.8f, 36.0f);
		lineTo(path1, 26.8f, 39.2f);
		lineTo(path1, 36.0f, 39.2f);
		lineTo(path1, 36.0f, 47.0f);
		cubicTo(path1, 35.9f, 47.0f, 35.7f, 47.0f, 35.6f, 47.0f);
		cubicTo(path1, 34.6f, 46.9f, 33.0f, 46.7f, 32.4f, 45.8f);
		cubicTo(path1, 31.7f, 44.6f, 32.2f, 42.4f, 32.3f, 41.1f);
		lineTo(path1, 26.0f, 41.1f);
		lineTo(path1, 25.7f, 41.2f);
		cubicTo(path1, 25.7f, 41.2f, 23.4f, 51.5f, 32.4f, 51.3f);
		cubicTo(path1, 40.8f, 51.5f, 45.6f, 49.0f, 48.0f, 47.2f);
		lineTo(path1, 48.9f, 50.6f);
		lineTo(path1, 54.0f, 48.4f);
		lineTo(path1, 50.6f, 39.9f);
		lineTo(path1, 46.3f, 41.2f);
		lineTo(path1, 47.1f, 44.1f);
		cubicTo(path1, 46.0f, 44.9f, 44.8f, 45.6f, 43.5f, 46.0f);
		lineTo(path1, 43.5f, 39.2f);
		lineTo(path1, 52.4f, 39.2f);
		lineTo(path1, 52.4f, 36.0f);
		lineTo(path1, 43.5f, 36.0f);
		lineTo(path1, 43.5f, 32.0f);
		lineTo(path1, 52.4f, 32.0f);
		lineTo(path1, 52.4f, 28.7f);
		lineTo(path1, 36.5f, 28.7f);
		cubicTo(path1, 37.7f, 27.3f, 38.6f, 26.1f, 38.8f, 25.2f);
		lineTo(path1, 36.0f, 24.5f);
		cubicTo(path1, 47.9f, 20.2f, 54.6f, 21.0f, 54.5f, 27.9f);
		lineTo(path1, 54.5f, 46.4f);
		cubicTo(path1, 54.5f, 46.4f, 55.2f, 52.7f, 48.0f, 52.2f);
		lineTo(path1, 44.0f, 51.4f);
		lineTo(path1, 43.1f, 55.1f);
		cubicTo(path1, 43.1f, 55.1f, 60.0f, 60.0f, 61.5f, 47.0f);
		cubicTo(path1, 62.9f, 33.9f, 61.1f, 25.6f, 61.1f, 25.6f);
		close(path1);
		moveTo(path1, 15.2f, 27.0f);
		cubicTo(path1, 19.3f, 30.0f, 19.6f, 30.3f, 22.4f, 33.0f);
		cubicTo(path1, 24.6f, 35.2f, 24.3f, 38.1f, 23.0f, 42.0f);
		cubicTo(path1, 21.8f, 45.8f, 22.1f, 44.4f, 17.1f, 55.0f);
		lineTo(path1, 10.0f, 50.6f);
		cubicTo(path1, 10.0f, 50.6f, 18.0f, 43.4f, 19.6f, 40.2f);
		cubicTo(path1, 21.4f, 36.7f, 17.7f, 34.9f, 17.7f, 34.9f);
		lineTo(path1, 12.2f, 31.5f);
		lineTo(path1, 15.2f, 27.0f);
		close(path1);
		moveTo(path1, 18.5f, 16.0f);
		cubicTo(path1, 20.3f, 16.0f, 22.0f, 17.1f, 22.7f, 18.8f);
		cubicTo(path1, 23.4f, 20.5f, 23.0f, 22.4f, 21.7f, 23.7f);
		cubicTo(path1, 20.4f, 25.0f, 18.5f, 25.4f, 16.8f, 24.7f);
		cubicTo(path1, 15.1f, 24.0f, 14.0f, 22.3f, 14.0f, 20.5f);
		cubicTo(path1, 14.0f, 19.3f, 14.5f, 18.2f, 15.3f, 17.3f);
		cubicTo(path1, 16.2f, 16.5f, 17.3f, 16.0f, 18.5f, 16.0f);
		close(path1);
		// With even-odd filling, any area covered by two of these subpaths is left unpainted, so
		// the disc shows through there.
		setFillType(path1, Path.FillType.EVEN_ODD);
		drawPath(canvas, path1, paint);
		// There is one call here for each save(canvas) call above. Keep the counts equal.
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(looper);
	}

}
