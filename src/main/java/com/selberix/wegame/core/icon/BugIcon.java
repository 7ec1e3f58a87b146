/*
 * Fills a 90 by 90 disc with a vertical two-colour gradient, then fills one closed outline in
 * colors[0] on top of it. initShaders supplies the shader that draw reads from shaders[0]. draw
 * takes the Canvas and Looper from its arguments, paints the disc before the outline so the
 * outline stays visible, and ends with finish.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Draws a gradient disc with one outline in colors[0]. There are no matrices and no nested canvas
 * calls.
 */
public class BugIcon extends cn.elravo.svg.Element {

	public BugIcon() {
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
		// Each control point sits 24.9 from its end point, which is 0.553 of the radius 45, so
		// these four cubics approximate a circle about (45, 45).
		cubicTo(circlePath, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
		cubicTo(circlePath, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
		cubicTo(circlePath, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
		cubicTo(circlePath, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
		close(circlePath);
		Matrix shaderMatrix = newMatrix(looper);
		// Translating by zero leaves the matrix unchanged, so only the scale by 90 has an effect.
		// It takes the 0..1 points given in initShaders, (0.5, 0) and (0.5, 1), to (45, 0) and
		// (45, 90).
		translate(shaderMatrix, 0.0f, 0.0f);
		scale(shaderMatrix, 90.0f, 90.0f);
		// shaders[0] must exist when this line runs. initShaders() in this class fills it with one shader.
		setLocalMatrix(shaders[0],shaderMatrix);
		setShader(gradientPaint, shaders[0]);
		drawPath(canvas, circlePath, gradientPaint);
		Paint shapePaint = copyPaint(looper, p);
		setColor(shapePaint, colors[0]);
		Path shapePath = newPath(looper);
		// The outline is symmetric about x = 45. For example, (58.9, 25.7) on the right pairs with
		// (31.1, 25.7) on the left, each 13.9 from the axis.
		moveTo(shapePath, 45.0f, 18.0f);
		cubicTo(shapePath, 49.0f, 18.0f, 54.5f, 18.9f, 58.9f, 25.7f);
		cubicTo(shapePath, 63.2f, 32.5f, 62.1f, 41.1f, 62.1f, 41.1f);
		cubicTo(shapePath, 64.4f, 46.4f, 66.0f, 50.4f, 66.6f, 53.2f);
		cubicTo(shapePath, 67.6f, 57.4f, 68.7f, 61.8f, 67.5f, 62.6f);
		cubicTo(shapePath, 66.6f, 63.1f, 65.0f, 61.4f, 62.5f, 57.3f);
		cubicTo(shapePath, 62.4f, 61.4f, 60.7f, 65.0f, 57.3f, 67.9f);
		cubicTo(shapePath, 57.9f, 68.1f, 61.6f, 69.4f, 62.1f, 70.9f);
		cubicTo(shapePath, 62.6f, 72.3f, 59.1f, 72.5f, 58.1f, 72.5f);
		cubicTo(shapePath, 56.2f, 72.5f, 50.3f, 72.8f, 46.3f, 72.2f);
		cubicTo(shapePath, 46.0f, 72.2f, 45.6f, 72.2f, 45.0f, 72.2f);
		cubicTo(shapePath, 44.4f, 72.2f, 44.0f, 72.2f, 43.7f, 72.2f);
		cubicTo(shapePath, 39.7f, 72.8f, 33.8f, 72.5f, 31.9f, 72.5f);
		cubicTo(shapePath, 30.9f, 72.5f, 27.4f, 72.3f, 27.9f, 70.9f);
		cubicTo(shapePath, 28.4f, 69.4f, 32.1f, 68.1f, 32.7f, 67.9f);
		cubicTo(shapePath, 29.3f, 65.0f, 27.6f, 61.4f, 27.5f, 57.3f);
		cubicTo(shapePath, 25.0f, 61.4f, 23.4f, 63.1f, 22.5f, 62.6f);
		cubicTo(shapePath, 21.3f, 61.8f, 22.4f, 57.4f, 23.4f, 53.2f);
		cubicTo(shapePath, 24.0f, 50.4f, 25.6f, 46.4f, 27.9f, 41.1f);
		cubicTo(shapePath, 27.9f, 41.1f, 26.8f, 32.5f, 31.1f, 25.7f);
		cubicTo(shapePath, 35.5f, 18.9f, 41.0f, 18.0f, 45.0f, 18.0f);
		close(shapePath);
		setFillType(shapePath, Path.FillType.WINDING);
		drawPath(canvas, shapePath, shapePaint);
		finish(looper);
	}

	@Override
	protected void initShaders(){
		// One CLAMP gradient runs from 0xff4cbbeb at the top to 0xff399dec at the bottom, with
		// stops at 0 and 1. Beyond either end, the edge colour repeats.
		shaders=new Shader[]{createGradient(0.5f,0.0f,0.5f,1.0f,new int[]{0xff4cbbeb,0xff399dec},new float[]{0.0f,1.0f}, Shader.TileMode.CLAMP)};
	}

}
