/*
 * Fills a 90 by 90 disc with a two-colour gradient that runs upward, then lays eight closed
 * outlines in colors[0] over it. draw pushes three translations onto the canvas and fills the disc
 * with the shader from initShaders. It then fills all eight outlines as one even-odd path, pops
 * the three layers and calls finish.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Draws a gradient disc under eight closed outlines in colors[0], within 90 by 90.
 */
public class FlowerIcon extends cn.elravo.svg.Element {

	public FlowerIcon() {
		type = 0;
		width = 90;
		height = 90;
		background = 0;
		colors=new int[]{0xffffffff};
	}

	@Override
	public void draw(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];

		Matrix matrix = newMatrix(looper);
		// The translations cancel out. In x, -247 + 78 + 169 = 0, and in y, -796 + 796 + 0 = 0, so
		// the shapes are drawn in the 0..90 box itself.
		translate(matrix, -247.0f, -796.0f);
		Matrix matrix1 = newMatrix(looper);
		translate(matrix1, 78.0f, 796.0f);
		Matrix matrix2 = newMatrix(looper);
		translate(matrix2, 169.0f, 0.0f);
		Paint p = newPaint(looper);
		setFlags(p, 389);
		setStyle(p, Paint.Style.FILL);
		save(canvas);
		concat(canvas, matrix);
		save(canvas);
		concat(canvas, matrix1);
		save(canvas);
		concat(canvas, matrix2);
		Paint gradientPaint = copyPaint(looper, p);
		Path circlePath = newPath(looper);
		// This circle starts at its leftmost point, (0, 45). Its control offsets of about 24.9 are
		// 0.553 of the radius 45.
		moveTo(circlePath, 0.0f, 45.0f);
		cubicTo(circlePath, 0.0f, 69.9f, 20.1f, 90.0f, 45.0f, 90.0f);
		cubicTo(circlePath, 69.8f, 90.0f, 90.0f, 69.9f, 90.0f, 45.0f);
		cubicTo(circlePath, 89.9f, 20.1f, 69.8f, 0.0f, 45.0f, 0.0f);
		cubicTo(circlePath, 20.2f, 0.0f, 0.0f, 20.1f, 0.0f, 45.0f);
		close(circlePath);
		Matrix shaderMatrix = newMatrix(looper);
		translate(shaderMatrix, 0.0f, 0.0f);
		scale(shaderMatrix, 90.0f, 90.0f);
		// This reads shaders[0], so the array set in initShaders() needs at least one element. The 90, 90 pair
		// matches the 90-unit circle and width and height.
		setLocalMatrix(shaders[0],shaderMatrix);
		setShader(gradientPaint, shaders[0]);
		// WINDING fill on this single closed circle fills its whole inside.
		setFillType(circlePath, Path.FillType.WINDING);
		drawPath(canvas, circlePath, gradientPaint);
		Paint shapePaint = copyPaint(looper, p);
		setColor(shapePaint, colors[0]);
		Path shapePath = newPath(looper);
		// The eight subpaths are placed around the centre (45, 45). For example, the one starting
		// at (45.1, 15.0) sits above it and the one starting at (45.1, 75.0) sits below it, each
		// 30 units out.
		moveTo(shapePath, 66.2f, 23.8f);
		cubicTo(shapePath, 70.6f, 28.1f, 72.4f, 32.2f, 72.4f, 32.2f);
		lineTo(shapePath, 57.8f, 46.6f);
		lineTo(shapePath, 57.6f, 17.7f);
		cubicTo(shapePath, 57.7f, 17.8f, 61.9f, 19.4f, 66.2f, 23.8f);
		close(shapePath);
		moveTo(shapePath, 45.1f, 15.0f);
		cubicTo(shapePath, 51.3f, 15.0f, 55.3f, 16.6f, 55.3f, 16.6f);
		lineTo(shapePath, 55.3f, 37.1f);
		lineTo(shapePath, 34.7f, 16.9f);
		cubicTo(shapePath, 34.7f, 16.8f, 38.8f, 15.0f, 45.1f, 15.0f);
		close(shapePath);
		moveTo(shapePath, 23.8f, 23.8f);
		cubicTo(shapePath, 28.1f, 19.4f, 32.2f, 17.6f, 32.2f, 17.6f);
		lineTo(shapePath, 46.7f, 32.2f);
		lineTo(shapePath, 17.8f, 32.4f);
		cubicTo(shapePath, 17.8f, 32.3f, 19.4f, 28.2f, 23.8f, 23.8f);
		close(shapePath);
		moveTo(shapePath, 15.0f, 44.9f);
		cubicTo(shapePath, 15.0f, 38.7f, 16.6f, 34.7f, 16.6f, 34.7f);
		lineTo(shapePath, 37.1f, 34.7f);
		lineTo(shapePath, 16.8f, 55.3f);
		cubicTo(shapePath, 16.8f, 55.3f, 15.0f, 51.2f, 15.0f, 44.9f);
		close(shapePath);
		moveTo(shapePath, 23.8f, 66.1f);
		cubicTo(shapePath, 19.4f, 61.8f, 17.6f, 57.7f, 17.6f, 57.7f);
		lineTo(shapePath, 32.2f, 43.2f);
		lineTo(shapePath, 32.4f, 72.0f);
		cubicTo(shapePath, 32.4f, 72.2f, 28.2f, 70.6f, 23.8f, 66.1f);
		close(shapePath);
		moveTo(shapePath, 45.1f, 75.0f);
		cubicTo(shapePath, 38.8f, 75.0f, 34.8f, 73.4f, 34.8f, 73.4f);
		lineTo(shapePath, 34.8f, 52.9f);
		lineTo(shapePath, 55.4f, 73.1f);
		cubicTo(shapePath, 55.3f, 73.1f, 51.2f, 75.0f, 45.1f, 75.0f);
		close(shapePath);
		moveTo(shapePath, 66.2f, 66.1f);
		cubicTo(shapePath, 61.9f, 70.5f, 57.8f, 72.3f, 57.8f, 72.3f);
		lineTo(shapePath, 43.3f, 57.7f);
		lineTo(shapePath, 72.2f, 57.5f);
		cubicTo(shapePath, 72.3f, 57.6f, 70.7f, 61.8f, 66.2f, 66.1f);
		close(shapePath);
		moveTo(shapePath, 73.4f, 55.3f);
		lineTo(shapePath, 52.9f, 55.3f);
		lineTo(shapePath, 73.2f, 34.7f);
		cubicTo(shapePath, 73.2f, 34.7f, 75.0f, 38.8f, 75.0f, 44.9f);
		cubicTo(shapePath, 75.0f, 51.2f, 73.4f, 55.3f, 73.4f, 55.3f);
		close(shapePath);
		// Even-odd filling leaves any spot covered by two subpaths unpainted, so overlapping
		// outlines would show the gradient beneath.
		setFillType(shapePath, Path.FillType.EVEN_ODD);
		drawPath(canvas, shapePath, shapePaint);
		// Three calls, matching the three save(canvas) calls above.
		restore(canvas);
		restore(canvas);
		restore(canvas);
		finish(looper);
	}

	@Override
	protected void initShaders(){
		// One CLAMP gradient. Under the scale by 90 in draw, its points (0.5, 1) and (0.5, 0)
		// become (45, 90) and (45, 0), so 0xfffc3276 sits at the bottom and 0xffff5f59 at the top.
		shaders=new Shader[]{createGradient(0.5f,1.0f,0.5f,0.0f,new int[]{0xfffc3276,0xffff5f59},new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP)};
	}

}
