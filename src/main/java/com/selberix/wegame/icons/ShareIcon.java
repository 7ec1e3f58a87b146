/*
 * Fills a V shape and an S shape on a 160 by 160 element with one gradient shader; both are
 * subpaths of a single even-odd path. A save, concat and restore shift the shape by (9, 0). The
 * gradient is fitted to the path's extent before the single drawPath.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class ShareIcon extends cn.elravo.svg.Element {
	public ShareIcon() {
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
		// The shift moves the path's x range of -1.0 to 140.8 to 8 to 149.8, inside the 160-unit
		// width.
		translate(matrix, 9.0f, 0.0f);
		Paint paint2 = newPaint(looper);
		setFlags(paint2, 389);
		setStyle(paint2, Paint.Style.FILL);
		save(canvas);
		Paint paint3 = copyPaint(looper, paint2);
		concat(canvas, matrix);
		Path path2 = newPath(looper);
		moveTo(path2, 3.2f, 43.8f);
		lineTo(path2, 15.8f, 36.9f);
		cubicTo(path2, 18.7f, 35.3f, 22.3f, 36.3f, 24.0f, 39.1f);
		lineTo(path2, 44.8f, 71.9f);
		lineTo(path2, 62.7f, 27.0f);
		cubicTo(path2, 63.9f, 24.0f, 67.2f, 22.4f, 70.3f, 23.3f);
		lineTo(path2, 85.5f, 28.0f);
		cubicTo(path2, 89.7f, 29.3f, 91.7f, 34.0f, 89.8f, 37.8f);
		lineTo(path2, 56.4f, 105.3f);
		cubicTo(path2, 53.3f, 111.6f, 44.6f, 112.3f, 40.5f, 106.7f);
		lineTo(path2, 1.2f, 52.9f);
		cubicTo(path2, -1.0f, 49.9f, -0.1f, 45.6f, 3.2f, 43.8f);
		close(path2);
		moveTo(path2, 139.0f, 73.1f);
		lineTo(path2, 133.9f, 80.9f);
		cubicTo(path2, 132.0f, 83.8f, 128.0f, 84.6f, 125.2f, 82.6f);
		cubicTo(path2, 120.3f, 79.3f, 113.2f, 75.3f, 110.2f, 77.9f);
		cubicTo(path2, 105.4f, 81.9f, 111.4f, 85.9f, 117.2f, 91.5f);
		cubicTo(path2, 131.9f, 105.7f, 130.1f, 118.5f, 125.1f, 125.5f);
		cubicTo(path2, 108.8f, 148.3f, 77.4f, 133.2f, 65.2f, 126.0f);
		cubicTo(path2, 62.4f, 124.4f, 61.3f, 120.8f, 62.8f, 117.8f);
		lineTo(path2, 68.0f, 107.7f);
		cubicTo(path2, 69.7f, 104.4f, 73.7f, 103.3f, 76.8f, 105.2f);
		cubicTo(path2, 84.9f, 110.1f, 97.6f, 115.5f, 99.4f, 109.3f);
		cubicTo(path2, 100.8f, 104.5f, 88.6f, 99.3f, 83.5f, 91.3f);
		cubicTo(path2, 72.9f, 74.7f, 85.1f, 52.9f, 103.0f, 51.6f);
		cubicTo(path2, 117.0f, 50.6f, 130.8f, 59.5f, 137.6f, 64.8f);
		cubicTo(path2, 140.2f, 66.8f, 140.8f, 70.4f, 139.0f, 73.1f);
		close(path2);
		// maps the gradient onto the shape's bounds
		Matrix gradientMatrix = newMatrix(looper);
		// The path's points run from x -1.0 to 140.8 and y 22.4 to 148.3, so the unit square moved
		// to (-2, 22) and scaled 143 by 127 spans x -2 to 141 and y 22 to 149.
		translate(gradientMatrix, -2.0f, 22.0f);
		scale(gradientMatrix, 143.0f, 127.0f);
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
