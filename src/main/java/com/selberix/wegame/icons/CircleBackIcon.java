package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class CircleBackIcon extends cn.elravo.svg.e {
	public CircleBackIcon() {
		p_2 = 0;
		g = 64;
		h = 64;
		s = 0;
		j = new int[]{-2147483648, -1};
	}

	@Override
	public void a(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Paint paint2 = b(looper);
		a(paint2, 389);
		a(paint2, Paint.Style.FILL);
		Paint paint3 = b(looper);
		a(paint3, 389);
		a(paint3, Paint.Style.STROKE);
		
		Paint paint1 = a(looper, paint2);
		b(paint1, j[0]);
		Path path2 = c(looper);
		// The four curves trace a circle of radius 32 about (32, 32). Control points sit 17.7 from
		// each end: 17.7 / 32 ≈ 0.553 of the radius, the usual factor for a four-curve circle.
		a(path2, 32.0f, 0.0f);
		a(path2, 49.7f, 0.0f, 64.0f, 14.3f, 64.0f, 32.0f);
		a(path2, 64.0f, 49.7f, 49.7f, 64.0f, 32.0f, 64.0f);
		a(path2, 14.3f, 64.0f, 0.0f, 49.7f, 0.0f, 32.0f);
		a(path2, 0.0f, 14.3f, 14.3f, 0.0f, 32.0f, 0.0f);
		a(path2);
		a(canvas, path2, paint1);
		Paint paint = a(looper, paint3);
		b(paint, j[1]);
		a(paint, 4.0f);
		a(paint, Paint.Cap.ROUND);
		a(paint, Paint.Join.ROUND);
		Paint linePaint = a(looper, paint);
		Path path = c(looper);
		// This is the same bracket and arrow that BackPageIcon draws, here with its 15, 17 offset
		// already added.
		a(path, 26.0f, 17.0f);
		c(path, 42.1f, 17.0f);
		a(path, 43.7f, 17.0f, 45.0f, 18.5f, 45.0f, 20.5f);
		c(path, 45.0f, 43.5f);
		a(path, 45.0f, 45.5f, 43.7f, 47.0f, 42.1f, 47.0f);
		c(path, 26.0f, 47.0f);
		a(path, 32.0f, 32.0f);
		c(path, 18.0f, 32.0f);
		a(path, 22.0f, 25.0f);
		c(path, 15.0f, 32.0f);
		c(path, 22.0f, 39.0f);
		a(canvas, path, linePaint);
		e(looper);
	}
}
