/*
 * Draws a 106×106 badge: a colors[0] disc, then a colors[1] disc on top, then a heart filled with
 * a radial gradient instead of a flat colour. The gradient is defined in a unit square by
 * initShaders. draw tilts it with gradientMatrix, maps it onto the heart's 40×36 bounding box with
 * shaderMatrix, and installs the combined matrix on shaders[0] before the heart is filled. Only
 * colors[0] differs from HeartGradientIcon2.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class HeartGradientRedIcon extends cn.elravo.svg.Element {
    public HeartGradientRedIcon() {
        this.type = 0;
        this.width = 106;
        this.height = 106;
        this.background = 0;
        // Only colors[0] differs from HeartGradientIcon2. colors[1] paints the inner disc, and the heart
        // takes its colours from shaders[0], not from colors.
        this.colors = new int[] {0xFFFF639E, 0xFFFFFFFF};
    }

    @Override
    protected void initShaders() {
        // With stops 0, 0.4 and 1, the middle colour sits 0.48 units out, which is 40% of the 1.2
        // radius. CLAMP extends the final colour beyond the radius, so heart areas past it stay
        // that colour.
        shaders = new Shader[] {
                radialGradient(
                        0.80000f,
                        0.90000f,
                        1.20000f,
                        new int[] { 0xFFE73A7C, 0xFFFF0360, 0xFFFFC44F },
                        new float[] { 0.00000f, 0.40000f, 1.0f },
                        Shader.TileMode.CLAMP
                )
        };
    }

    @Override
    public void draw(Object... objects) {
 		Canvas canvas = (Canvas) objects[0];
		Looper looper = (Looper) objects[1];

		// The matrix applies a -143.5 degree turn and a 0.9 horizontal squeeze about the gradient
		// centre, which skews how the colours spread over the heart.
		Matrix gradientMatrix = newMatrix(looper);
		translate(gradientMatrix, 0.800000f, 0.900000f);
		scale(gradientMatrix, 0.900000f, 1.000000f);
		rotate(gradientMatrix, -143.500000f);
		// This negates the 0.8, 0.9 passed above, which match the first two numbers given to the
		// shader in initShaders(). Change all of them together.
		translate(gradientMatrix, -0.800000f, -0.900000f);
		Paint fillPaint = newPaint(looper);
		setFlags(fillPaint, 0x185);
		setStyle(fillPaint, Paint.Style.FILL);
		Paint circlePaint = copyPaint(looper, fillPaint);
		setColor(circlePaint, colors[0]);
		// outer disc
		Path outerPath = newPath(looper);
		moveTo(outerPath, 53.000000f, 97.000000f);
		cubicTo(outerPath, 28.700000f, 97.000000f, 9.000000f, 77.300000f, 9.000000f, 53.000000f);
		cubicTo(outerPath, 9.000000f, 28.700000f, 28.700000f, 9.000000f, 53.000000f, 9.000000f);
		cubicTo(outerPath, 77.300000f, 9.000000f, 97.000000f, 28.700000f, 97.000000f, 53.000000f);
		cubicTo(outerPath, 97.000000f, 77.300000f, 77.300000f, 97.000000f, 53.000000f, 97.000000f);
		close(outerPath);
		setFillType(outerPath, Path.FillType.WINDING);
		drawPath(canvas, outerPath, circlePaint);
		setColor(circlePaint, colors[1]);
		// inner disc
		Path innerPath = newPath(looper);
		moveTo(innerPath, 53.000000f, 89.000000f);
		cubicTo(innerPath, 72.900000f, 89.000000f, 89.000000f, 72.900000f, 89.000000f, 53.000000f);
		cubicTo(innerPath, 89.000000f, 33.100000f, 72.900000f, 17.000000f, 53.000000f, 17.000000f);
		cubicTo(innerPath, 33.100000f, 17.000000f, 17.000000f, 33.100000f, 17.000000f, 53.000000f);
		cubicTo(innerPath, 17.000000f, 72.900000f, 33.100000f, 89.000000f, 53.000000f, 89.000000f);
		close(innerPath);
		setFillType(innerPath, Path.FillType.EVEN_ODD);
		drawPath(canvas, innerPath, circlePaint);
		// No colour is set on this paint; the fill style comes from fillPaint and the colours from
		// the shader attached below.
		Paint heartPaint = copyPaint(looper, fillPaint);
		// heart shape
		Path heartPath = newPath(looper);
		moveTo(heartPath, 62.400000f, 37.000000f);
		cubicTo(heartPath, 58.400000f, 37.000000f, 54.900000f, 39.400000f, 53.000000f, 42.900000f);
		cubicTo(heartPath, 51.200000f, 39.400000f, 47.700000f, 37.000000f, 43.600000f, 37.000000f);
		cubicTo(heartPath, 37.700000f, 37.000000f, 33.000000f, 42.000000f, 33.000000f, 48.100000f);
		cubicTo(heartPath, 33.000000f, 56.500000f, 39.300000f, 64.600000f, 51.900000f, 72.500f);
		lineTo(heartPath, 51.900000f, 72.500f);
		cubicTo(heartPath, 52.600000f, 72.900000f, 53.400000f, 72.900000f, 54.100000f, 72.500f);
		cubicTo(heartPath, 66.700000f, 64.400000f, 73.000000f, 56.300000f, 73.000000f, 48.100000f);
		cubicTo(heartPath, 73.000000f, 42.000000f, 68.300000f, 37.000000f, 62.400000f, 37.000000f);
		close(heartPath);
		// maps the gradient onto the heart's bounds
		Matrix shaderMatrix = newMatrix(looper);
		// As a worked case, the gradient centre (0.8, 0.9) maps to (33 + 32, 37 + 32.4) = (65,
		// 69.4) in icon units. The scale of 40 by 36 equals the heart's width, 73 - 33, and its
		// height, from 37 to about 73.
		translate(shaderMatrix, 33.000000f, 37.000000f);
		scale(shaderMatrix, 40.000000f, 36.000000f);
		concatMatrix(shaderMatrix, gradientMatrix);
		// shaders[0] gets this local matrix on every draw, so initShaders must have populated
		// shaders before draw is called.
		setLocalMatrix(shaders[0], shaderMatrix);
		setShader(heartPaint, shaders[0]);
		setFillType(heartPath, Path.FillType.EVEN_ODD);
		drawPath(canvas, heartPath, heartPaint);

		finish(looper);
	}
}
