/*
 * Fills a 90 by 90 disc with a vertical gradient, then fills two outlines in colors[0] on top,
 * with four small circles cut out of them. initShaders supplies the shader that draw reads from
 * shaders[0]. draw takes the Canvas and Looper from its arguments, paints the disc first, fills
 * all six subpaths in one even-odd drawPath and calls finish. No canvas matrix is pushed, so all
 * coordinates are the icon's own.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Draws a gradient disc with two outlines and four small circles in colors[0], within 90 by 90.
 */
public class PersonIcon extends cn.elravo.svg.Element {

	public PersonIcon() {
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

		Paint p = newPaint(looper);
		setFlags(p, 389);
		setStyle(p, Paint.Style.FILL);
		Paint gradientPaint = copyPaint(looper, p);
		Path circlePath = newPath(looper);
		moveTo(circlePath, 45.0f, 0.0f);
		cubicTo(circlePath, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
		cubicTo(circlePath, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
		cubicTo(circlePath, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
		cubicTo(circlePath, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
		close(circlePath);
		Matrix shaderMatrix = newMatrix(looper);
		translate(shaderMatrix, 0.0f, 0.0f);
		scale(shaderMatrix, 90.0f, 90.0f);
		// shaders[0] must already hold the gradient from initShaders. The scale by 90 takes its
		// points (0.5, 0) and (0.5, 1) to (45, 0) and (45, 90), so the gradient runs from top to
		// bottom.
		setLocalMatrix(shaders[0],shaderMatrix);
		setShader(gradientPaint, shaders[0]);
		drawPath(canvas, circlePath, gradientPaint);
		Paint colorPaint = copyPaint(looper, p);
		setColor(colorPaint, colors[0]);
		// Derived from colorPaint, after it took colors[0], and not from p.
		Paint shapePaint = copyPaint(looper, colorPaint);
		Path shapePath = newPath(looper);
		// The first outline is a rounded shape about (57, 54), about 36 wide from x 39.1 to 75. It
		// has a short tail that ends near (69.3, 70.5).
		moveTo(shapePath, 68.5f, 65.7f);
		lineTo(shapePath, 69.3f, 70.5f);
		cubicTo(shapePath, 69.4f, 70.8f, 69.2f, 71.0f, 68.9f, 71.1f);
		cubicTo(shapePath, 68.8f, 71.1f, 68.7f, 71.1f, 68.6f, 71.0f);
		lineTo(shapePath, 63.4f, 68.2f);
		cubicTo(shapePath, 61.4f, 68.8f, 59.3f, 69.2f, 57.0f, 69.2f);
		cubicTo(shapePath, 47.1f, 69.2f, 39.1f, 62.4f, 39.1f, 54.0f);
		cubicTo(shapePath, 39.1f, 45.6f, 47.1f, 38.8f, 57.0f, 38.8f);
		cubicTo(shapePath, 67.0f, 38.8f, 75.0f, 45.6f, 75.0f, 54.0f);
		cubicTo(shapePath, 75.0f, 58.7f, 72.5f, 62.9f, 68.5f, 65.7f);
		close(shapePath);
		// The right side of the second outline runs from (58.4, 37.6) back through (37.5, 54) to
		// (38.2, 58.5). This follows the first outline's edge, about 1.6 away, instead of crossing
		// it.
		moveTo(shapePath, 38.2f, 58.5f);
		cubicTo(shapePath, 37.7f, 58.5f, 37.3f, 58.5f, 36.8f, 58.5f);
		cubicTo(shapePath, 34.2f, 58.5f, 31.7f, 58.1f, 29.3f, 57.4f);
		lineTo(shapePath, 23.2f, 60.9f);
		cubicTo(shapePath, 23.0f, 61.0f, 22.8f, 61.0f, 22.5f, 61.0f);
		cubicTo(shapePath, 22.0f, 60.8f, 21.6f, 60.3f, 21.8f, 59.7f);
		lineTo(shapePath, 23.0f, 54.4f);
		cubicTo(shapePath, 18.1f, 51.1f, 15.0f, 46.0f, 15.0f, 40.2f);
		cubicTo(shapePath, 15.0f, 30.2f, 24.8f, 22.0f, 36.8f, 22.0f);
		cubicTo(shapePath, 47.8f, 22.0f, 56.8f, 28.8f, 58.4f, 37.6f);
		cubicTo(shapePath, 57.9f, 37.5f, 57.4f, 37.5f, 56.9f, 37.5f);
		cubicTo(shapePath, 46.2f, 37.5f, 37.5f, 44.9f, 37.5f, 54.0f);
		cubicTo(shapePath, 37.5f, 55.5f, 37.7f, 57.0f, 38.2f, 58.5f);
		close(shapePath);
		// Four small circles follow. The ones at (29.4, 34.6) and (43.9, 34.6) have a radius of
		// about 2.9 and lie inside the second outline. The ones at (50.9, 49.1) and (62.8, 49.1)
		// have a radius of about 2.3 and lie inside the first outline.
		moveTo(shapePath, 29.4f, 37.5f);
		cubicTo(shapePath, 31.0f, 37.5f, 32.3f, 36.2f, 32.3f, 34.6f);
		cubicTo(shapePath, 32.3f, 33.0f, 31.0f, 31.7f, 29.4f, 31.7f);
		cubicTo(shapePath, 27.8f, 31.7f, 26.6f, 33.0f, 26.6f, 34.6f);
		cubicTo(shapePath, 26.6f, 36.2f, 27.8f, 37.5f, 29.4f, 37.5f);
		close(shapePath);
		moveTo(shapePath, 43.9f, 37.5f);
		cubicTo(shapePath, 45.5f, 37.5f, 46.8f, 36.2f, 46.8f, 34.6f);
		cubicTo(shapePath, 46.8f, 33.0f, 45.5f, 31.7f, 43.9f, 31.7f);
		cubicTo(shapePath, 42.3f, 31.7f, 41.0f, 33.0f, 41.0f, 34.6f);
		cubicTo(shapePath, 41.0f, 36.2f, 42.3f, 37.5f, 43.9f, 37.5f);
		close(shapePath);
		moveTo(shapePath, 50.9f, 51.4f);
		cubicTo(shapePath, 52.2f, 51.4f, 53.2f, 50.4f, 53.2f, 49.1f);
		cubicTo(shapePath, 53.2f, 47.9f, 52.2f, 46.9f, 50.9f, 46.9f);
		cubicTo(shapePath, 49.7f, 46.9f, 48.7f, 47.9f, 48.7f, 49.1f);
		cubicTo(shapePath, 48.7f, 50.4f, 49.7f, 51.4f, 50.9f, 51.4f);
		close(shapePath);
		moveTo(shapePath, 62.8f, 51.4f);
		cubicTo(shapePath, 64.0f, 51.4f, 65.1f, 50.4f, 65.1f, 49.1f);
		cubicTo(shapePath, 65.1f, 47.9f, 64.0f, 46.9f, 62.8f, 46.9f);
		cubicTo(shapePath, 61.6f, 46.9f, 60.6f, 47.9f, 60.6f, 49.1f);
		cubicTo(shapePath, 60.6f, 50.4f, 61.6f, 51.4f, 62.8f, 51.4f);
		close(shapePath);
		// Under even-odd filling, each circle lies inside one outline and so is covered twice. It
		// stays unpainted, which lets the gradient show through.
		setFillType(shapePath, Path.FillType.EVEN_ODD);
		drawPath(canvas, shapePath, shapePaint);
		finish(looper);
	}

	@Override
	protected void initShaders(){
		shaders=new Shader[]{createGradient(0.5f,0.0f,0.5f,1.0f,new int[]{0xff2cc85b,0xff29b446},new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP)};
	}

}
