/*
 * Strokes two crossing diagonals in colors[0] on a 56 by 56 element, 4 units wide with round caps
 * and joins. The second line reuses the first line's coordinates through a mirror matrix. Each
 * matrix is applied by a concat inside its own save, and the restores at the end undo them all.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class SpinnerIcon extends cn.elravo.svg.Element {
	public SpinnerIcon() {
		type = 0;
		width = 56;
		height = 56;
		background = 0;
		colors = new int[]{-1};
	}

	@Override
	public void draw(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = newMatrix(looper);
		// The first three translations cancel, since x is -20 + 0 + 20 = 0 and y is -56 + 40 + 16
		// = 0, so only the (15, 15) shift remains and the first line runs from (15, 15) to (40.5,
		// 40.5).
		translate(matrix, -20.0f, -56.0f);
		Matrix matrix1 = newMatrix(looper);
		translate(matrix1, 0.0f, 40.0f);
		Matrix paint4 = newMatrix(looper);
		translate(paint4, 20.0f, 16.0f);
		Matrix paint2 = newMatrix(looper);
		translate(paint2, 15.0f, 15.0f);
		// mirrors the second stroke horizontally around its center
		Matrix mirrorMatrix = newMatrix(looper);
		// Flipping about x = 12.7 maps x to 25.4 - x, so the second line runs from (25.4, 0) to
		// (-0.1, 25.5) before the (15, 15) shift, crossing the first near the middle.
		translate(mirrorMatrix, 12.7f, 12.7f);
		scale(mirrorMatrix, -1.0f, 1.0f);
		translate(mirrorMatrix, -12.7f, -12.7f);
		Paint paint5 = newPaint(looper);
		setFlags(paint5, 389);
		setStyle(paint5, Paint.Style.STROKE);
		Paint paint = copyPaint(looper, paint5);
		setStrokeWidth(paint, 1.0f);
		save(canvas);
		concat(canvas, matrix);
		save(canvas);
		concat(canvas, matrix1);
		save(canvas);
		concat(canvas, paint4);
		save(canvas);
		Paint strokePaint = copyPaint(looper, paint);
		setColor(strokePaint, colors[0]);
		setStrokeWidth(strokePaint, 4.0f);
		setStrokeCap(strokePaint, Paint.Cap.ROUND);
		setStrokeJoin(strokePaint, Paint.Join.ROUND);
		concat(canvas, paint2);
		Paint paint3 = copyPaint(looper, strokePaint);
		Path path2 = newPath(looper);
		moveTo(path2, 0.0f, 0.0f);
		lineTo(path2, 25.5f, 25.5f);
		drawPath(canvas, path2, paint3);
		save(canvas);
		concat(canvas, mirrorMatrix);
		Path path = newPath(looper);
		moveTo(path, 0.0f, 0.0f);
		lineTo(path, 25.5f, 25.5f);
		drawPath(canvas, path, paint3);
		// There are five calls here, one for each single-argument save(canvas) above; keep the counts
		// equal when adding a level.
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(looper);
	}
}
