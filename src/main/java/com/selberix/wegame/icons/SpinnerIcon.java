package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class SpinnerIcon extends cn.elravo.svg.e {
	public SpinnerIcon() {
		p_2 = 0;
		g = 56;
		h = 56;
		s = 0;
		j = new int[]{-1};
	}

	@Override
	public void a(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = d(looper);
		// The offset pairs here and below sum to (15, 15), so the X spans 15 to 40.5.
		a(matrix, -20.0f, -56.0f);
		Matrix matrix1 = d(looper);
		a(matrix1, 0.0f, 40.0f);
		Matrix paint4 = d(looper);
		a(paint4, 20.0f, 16.0f);
		Matrix paint2 = d(looper);
		a(paint2, 15.0f, 15.0f);
		// mirrors the second stroke horizontally around its center
		Matrix mirrorMatrix = d(looper);
		// 12.7 is about half of the 25.5-unit line, so the mirrored copy crosses the first at its
		// middle and the pair form an X.
		a(mirrorMatrix, 12.7f, 12.7f);
		b(mirrorMatrix, -1.0f, 1.0f);
		a(mirrorMatrix, -12.7f, -12.7f);
		Paint paint5 = b(looper);
		a(paint5, 389);
		a(paint5, Paint.Style.STROKE);
		Paint paint = a(looper, paint5);
		a(paint, 1.0f);
		a(canvas);
		a(canvas, matrix);
		a(canvas);
		a(canvas, matrix1);
		a(canvas);
		a(canvas, paint4);
		a(canvas);
		Paint strokePaint = a(looper, paint);
		b(strokePaint, j[0]);
		a(strokePaint, 4.0f);
		a(strokePaint, Paint.Cap.ROUND);
		a(strokePaint, Paint.Join.ROUND);
		a(canvas, paint2);
		Paint paint3 = a(looper, strokePaint);
		Path path2 = c(looper);
		a(path2, 0.0f, 0.0f);
		c(path2, 25.5f, 25.5f);
		a(canvas, path2, paint3);
		a(canvas);
		a(canvas, mirrorMatrix);
		Path path = c(looper);
		a(path, 0.0f, 0.0f);
		c(path, 25.5f, 25.5f);
		a(canvas, path, paint3);
		// There are five calls here, one for each single-argument a(canvas) above; keep the counts
		// equal when adding a level.
		b(canvas);
		b(canvas);
		b(canvas);
		b(canvas);
		b(canvas);
		e(looper);
	}
}
