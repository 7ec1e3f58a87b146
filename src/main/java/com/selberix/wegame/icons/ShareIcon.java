package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class ShareIcon extends cn.elravo.svg.e {
	public ShareIcon() {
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
		// With 9 added, the path's x range of -1.0 to 140.8 becomes 8 to 149.8, inside the 160 set
		// in the constructor.
		a(matrix, 9.0f, 0.0f);
		Paint paint2 = b(looper);
		a(paint2, 389);
		a(paint2, Paint.Style.FILL);
		a(canvas);
		Paint paint3 = a(looper, paint2);
		a(canvas, matrix);
		Path path2 = c(looper);
		// There are two closed contours: the first runs from x -1.0 to 91.7, the second from 61.3
		// to 140.8.
		a(path2, 3.2f, 43.8f);
		c(path2, 15.8f, 36.9f);
		a(path2, 18.7f, 35.3f, 22.3f, 36.3f, 24.0f, 39.1f);
		c(path2, 44.8f, 71.9f);
		c(path2, 62.7f, 27.0f);
		a(path2, 63.9f, 24.0f, 67.2f, 22.4f, 70.3f, 23.3f);
		c(path2, 85.5f, 28.0f);
		a(path2, 89.7f, 29.3f, 91.7f, 34.0f, 89.8f, 37.8f);
		c(path2, 56.4f, 105.3f);
		a(path2, 53.3f, 111.6f, 44.6f, 112.3f, 40.5f, 106.7f);
		c(path2, 1.2f, 52.9f);
		a(path2, -1.0f, 49.9f, -0.1f, 45.6f, 3.2f, 43.8f);
		a(path2);
		a(path2, 139.0f, 73.1f);
		c(path2, 133.9f, 80.9f);
		a(path2, 132.0f, 83.8f, 128.0f, 84.6f, 125.2f, 82.6f);
		a(path2, 120.3f, 79.3f, 113.2f, 75.3f, 110.2f, 77.9f);
		a(path2, 105.4f, 81.9f, 111.4f, 85.9f, 117.2f, 91.5f);
		a(path2, 131.9f, 105.7f, 130.1f, 118.5f, 125.1f, 125.5f);
		a(path2, 108.8f, 148.3f, 77.4f, 133.2f, 65.2f, 126.0f);
		a(path2, 62.4f, 124.4f, 61.3f, 120.8f, 62.8f, 117.8f);
		c(path2, 68.0f, 107.7f);
		a(path2, 69.7f, 104.4f, 73.7f, 103.3f, 76.8f, 105.2f);
		a(path2, 84.9f, 110.1f, 97.6f, 115.5f, 99.4f, 109.3f);
		a(path2, 100.8f, 104.5f, 88.6f, 99.3f, 83.5f, 91.3f);
		a(path2, 72.9f, 74.7f, 85.1f, 52.9f, 103.0f, 51.6f);
		a(path2, 117.0f, 50.6f, 130.8f, 59.5f, 137.6f, 64.8f);
		a(path2, 140.2f, 66.8f, 140.8f, 70.4f, 139.0f, 73.1f);
		a(path2);
		// maps the gradient onto the shape's bounds
		Matrix gradientMatrix = d(looper);
		// -2 plus 143 spans x -2 to 141, covering the path's x of -1.0 to 140.8. 22 plus 127 spans
		// y 22 to 149, covering 22.4 to 148.3.
		a(gradientMatrix, -2.0f, 22.0f);
		b(gradientMatrix, 143.0f, 127.0f);
		a(l[0], gradientMatrix);
		a(paint3, l[0]);
		a(path2, Path.FillType.EVEN_ODD);
		a(canvas, path2, paint3);
		b(canvas);
		e(looper);
	}

	@Override
	protected void j() {
		// These are the same arguments as in both heart icons; each class holds its own copy.
		l = new Shader[]{a(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-249754, -172450}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)};
	}
}
