/*
 * Draws an X from two 4-wide, round-capped strokes in colors[0] on a 56 by 56 area, offset 13
 * units from the corner.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class CloseIcon extends Element{
	public CloseIcon() {
    super();
		type = 0x0;
		width = 56;
		height = 56;
		background = 0x0;
		colors = new int[]{-14540254};
	}

	@Override
	public void draw(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];
		Matrix matrix1 = newMatrix(looper);
		translate(matrix1, 13, 13);
		Matrix matrix2 = newMatrix(looper);
		// These three steps mirror about the vertical line x = 15.2, mapping x to 30.4 - x. So
		// (0.3, 0) in path2 becomes (30.1, 0) and (30, 29.7) becomes (0.4, 29.7), giving the
		// top-right to bottom-left diagonal that crosses path1.
		translate(matrix2, 15.2f, 14.8f);
		scale(matrix2, -1, 1);
		translate(matrix2, -15.2f, -14.8f);
		Paint paint1 = newPaint(looper);
		setFlags(paint1, 0x185);// 389
		setStyle(paint1, Paint.Style.STROKE);
		Paint paint2 = copyPaint(looper, paint1);
		setStrokeWidth(paint2, 1f);
		save(canvas);
		Paint paint3 = copyPaint(looper, paint2);
		setColor(paint3, colors[0]);
		// This replaces the 1f set on paint2. With round caps adding 2 at each end, path1 covers
		// 11 to 44.7 on the canvas in both x and y.
		setStrokeWidth(paint3, 4f);
		setStrokeCap(paint3, Paint.Cap.ROUND);
		setStrokeJoin(paint3, Paint.Join.ROUND);
		concat(canvas, matrix1);
		Paint paint4 = copyPaint(looper, paint3);
		Path path1 = newPath(looper);
		moveTo(path1, 0f, 0f);
		lineTo(path1, 29.7f, 29.7f);
		drawPath(canvas, path1, paint4);//path1
		// The inner save limits the mirror to path2, and the outer restore then removes the
		// 13-unit offset.
		save(canvas);
		concat(canvas, matrix2);
		Path path2 = newPath(looper);
		moveTo(path2, 0.3f, 0);
		lineTo(path2, 30, 29.7f);
		drawPath(canvas, path2, paint4);//path2
		restore(canvas);
		restore(canvas);
		finish(looper);
	}
}
