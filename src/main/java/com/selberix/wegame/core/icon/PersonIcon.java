package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Draws a gradient disc with two outlines and four small circles in j[0], within 90 by 90.
 */
public class PersonIcon extends cn.elravo.svg.e {

	public PersonIcon() {
		p_2 = 0;
		g = 90;
		h = 90;
		s = 0;
		j=new int[]{0xffffffff};
	}

	@Override
	public void a(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];

		Paint p = b(looper);
		a(p, 389);
		a(p, Paint.Style.FILL);
		Paint gradientPaint = a(looper, p);
		Path circlePath = c(looper);
		a(circlePath, 45.0f, 0.0f);
		a(circlePath, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
		a(circlePath, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
		a(circlePath, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
		a(circlePath, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
		a(circlePath);
		Matrix shaderMatrix = d(looper);
		a(shaderMatrix, 0.0f, 0.0f);
		b(shaderMatrix, 90.0f, 90.0f);
		a(l[0],shaderMatrix);
		a(gradientPaint, l[0]);
		a(canvas, circlePath, gradientPaint);
		Paint colorPaint = a(looper, p);
		b(colorPaint, j[0]);
		// Derived from colorPaint, after it took j[0], and not from p.
		Paint shapePaint = a(looper, colorPaint);
		Path shapePath = c(looper);
		a(shapePath, 68.5f, 65.7f);
		c(shapePath, 69.3f, 70.5f);
		a(shapePath, 69.4f, 70.8f, 69.2f, 71.0f, 68.9f, 71.1f);
		a(shapePath, 68.8f, 71.1f, 68.7f, 71.1f, 68.6f, 71.0f);
		c(shapePath, 63.4f, 68.2f);
		a(shapePath, 61.4f, 68.8f, 59.3f, 69.2f, 57.0f, 69.2f);
		a(shapePath, 47.1f, 69.2f, 39.1f, 62.4f, 39.1f, 54.0f);
		a(shapePath, 39.1f, 45.6f, 47.1f, 38.8f, 57.0f, 38.8f);
		a(shapePath, 67.0f, 38.8f, 75.0f, 45.6f, 75.0f, 54.0f);
		a(shapePath, 75.0f, 58.7f, 72.5f, 62.9f, 68.5f, 65.7f);
		a(shapePath);
		// The inner edge of this outline runs 1.3 to 1.6 units outside the first one. It passes
		// (37.5, 54.0) and (56.9, 37.5), where the first passes (39.1, 54.0) and (57.0, 38.8).
		// Under EVEN_ODD, any overlap would be unfilled.
		a(shapePath, 38.2f, 58.5f);
		a(shapePath, 37.7f, 58.5f, 37.3f, 58.5f, 36.8f, 58.5f);
		a(shapePath, 34.2f, 58.5f, 31.7f, 58.1f, 29.3f, 57.4f);
		c(shapePath, 23.2f, 60.9f);
		a(shapePath, 23.0f, 61.0f, 22.8f, 61.0f, 22.5f, 61.0f);
		a(shapePath, 22.0f, 60.8f, 21.6f, 60.3f, 21.8f, 59.7f);
		c(shapePath, 23.0f, 54.4f);
		a(shapePath, 18.1f, 51.1f, 15.0f, 46.0f, 15.0f, 40.2f);
		a(shapePath, 15.0f, 30.2f, 24.8f, 22.0f, 36.8f, 22.0f);
		a(shapePath, 47.8f, 22.0f, 56.8f, 28.8f, 58.4f, 37.6f);
		a(shapePath, 57.9f, 37.5f, 57.4f, 37.5f, 56.9f, 37.5f);
		a(shapePath, 46.2f, 37.5f, 37.5f, 44.9f, 37.5f, 54.0f);
		a(shapePath, 37.5f, 55.5f, 37.7f, 57.0f, 38.2f, 58.5f);
		a(shapePath);
		// The circles at (29.4, 34.6) and (43.9, 34.6) have a radius of about 2.9 and lie inside
		// the second outline. Those at (50.9, 49.1) and (62.8, 49.1) lie inside the first.
		// EVEN_ODD makes all four of them holes.
		a(shapePath, 29.4f, 37.5f);
		a(shapePath, 31.0f, 37.5f, 32.3f, 36.2f, 32.3f, 34.6f);
		a(shapePath, 32.3f, 33.0f, 31.0f, 31.7f, 29.4f, 31.7f);
		a(shapePath, 27.8f, 31.7f, 26.6f, 33.0f, 26.6f, 34.6f);
		a(shapePath, 26.6f, 36.2f, 27.8f, 37.5f, 29.4f, 37.5f);
		a(shapePath);
		a(shapePath, 43.9f, 37.5f);
		a(shapePath, 45.5f, 37.5f, 46.8f, 36.2f, 46.8f, 34.6f);
		a(shapePath, 46.8f, 33.0f, 45.5f, 31.7f, 43.9f, 31.7f);
		a(shapePath, 42.3f, 31.7f, 41.0f, 33.0f, 41.0f, 34.6f);
		a(shapePath, 41.0f, 36.2f, 42.3f, 37.5f, 43.9f, 37.5f);
		a(shapePath);
		a(shapePath, 50.9f, 51.4f);
		a(shapePath, 52.2f, 51.4f, 53.2f, 50.4f, 53.2f, 49.1f);
		a(shapePath, 53.2f, 47.9f, 52.2f, 46.9f, 50.9f, 46.9f);
		a(shapePath, 49.7f, 46.9f, 48.7f, 47.9f, 48.7f, 49.1f);
		a(shapePath, 48.7f, 50.4f, 49.7f, 51.4f, 50.9f, 51.4f);
		a(shapePath);
		a(shapePath, 62.8f, 51.4f);
		a(shapePath, 64.0f, 51.4f, 65.1f, 50.4f, 65.1f, 49.1f);
		a(shapePath, 65.1f, 47.9f, 64.0f, 46.9f, 62.8f, 46.9f);
		a(shapePath, 61.6f, 46.9f, 60.6f, 47.9f, 60.6f, 49.1f);
		a(shapePath, 60.6f, 50.4f, 61.6f, 51.4f, 62.8f, 51.4f);
		a(shapePath);
		a(shapePath, Path.FillType.EVEN_ODD);
		a(canvas, shapePath, shapePaint);
		e(looper);
	}

	@Override
	protected void j(){
		// Uses the same top-to-bottom fractions as BugIcon. CLAMP holds the end colours beyond
		// them.
		l=new Shader[]{a(0.5f,0.0f,0.5f,1.0f,new int[]{0xff2cc85b,0xff29b446},new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP)};
	}

}
