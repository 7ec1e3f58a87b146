/*
 * Strokes one 1-unit line in colors[0] across a 46 by 101 box, from bottom left (1.8, 100.2) to
 * top right (44.2, 0).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class DiagonalLineIcon extends cn.elravo.svg.Element {
	public DiagonalLineIcon() {
		type = 0;
		width = 46;
		height = 101;
		background = 0;
		colors = new int[]{-5788485};
	}

	@Override
	public void draw(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = newMatrix(looper);
		// The three translations nest and cancel, since x is -350 + 158 + 192 = 0 and y is -541 +
		// 532 + 9 = 0, so the line lands at its path coordinates. Each concat gets its own save,
		// undone by the three restores below.
		translate(matrix, -350.0f, -541.0f);
		Matrix paint = newMatrix(looper);
		translate(paint, 158.0f, 532.0f);
		Matrix innerMatrix = newMatrix(looper);
		translate(innerMatrix, 192.0f, 9.0f);
		Paint paint2 = newPaint(looper);
		setFlags(paint2, 389);
		setStyle(paint2, Paint.Style.STROKE);
		Paint thinPaint = copyPaint(looper, paint2);
		setStrokeWidth(thinPaint, 1.0f);
		save(canvas);
		Paint paint3 = copyPaint(looper, thinPaint);
		setColor(paint3, colors[0]);
		concat(canvas, matrix);
		save(canvas);
		concat(canvas, paint);
		save(canvas);
		concat(canvas, innerMatrix);
		Paint paint4 = copyPaint(looper, paint3);
		Path path2 = newPath(looper);
		moveTo(path2, 1.8f, 100.2f);
		lineTo(path2, 44.2f, 0.0f);
		drawPath(canvas, path2, paint4);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(looper);
	}
}
