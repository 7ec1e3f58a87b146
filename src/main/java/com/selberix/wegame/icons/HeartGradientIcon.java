/*
 * Fills a 72 by 72 heart crossed by a pulse line, using a shader gradient instead of a flat
 * colour. One path holds two closed subpaths, the upper lobes and the lower point, and the gap
 * between them forms the pulse line. The shader is fitted to the path, set on the paint and drawn
 * once, inside a save, concat and restore that offset the shape by (1.8, 11.7).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class HeartGradientIcon extends cn.elravo.svg.Element {
	public HeartGradientIcon() {
		type = 0;
		width = 72;
		height = 72;
		background = 0;
	}

	@Override
	public void draw(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix paint5 = newMatrix(looper);
		translate(paint5, 1.8f, 11.7f);
		Paint basePaint = newPaint(looper);
		setFlags(basePaint, 389);
		setStyle(basePaint, Paint.Style.FILL);
		save(canvas);
		Paint paint = copyPaint(looper, basePaint);
		concat(canvas, paint5);
		// The first subpath's lower edge runs level at y 25.2 and the second's upper edge at y
		// 28.8, leaving a band 3.6 units high that bends through the pulse peaks.
		Path path2 = newPath(looper);
		moveTo(path2, 58.6f, 25.2f);
		lineTo(path2, 51.2f, 25.2f);
		lineTo(path2, 46.4f, 19.5f);
		cubicTo(path2, 46.0f, 19.1f, 45.5f, 18.9f, 44.9f, 18.9f);
		cubicTo(path2, 44.3f, 18.9f, 43.8f, 19.2f, 43.5f, 19.7f);
		lineTo(path2, 34.6f, 33.1f);
		lineTo(path2, 26.0f, 12.8f);
		cubicTo(path2, 25.4f, 11.4f, 23.3f, 11.3f, 22.7f, 12.7f);
		lineTo(path2, 16.9f, 25.2f);
		lineTo(path2, 9.8f, 25.2f);
		cubicTo(path2, 7.1f, 19.6f, 7.2f, 15.9f, 7.2f, 15.9f);
		cubicTo(path2, 7.2f, 15.7f, 7.2f, 15.6f, 7.2f, 15.4f);
		cubicTo(path2, 7.2f, 6.9f, 14.0f, 0.0f, 22.4f, 0.0f);
		cubicTo(path2, 27.2f, 0.0f, 31.4f, 2.2f, 34.2f, 5.7f);
		cubicTo(path2, 37.0f, 2.2f, 41.2f, 0.0f, 46.0f, 0.0f);
		cubicTo(path2, 54.4f, 0.0f, 61.2f, 6.9f, 61.2f, 15.4f);
		cubicTo(path2, 61.2f, 15.6f, 61.2f, 15.7f, 61.2f, 15.9f);
		cubicTo(path2, 61.2f, 15.9f, 61.3f, 19.6f, 58.6f, 25.2f);
		close(path2);
		moveTo(path2, 56.6f, 28.8f);
		cubicTo(path2, 53.2f, 34.3f, 47.3f, 40.9f, 36.8f, 47.5f);
		cubicTo(path2, 35.2f, 48.5f, 33.2f, 48.5f, 31.6f, 47.5f);
		cubicTo(path2, 21.2f, 40.9f, 15.2f, 34.3f, 11.8f, 28.8f);
		lineTo(path2, 18.0f, 28.8f);
		cubicTo(path2, 18.7f, 28.8f, 19.3f, 28.4f, 19.6f, 27.8f);
		lineTo(path2, 24.2f, 17.9f);
		lineTo(path2, 32.5f, 37.6f);
		cubicTo(path2, 33.1f, 38.9f, 34.9f, 39.1f, 35.7f, 37.9f);
		lineTo(path2, 45.2f, 23.7f);
		lineTo(path2, 49.0f, 28.2f);
		cubicTo(path2, 49.4f, 28.6f, 49.9f, 28.8f, 50.4f, 28.8f);
		lineTo(path2, 56.6f, 28.8f);
		close(path2);
		// maps the gradient onto the shape's bounds
		Matrix gradientMatrix = newMatrix(looper);
		// The path's points span x 7.1 to 61.3 and y 0 to 48.5, and a unit square offset by 7 and
		// scaled 55 by 49 covers x 7 to 62 and y 0 to 49.
		translate(gradientMatrix, 7.0f, 0.0f);
		scale(gradientMatrix, 55.0f, 49.0f);
		setLocalMatrix(shaders[0], gradientMatrix);
		setShader(paint, shaders[0]);
		setFillType(path2, Path.FillType.EVEN_ODD);
		drawPath(canvas, path2, paint);
		restore(canvas);
		finish(looper);
	}

	@Override
	protected void initShaders() {
		shaders = new Shader[]{createGradient(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-249754, -172450}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)};
	}
}
