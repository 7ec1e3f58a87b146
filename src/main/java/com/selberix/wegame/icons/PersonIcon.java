package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class PersonIcon extends cn.elravo.svg.e {
	public PersonIcon() {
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
		a(matrix, 10.0f, 7.0f);
		Matrix paint = d(looper);
		a(paint, 31.0f, 35.0f);
		a(paint, -270.0f);
		a(paint, -31.0f, -35.0f);
		Matrix paint2 = d(looper);
		a(paint2, 31.0f, 35.0f);
		a(paint2, -360.0f);
		a(paint2, -31.0f, -35.0f);
		Paint basePaint = b(looper);
		a(basePaint, 389);
		a(basePaint, Paint.Style.FILL);
		Paint paint3 = a(looper, basePaint);
		b(paint3, j[0]);
		a(canvas);
		a(canvas, matrix);
		Paint paint5 = a(looper, paint3);
		Path path2 = c(looper);
		// The head is a circle of radius 11 about (18, 11); 6.1 / 11 ≈ 0.555, the four-curve
		// circle factor.
		a(path2, 18.0f, 0.0f);
		a(path2, 24.1f, 0.0f, 29.0f, 4.9f, 29.0f, 11.0f);
		a(path2, 29.0f, 17.1f, 24.1f, 22.0f, 18.0f, 22.0f);
		a(path2, 11.9f, 22.0f, 7.0f, 17.1f, 7.0f, 11.0f);
		a(path2, 7.0f, 4.9f, 11.9f, 0.0f, 18.0f, 0.0f);
		a(path2);
		a(canvas, path2, paint5);
		Path path = c(looper);
		// The body's right edge bends in to x 19.7–22, staying clear of the bar, which starts at x
		// 24.
		a(path, 22.0f, 26.3f);
		a(path, 20.5f, 28.8f, 19.7f, 31.9f, 19.7f, 35.3f);
		a(path, 19.7f, 37.7f, 20.1f, 40.0f, 20.9f, 42.0f);
		c(path, 2.0f, 42.0f);
		a(path, 0.9f, 42.0f, 0.0f, 41.1f, 0.0f, 40.0f);
		a(path, 0.0f, 39.9f, 0.0f, 39.9f, 0.0f, 39.8f);
		a(path, 0.8f, 30.6f, 6.7f, 26.0f, 17.7f, 26.0f);
		a(path, 19.2f, 26.0f, 20.7f, 26.1f, 22.0f, 26.3f);
		a(path);
		a(path, Path.FillType.EVEN_ODD);
		a(canvas, path, paint5);
		a(canvas);
		a(canvas, paint);
		// path3 and path4 trace the same 14 by 4 bar centred on (31, 35), the point both matrices
		// above are built around. -270 and -360 differ by 90, so the two copies lie crosswise and
		// form a plus.
		Path path3 = c(looper);
		a(path3, 24.0f, 35.0f);
		a(path3, 24.0f, 33.9f, 24.9f, 33.0f, 26.0f, 33.0f);
		c(path3, 36.0f, 33.0f);
		a(path3, 37.1f, 33.0f, 38.0f, 33.9f, 38.0f, 35.0f);
		c(path3, 38.0f, 35.0f);
		a(path3, 38.0f, 36.1f, 37.1f, 37.0f, 36.0f, 37.0f);
		c(path3, 26.0f, 37.0f);
		a(path3, 24.9f, 37.0f, 24.0f, 36.1f, 24.0f, 35.0f);
		c(path3, 24.0f, 35.0f);
		a(path3);
		a(canvas, path3, paint5);
		// This pairs with the a(canvas) just before path3. The one before path4 pairs with the
		// next b(canvas), and the first with the last.
		b(canvas);
		a(canvas);
		a(canvas, paint2);
		Path path4 = c(looper);
		a(path4, 24.0f, 35.0f);
		a(path4, 24.0f, 33.9f, 24.9f, 33.0f, 26.0f, 33.0f);
		c(path4, 36.0f, 33.0f);
		a(path4, 37.1f, 33.0f, 38.0f, 33.9f, 38.0f, 35.0f);
		c(path4, 38.0f, 35.0f);
		a(path4, 38.0f, 36.1f, 37.1f, 37.0f, 36.0f, 37.0f);
		c(path4, 26.0f, 37.0f);
		a(path4, 24.9f, 37.0f, 24.0f, 36.1f, 24.0f, 35.0f);
		c(path4, 24.0f, 35.0f);
		a(path4);
		a(canvas, path4, paint5);
		b(canvas);
		b(canvas);
		e(looper);
	}
}
