package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Draws a gradient disc under eight closed outlines in j[0], within 90 by 90.
 */
public class FlowerIcon extends cn.elravo.svg.e {

	public FlowerIcon() {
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

		Matrix matrix = d(looper);
		// The offsets sum to (0, 0): x is -247 + 78 + 169, y is -796 + 796 + 0. Keep that true
		// when changing any one of them.
		a(matrix, -247.0f, -796.0f);
		Matrix matrix1 = d(looper);
		a(matrix1, 78.0f, 796.0f);
		Matrix matrix2 = d(looper);
		a(matrix2, 169.0f, 0.0f);
		Paint p = b(looper);
		a(p, 389);
		a(p, Paint.Style.FILL);
		a(canvas);
		a(canvas, matrix);
		a(canvas);
		a(canvas, matrix1);
		a(canvas);
		a(canvas, matrix2);
		Paint gradientPaint = a(looper, p);
		Path circlePath = c(looper);
		a(circlePath, 0.0f, 45.0f);
		a(circlePath, 0.0f, 69.9f, 20.1f, 90.0f, 45.0f, 90.0f);
		a(circlePath, 69.8f, 90.0f, 90.0f, 69.9f, 90.0f, 45.0f);
		a(circlePath, 89.9f, 20.1f, 69.8f, 0.0f, 45.0f, 0.0f);
		a(circlePath, 20.2f, 0.0f, 0.0f, 20.1f, 0.0f, 45.0f);
		a(circlePath);
		Matrix shaderMatrix = d(looper);
		a(shaderMatrix, 0.0f, 0.0f);
		b(shaderMatrix, 90.0f, 90.0f);
		// This reads l[0], so the array set in j() needs at least one element. The 90, 90 pair
		// matches the 90-unit circle and g and h.
		a(l[0],shaderMatrix);
		a(gradientPaint, l[0]);
		a(circlePath, Path.FillType.WINDING);
		a(canvas, circlePath, gradientPaint);
		Paint shapePaint = a(looper, p);
		b(shapePaint, j[0]);
		Path shapePath = c(looper);
		a(shapePath, 66.2f, 23.8f);
		a(shapePath, 70.6f, 28.1f, 72.4f, 32.2f, 72.4f, 32.2f);
		c(shapePath, 57.8f, 46.6f);
		c(shapePath, 57.6f, 17.7f);
		a(shapePath, 57.7f, 17.8f, 61.9f, 19.4f, 66.2f, 23.8f);
		a(shapePath);
		a(shapePath, 45.1f, 15.0f);
		a(shapePath, 51.3f, 15.0f, 55.3f, 16.6f, 55.3f, 16.6f);
		c(shapePath, 55.3f, 37.1f);
		c(shapePath, 34.7f, 16.9f);
		a(shapePath, 34.7f, 16.8f, 38.8f, 15.0f, 45.1f, 15.0f);
		a(shapePath);
		a(shapePath, 23.8f, 23.8f);
		a(shapePath, 28.1f, 19.4f, 32.2f, 17.6f, 32.2f, 17.6f);
		c(shapePath, 46.7f, 32.2f);
		c(shapePath, 17.8f, 32.4f);
		a(shapePath, 17.8f, 32.3f, 19.4f, 28.2f, 23.8f, 23.8f);
		a(shapePath);
		a(shapePath, 15.0f, 44.9f);
		a(shapePath, 15.0f, 38.7f, 16.6f, 34.7f, 16.6f, 34.7f);
		c(shapePath, 37.1f, 34.7f);
		c(shapePath, 16.8f, 55.3f);
		a(shapePath, 16.8f, 55.3f, 15.0f, 51.2f, 15.0f, 44.9f);
		a(shapePath);
		a(shapePath, 23.8f, 66.1f);
		a(shapePath, 19.4f, 61.8f, 17.6f, 57.7f, 17.6f, 57.7f);
		c(shapePath, 32.2f, 43.2f);
		c(shapePath, 32.4f, 72.0f);
		a(shapePath, 32.4f, 72.2f, 28.2f, 70.6f, 23.8f, 66.1f);
		a(shapePath);
		a(shapePath, 45.1f, 75.0f);
		a(shapePath, 38.8f, 75.0f, 34.8f, 73.4f, 34.8f, 73.4f);
		c(shapePath, 34.8f, 52.9f);
		c(shapePath, 55.4f, 73.1f);
		a(shapePath, 55.3f, 73.1f, 51.2f, 75.0f, 45.1f, 75.0f);
		a(shapePath);
		a(shapePath, 66.2f, 66.1f);
		a(shapePath, 61.9f, 70.5f, 57.8f, 72.3f, 57.8f, 72.3f);
		c(shapePath, 43.3f, 57.7f);
		c(shapePath, 72.2f, 57.5f);
		a(shapePath, 72.3f, 57.6f, 70.7f, 61.8f, 66.2f, 66.1f);
		a(shapePath);
		a(shapePath, 73.4f, 55.3f);
		c(shapePath, 52.9f, 55.3f);
		c(shapePath, 73.2f, 34.7f);
		a(shapePath, 73.2f, 34.7f, 75.0f, 38.8f, 75.0f, 44.9f);
		a(shapePath, 75.0f, 51.2f, 73.4f, 55.3f, 73.4f, 55.3f);
		a(shapePath);
		// EVEN_ODD leaves unfilled any overlap between two of the eight outlines. The outlines
		// mirror across x = 45. For example, the first starts at 66.2 and the third at 23.8, which
		// is 90 − 66.2.
		a(shapePath, Path.FillType.EVEN_ODD);
		a(canvas, shapePath, shapePaint);
		// Three calls, matching the three a(canvas) calls above.
		b(canvas);
		b(canvas);
		b(canvas);
		e(looper);
	}

	@Override
	protected void j(){
		// Endpoints are fractions of 0..1 and run from (0.5, 1.0) to (0.5, 0.0), the reverse of
		// BugIcon. CLAMP holds the end colours beyond either point.
		l=new Shader[]{a(0.5f,1.0f,0.5f,0.0f,new int[]{0xfffc3276,0xffff5f59},new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP)};
	}

}
