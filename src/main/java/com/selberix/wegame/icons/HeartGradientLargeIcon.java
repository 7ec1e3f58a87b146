package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * HeartGradientIcon uses these coordinates scaled by 0.45, e.g. 136 × 0.45 = 61.2.
 */
public class HeartGradientLargeIcon extends cn.elravo.svg.e {
	public HeartGradientLargeIcon() {
		p_2 = 0;
		g = 160;
		h = 160;
		s = 0;
	}

	@Override
	public void a(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = d(looper);
		a(matrix, 4.0f, 26.0f);
		Paint paint2 = b(looper);
		a(paint2, 389);
		a(paint2, Paint.Style.FILL);
		a(canvas);
		Paint paint3 = a(looper, paint2);
		a(canvas, matrix);
		Path path2 = c(looper);
		// The lower contour's top edge repeats this contour's zigzag about 8 units lower (56
		// against 64 at the ends), leaving an unfilled pulse line between them. Moving one edge
		// without the other changes the line's width.
		a(path2, 130.2f, 56.0f);
		c(path2, 113.8f, 56.0f);
		c(path2, 103.0f, 43.4f);
		a(path2, 101.3f, 41.4f, 98.1f, 41.6f, 96.7f, 43.8f);
		c(path2, 76.8f, 73.6f);
		c(path2, 57.7f, 28.4f);
		a(path2, 56.3f, 25.2f, 51.8f, 25.2f, 50.4f, 28.3f);
		c(path2, 37.5f, 56.0f);
		c(path2, 21.8f, 56.0f);
		a(path2, 15.8f, 43.6f, 16.0f, 35.4f, 16.0f, 35.4f);
		a(path2, 16.0f, 35.0f, 16.0f, 34.6f, 16.0f, 34.2f);
		a(path2, 16.0f, 15.3f, 31.1f, 0.0f, 49.8f, 0.0f);
		a(path2, 60.4f, 0.0f, 69.8f, 4.9f, 76.0f, 12.7f);
		a(path2, 82.2f, 4.9f, 91.6f, 0.0f, 102.2f, 0.0f);
		a(path2, 120.9f, 0.0f, 136.0f, 15.3f, 136.0f, 34.2f);
		a(path2, 136.0f, 34.6f, 136.0f, 35.0f, 136.0f, 35.4f);
		a(path2, 136.0f, 35.4f, 136.2f, 43.6f, 130.2f, 56.0f);
		a(path2);
		a(path2, 125.8f, 64.0f);
		a(path2, 118.2f, 76.2f, 105.0f, 91.0f, 81.9f, 105.5f);
		a(path2, 78.3f, 107.8f, 73.7f, 107.8f, 70.1f, 105.5f);
		a(path2, 47.0f, 91.0f, 33.8f, 76.2f, 26.2f, 64.0f);
		c(path2, 40.0f, 64.0f);
		a(path2, 41.6f, 64.0f, 43.0f, 63.1f, 43.6f, 61.7f);
		c(path2, 53.8f, 39.8f);
		c(path2, 72.3f, 83.6f);
		a(path2, 73.6f, 86.5f, 77.6f, 86.9f, 79.3f, 84.2f);
		c(path2, 100.4f, 52.6f);
		c(path2, 109.0f, 62.6f);
		a(path2, 109.7f, 63.5f, 110.8f, 64.0f, 112.0f, 64.0f);
		c(path2, 125.8f, 64.0f);
		a(path2);
		// maps the gradient onto the shape's bounds
		Matrix gradientMatrix = d(looper);
		// 15 plus 122 spans x 15 to 137, covering the path's extremes of 15.8 and 136.2. 108
		// covers its y range of 0 to 107.8.
		a(gradientMatrix, 15.0f, 0.0f);
		b(gradientMatrix, 122.0f, 108.0f);
		a(l[0], gradientMatrix);
		a(paint3, l[0]);
		a(path2, Path.FillType.EVEN_ODD);
		a(canvas, path2, paint3);
		b(canvas);
		e(looper);
	}

	@Override
	protected void j() {
		l = new Shader[]{a(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-249754, -172450}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)};
	}
}
