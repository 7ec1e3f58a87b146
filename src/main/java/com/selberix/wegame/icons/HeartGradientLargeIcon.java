/*
 * Fills the same pulse-line heart as HeartGradientIcon at about 2.2 times the size, on a 160 by
 * 160 element with the same gradient stops. It is again one even-odd path drawn once with a paint
 * carrying the shader. A save, concat and restore pair offsets the shape by (4, 26).
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class HeartGradientLargeIcon extends cn.elravo.svg.Element {
	public HeartGradientLargeIcon() {
		type = 0;
		width = 160;
		height = 160;
		background = 0;
	}

	@Override
	public void draw(Object... args) {
		Canvas canvas = (Canvas) args[0];
		Looper looper = (Looper) args[1];
		Matrix matrix = newMatrix(looper);
		translate(matrix, 4.0f, 26.0f);
		Paint paint2 = newPaint(looper);
		setFlags(paint2, 389);
		setStyle(paint2, Paint.Style.FILL);
		save(canvas);
		Paint paint3 = copyPaint(looper, paint2);
		concat(canvas, matrix);
		Path path2 = newPath(looper);
		// Coordinates are roughly HeartGradientIcon's times 2.22: its lobe edges at x 7.2 and 61.2
		// become 16 and 136, and its pulse levels at y 25.2 and 28.8 become 56 and 64.
		moveTo(path2, 130.2f, 56.0f);
		lineTo(path2, 113.8f, 56.0f);
		lineTo(path2, 103.0f, 43.4f);
		cubicTo(path2, 101.3f, 41.4f, 98.1f, 41.6f, 96.7f, 43.8f);
		lineTo(path2, 76.8f, 73.6f);
		lineTo(path2, 57.7f, 28.4f);
		cubicTo(path2, 56.3f, 25.2f, 51.8f, 25.2f, 50.4f, 28.3f);
		lineTo(path2, 37.5f, 56.0f);
		lineTo(path2, 21.8f, 56.0f);
		cubicTo(path2, 15.8f, 43.6f, 16.0f, 35.4f, 16.0f, 35.4f);
		cubicTo(path2, 16.0f, 35.0f, 16.0f, 34.6f, 16.0f, 34.2f);
		cubicTo(path2, 16.0f, 15.3f, 31.1f, 0.0f, 49.8f, 0.0f);
		cubicTo(path2, 60.4f, 0.0f, 69.8f, 4.9f, 76.0f, 12.7f);
		cubicTo(path2, 82.2f, 4.9f, 91.6f, 0.0f, 102.2f, 0.0f);
		cubicTo(path2, 120.9f, 0.0f, 136.0f, 15.3f, 136.0f, 34.2f);
		cubicTo(path2, 136.0f, 34.6f, 136.0f, 35.0f, 136.0f, 35.4f);
		cubicTo(path2, 136.0f, 35.4f, 136.2f, 43.6f, 130.2f, 56.0f);
		close(path2);
		moveTo(path2, 125.8f, 64.0f);
		cubicTo(path2, 118.2f, 76.2f, 105.0f, 91.0f, 81.9f, 105.5f);
		cubicTo(path2, 78.3f, 107.8f, 73.7f, 107.8f, 70.1f, 105.5f);
		cubicTo(path2, 47.0f, 91.0f, 33.8f, 76.2f, 26.2f, 64.0f);
		lineTo(path2, 40.0f, 64.0f);
		cubicTo(path2, 41.6f, 64.0f, 43.0f, 63.1f, 43.6f, 61.7f);
		lineTo(path2, 53.8f, 39.8f);
		lineTo(path2, 72.3f, 83.6f);
		cubicTo(path2, 73.6f, 86.5f, 77.6f, 86.9f, 79.3f, 84.2f);
		lineTo(path2, 100.4f, 52.6f);
		lineTo(path2, 109.0f, 62.6f);
		cubicTo(path2, 109.7f, 63.5f, 110.8f, 64.0f, 112.0f, 64.0f);
		lineTo(path2, 125.8f, 64.0f);
		close(path2);
		// maps the gradient onto the shape's bounds
		Matrix gradientMatrix = newMatrix(looper);
		// The path reaches x 15.8 to 136.2 and y 0 to 107.8, and the unit gradient square offset
		// by 15 and scaled 122 by 108 covers x 15 to 137 and y 0 to 108.
		translate(gradientMatrix, 15.0f, 0.0f);
		scale(gradientMatrix, 122.0f, 108.0f);
		setLocalMatrix(shaders[0], gradientMatrix);
		setShader(paint3, shaders[0]);
		setFillType(path2, Path.FillType.EVEN_ODD);
		drawPath(canvas, path2, paint3);
		restore(canvas);
		finish(looper);
	}

	@Override
	protected void initShaders() {
		shaders = new Shader[]{createGradient(1.0f, 0.5f, 0.0f, 0.5f, new int[]{-249754, -172450}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)};
	}
}
