package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackPageIcon extends cn.elravo.svg.e {
	public BackPageIcon() {
		p_2 = 0;
		g = 64;
		h = 64;
		s = 0;
		// These are the same two values as in CircleBackIcon.
		j = new int[]{-2147483648, -1};
	}

	@Override
	public void a(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = d(looper);
		a(matrix, 15.0f, 17.0f);
		Paint paint3 = b(looper);
		a(paint3, 389);
		a(paint3, Paint.Style.FILL);
		Paint paint4 = b(looper);
		a(paint4, 389);
		a(paint4, Paint.Style.STROKE);
		Paint paint = a(looper, paint4);
		a(paint, 1.0f);
		Paint fillPaint = a(looper, paint3);
		b(fillPaint, j[0]);
		Path path3 = c(looper);
		// This is the same radius-32 circle as CircleBackIcon, drawn before a(canvas, matrix) so
		// the offset doesn't apply to it.
		a(path3, 32.0f, 0.0f);
		a(path3, 49.7f, 0.0f, 64.0f, 14.3f, 64.0f, 32.0f);
		a(path3, 64.0f, 49.7f, 49.7f, 64.0f, 32.0f, 64.0f);
		a(path3, 14.3f, 64.0f, 0.0f, 49.7f, 0.0f, 32.0f);
		a(path3, 0.0f, 14.3f, 14.3f, 0.0f, 32.0f, 0.0f);
		a(path3);
		a(canvas, path3, fillPaint);
		a(canvas);
		Paint paint5 = a(looper, paint);
		b(paint5, j[1]);
		a(paint5, 4.0f);
		a(paint5, Paint.Cap.ROUND);
		a(paint5, Paint.Join.ROUND);
		a(canvas, matrix);
		Paint linePaint = a(looper, paint5);
		Path path2 = c(looper);
		// With the 15, 17 offset added, this bracket spans (26, 17) to (45, 47) and the arrow runs
		// from x 32 to 15, the same coordinates CircleBackIcon uses directly.
		a(path2, 11.0f, 0.0f);
		c(path2, 27.1f, 0.0f);
		a(path2, 28.7f, 0.0f, 30.0f, 1.5f, 30.0f, 3.5f);
		c(path2, 30.0f, 26.5f);
		a(path2, 30.0f, 28.5f, 28.7f, 30.0f, 27.1f, 30.0f);
		c(path2, 11.0f, 30.0f);
		a(canvas, path2, linePaint);
		Path path = c(looper);
		a(path, 17.0f, 15.0f);
		c(path, 3.0f, 15.0f);
		a(canvas, path, linePaint);
		Path path4 = c(looper);
		a(path4, 7.0f, 8.0f);
		c(path4, 0.0f, 15.0f);
		c(path4, 7.0f, 22.0f);
		a(path4, Path.FillType.WINDING);
		a(canvas, path4, linePaint);
		b(canvas);
		e(looper);
	}
}
