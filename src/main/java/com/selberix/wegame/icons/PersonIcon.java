/*
 * Fills, in colors[0], a head, a shoulder shape and a small plus sign, all shifted by (10, 7)
 * inside an outer save and restore. The plus is one 14 by 4 rounded bar drawn twice. Each copy
 * sits inside its own save, concat and restore, with a matrix that turns it about the bar's centre
 * (31, 35).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class PersonIcon extends cn.elravo.svg.Element {
	public PersonIcon() {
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
		translate(matrix, 10.0f, 7.0f);
		Matrix paint = newMatrix(looper);
		// Translate to (31, 35), rotate, then translate back turns the bar about its centre. At
		// -270 degrees, a quarter turn, the bar at x 24 to 38 and y 33 to 37 stands upright over x
		// 29 to 33 and y 28 to 42.
		translate(paint, 31.0f, 35.0f);
		rotate(paint, -270.0f);
		translate(paint, -31.0f, -35.0f);
		Matrix paint2 = newMatrix(looper);
		translate(paint2, 31.0f, 35.0f);
		// A -360 degree turn brings the bar back to where it started, so this copy stays
		// horizontal and the two copies cross as a plus.
		rotate(paint2, -360.0f);
		translate(paint2, -31.0f, -35.0f);
		Paint basePaint = newPaint(looper);
		setFlags(basePaint, 389);
		setStyle(basePaint, Paint.Style.FILL);
		Paint paint3 = copyPaint(looper, basePaint);
		setColor(paint3, colors[0]);
		save(canvas);
		concat(canvas, matrix);
		Paint paint5 = copyPaint(looper, paint3);
		Path path2 = newPath(looper);
		// The head is a circle of radius 11 centred on (18, 11), built from four cubics with
		// handles 6.1 long.
		moveTo(path2, 18.0f, 0.0f);
		cubicTo(path2, 24.1f, 0.0f, 29.0f, 4.9f, 29.0f, 11.0f);
		cubicTo(path2, 29.0f, 17.1f, 24.1f, 22.0f, 18.0f, 22.0f);
		cubicTo(path2, 11.9f, 22.0f, 7.0f, 17.1f, 7.0f, 11.0f);
		cubicTo(path2, 7.0f, 4.9f, 11.9f, 0.0f, 18.0f, 0.0f);
		close(path2);
		drawPath(canvas, path2, paint5);
		Path path = newPath(looper);
		// The shoulders' right edge curves in from (22, 26.3) to (20.9, 42), keeping clear of the
		// plus, whose left end sits at x 24.
		moveTo(path, 22.0f, 26.3f);
		cubicTo(path, 20.5f, 28.8f, 19.7f, 31.9f, 19.7f, 35.3f);
		cubicTo(path, 19.7f, 37.7f, 20.1f, 40.0f, 20.9f, 42.0f);
		lineTo(path, 2.0f, 42.0f);
		cubicTo(path, 0.9f, 42.0f, 0.0f, 41.1f, 0.0f, 40.0f);
		cubicTo(path, 0.0f, 39.9f, 0.0f, 39.9f, 0.0f, 39.8f);
		cubicTo(path, 0.8f, 30.6f, 6.7f, 26.0f, 17.7f, 26.0f);
		cubicTo(path, 19.2f, 26.0f, 20.7f, 26.1f, 22.0f, 26.3f);
		close(path);
		setFillType(path, Path.FillType.EVEN_ODD);
		drawPath(canvas, path, paint5);
		save(canvas);
		concat(canvas, paint);
		Path path3 = newPath(looper);
		moveTo(path3, 24.0f, 35.0f);
		cubicTo(path3, 24.0f, 33.9f, 24.9f, 33.0f, 26.0f, 33.0f);
		lineTo(path3, 36.0f, 33.0f);
		cubicTo(path3, 37.1f, 33.0f, 38.0f, 33.9f, 38.0f, 35.0f);
		lineTo(path3, 38.0f, 35.0f);
		cubicTo(path3, 38.0f, 36.1f, 37.1f, 37.0f, 36.0f, 37.0f);
		lineTo(path3, 26.0f, 37.0f);
		cubicTo(path3, 24.9f, 37.0f, 24.0f, 36.1f, 24.0f, 35.0f);
		lineTo(path3, 24.0f, 35.0f);
		close(path3);
		drawPath(canvas, path3, paint5);
		// This pairs with the save(canvas) just before path3. The one before path4 pairs with the
		// next restore(canvas), and the first with the last.
		restore(canvas);
		save(canvas);
		concat(canvas, paint2);
		Path path4 = newPath(looper);
		moveTo(path4, 24.0f, 35.0f);
		cubicTo(path4, 24.0f, 33.9f, 24.9f, 33.0f, 26.0f, 33.0f);
		lineTo(path4, 36.0f, 33.0f);
		cubicTo(path4, 37.1f, 33.0f, 38.0f, 33.9f, 38.0f, 35.0f);
		lineTo(path4, 38.0f, 35.0f);
		cubicTo(path4, 38.0f, 36.1f, 37.1f, 37.0f, 36.0f, 37.0f);
		lineTo(path4, 26.0f, 37.0f);
		cubicTo(path4, 24.9f, 37.0f, 24.0f, 36.1f, 24.0f, 35.0f);
		lineTo(path4, 24.0f, 35.0f);
		close(path4);
		drawPath(canvas, path4, paint5);
		restore(canvas);
		restore(canvas);
		finish(looper);
	}
}
