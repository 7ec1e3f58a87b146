package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class DiagonalLineIcon extends cn.elravo.svg.e {
	public DiagonalLineIcon() {
		p_2 = 0;
		g = 46;
		h = 101;
		s = 0;
		j = new int[]{-5788485};
	}

	@Override
	public void a(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = d(looper);
		// The three offset pairs cancel: -350 + 158 + 192 = 0 and -541 + 532 + 9 = 0, so the line
		// keeps its own coordinates.
		a(matrix, -350.0f, -541.0f);
		Matrix paint = d(looper);
		a(paint, 158.0f, 532.0f);
		Matrix innerMatrix = d(looper);
		a(innerMatrix, 192.0f, 9.0f);
		Paint paint2 = b(looper);
		a(paint2, 389);
		a(paint2, Paint.Style.STROKE);
		Paint thinPaint = a(looper, paint2);
		a(thinPaint, 1.0f);
		a(canvas);
		Paint paint3 = a(looper, thinPaint);
		b(paint3, j[0]);
		a(canvas, matrix);
		a(canvas);
		a(canvas, paint);
		a(canvas);
		a(canvas, innerMatrix);
		Paint paint4 = a(looper, paint3);
		Path path2 = c(looper);
		// The line runs from (1.8, 100.2) to (44.2, 0), inside the 46 by 101 set in the
		// constructor.
		a(path2, 1.8f, 100.2f);
		c(path2, 44.2f, 0.0f);
		a(canvas, path2, paint4);
		b(canvas);
		b(canvas);
		b(canvas);
		e(looper);
	}
}
