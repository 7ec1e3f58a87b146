/*
 * Draws a 64 by 64 icon: a disc filled with colors[0], then a bracket open to the left with a
 * left-pointing arrow through it, stroked 4 units wide in colors[1] with round caps and joins. The
 * disc uses the element's own coordinates. Only the glyph is shifted by (15, 17), through a save,
 * concat and restore placed around it.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackPageIcon extends cn.elravo.svg.Element {
	/**
	 * Fixes the size at 64 by 64 and a two-entry colors array: draw reads index 0 for the disc and
	 * index 1 for the strokes.
	 */
	public BackPageIcon() {
		type = 0;
		width = 64;
		height = 64;
		background = 0;
		colors = new int[]{-2147483648, -1};
	}

	@Override
	public void draw(Object... args) {
		// args must hold a Canvas followed by a Looper; any other types or fewer entries throw
		// when cast or indexed.
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = newMatrix(looper);
		translate(matrix, 15.0f, 17.0f);
		Paint paint3 = newPaint(looper);
		setFlags(paint3, 389);
		setStyle(paint3, Paint.Style.FILL);
		Paint paint4 = newPaint(looper);
		setFlags(paint4, 389);
		setStyle(paint4, Paint.Style.STROKE);
		Paint paint = copyPaint(looper, paint4);
		setStrokeWidth(paint, 1.0f);
		Paint fillPaint = copyPaint(looper, paint3);
		setColor(fillPaint, colors[0]);
		Path path3 = newPath(looper);
		// This is the same radius-32 circle as CircleBackIcon, drawn before concat(canvas, matrix) so
		// the offset doesn't apply to it.
		moveTo(path3, 32.0f, 0.0f);
		cubicTo(path3, 49.7f, 0.0f, 64.0f, 14.3f, 64.0f, 32.0f);
		cubicTo(path3, 64.0f, 49.7f, 49.7f, 64.0f, 32.0f, 64.0f);
		cubicTo(path3, 14.3f, 64.0f, 0.0f, 49.7f, 0.0f, 32.0f);
		cubicTo(path3, 0.0f, 14.3f, 14.3f, 0.0f, 32.0f, 0.0f);
		close(path3);
		drawPath(canvas, path3, fillPaint);
		save(canvas);
		Paint paint5 = copyPaint(looper, paint);
		setColor(paint5, colors[1]);
		setStrokeWidth(paint5, 4.0f);
		setStrokeCap(paint5, Paint.Cap.ROUND);
		setStrokeJoin(paint5, Paint.Join.ROUND);
		concat(canvas, matrix);
		Paint linePaint = copyPaint(looper, paint5);
		Path path2 = newPath(looper);
		// Shifted by (15, 17), this bracket runs from (26, 17) to (45, 47), where CircleBackIcon
		// draws it without a matrix: 11 + 15 = 26 and 27.1 + 15 = 42.1.
		moveTo(path2, 11.0f, 0.0f);
		lineTo(path2, 27.1f, 0.0f);
		cubicTo(path2, 28.7f, 0.0f, 30.0f, 1.5f, 30.0f, 3.5f);
		lineTo(path2, 30.0f, 26.5f);
		cubicTo(path2, 30.0f, 28.5f, 28.7f, 30.0f, 27.1f, 30.0f);
		lineTo(path2, 11.0f, 30.0f);
		drawPath(canvas, path2, linePaint);
		Path path = newPath(looper);
		moveTo(path, 17.0f, 15.0f);
		lineTo(path, 3.0f, 15.0f);
		drawPath(canvas, path, linePaint);
		Path path4 = newPath(looper);
		moveTo(path4, 7.0f, 8.0f);
		lineTo(path4, 0.0f, 15.0f);
		lineTo(path4, 7.0f, 22.0f);
		setFillType(path4, Path.FillType.WINDING);
		drawPath(canvas, path4, linePaint);
		restore(canvas);
		finish(looper);
	}
}
