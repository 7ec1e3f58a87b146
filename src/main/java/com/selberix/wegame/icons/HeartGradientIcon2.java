package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class HeartGradientIcon2 extends cn.elravo.svg.e {
    public HeartGradientIcon2() {
        this.p_2 = 0;
        this.g = 106;
        this.h = 106;
        this.s = 0;
        // Only j[0] differs from HeartGradientRedIcon. j[1] paints the inner disc, and the heart
        // takes its colours from l[0], not from j.
        this.j = new int[] {0xFF83CEFF, 0xFFFFFFFF};
    }

    @Override
    protected void j() {
        // The three colours pair with the three positions at the same index. Keep both arrays the
        // same length, with positions rising from 0 to 1. CLAMP holds the end colours beyond those
        // positions.
        l = new Shader[] {
                a(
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
    public void a(Object... objects) {
 		Canvas canvas = (Canvas) objects[0];
		Looper looper = (Looper) objects[1];

		Matrix gradientMatrix = d(looper);
		a(gradientMatrix, 0.800000f, 0.900000f);
		b(gradientMatrix, 0.900000f, 1.000000f);
		a(gradientMatrix, -143.500000f);
		// This negates the 0.8, 0.9 passed above, which match the first two numbers given to the
		// shader in j(). Change all of them together.
		a(gradientMatrix, -0.800000f, -0.900000f);
		Paint fillPaint = b(looper);
		a(fillPaint, 0x185);
		a(fillPaint, Paint.Style.FILL);
		Paint circlePaint = a(looper, fillPaint);
		b(circlePaint, j[0]);
		// outer disc
		Path outerPath = c(looper);
		a(outerPath, 53.000000f, 97.000000f);
		a(outerPath, 28.700000f, 97.000000f, 9.000000f, 77.300000f, 9.000000f, 53.000000f);
		a(outerPath, 9.000000f, 28.700000f, 28.700000f, 9.000000f, 53.000000f, 9.000000f);
		a(outerPath, 77.300000f, 9.000000f, 97.000000f, 28.700000f, 97.000000f, 53.000000f);
		a(outerPath, 97.000000f, 77.300000f, 77.300000f, 97.000000f, 53.000000f, 97.000000f);
		a(outerPath);
		a(outerPath, Path.FillType.WINDING);
		a(canvas, outerPath, circlePaint);
		// This comes only after the outer disc is drawn, because circlePaint is shared by both
		// discs.
		b(circlePaint, j[1]);
		// inner disc
		Path innerPath = c(looper);
		a(innerPath, 53.000000f, 89.000000f);
		a(innerPath, 72.900000f, 89.000000f, 89.000000f, 72.900000f, 89.000000f, 53.000000f);
		a(innerPath, 89.000000f, 33.100000f, 72.900000f, 17.000000f, 53.000000f, 17.000000f);
		a(innerPath, 33.100000f, 17.000000f, 17.000000f, 33.100000f, 17.000000f, 53.000000f);
		a(innerPath, 17.000000f, 72.900000f, 33.100000f, 89.000000f, 53.000000f, 89.000000f);
		a(innerPath);
		a(innerPath, Path.FillType.EVEN_ODD);
		a(canvas, innerPath, circlePaint);
		Paint heartPaint = a(looper, fillPaint);
		// heart shape
		Path heartPath = c(looper);
		a(heartPath, 62.400000f, 37.000000f);
		a(heartPath, 58.400000f, 37.000000f, 54.900000f, 39.400000f, 53.000000f, 42.900000f);
		a(heartPath, 51.200000f, 39.400000f, 47.700000f, 37.000000f, 43.600000f, 37.000000f);
		a(heartPath, 37.700000f, 37.000000f, 33.000000f, 42.000000f, 33.000000f, 48.100000f);
		a(heartPath, 33.000000f, 56.500000f, 39.300000f, 64.600000f, 51.900000f, 72.500f);
		c(heartPath, 51.900000f, 72.500f);
		a(heartPath, 52.600000f, 72.900000f, 53.400000f, 72.900000f, 54.100000f, 72.500f);
		a(heartPath, 66.700000f, 64.400000f, 73.000000f, 56.300000f, 73.000000f, 48.100000f);
		a(heartPath, 73.000000f, 42.000000f, 68.300000f, 37.000000f, 62.400000f, 37.000000f);
		a(heartPath);
		// maps the gradient onto the heart's bounds
		Matrix shaderMatrix = d(looper);
		// The heart spans x 33 to 73 and y 37 to 72.9, so 33,37 is its top-left corner and 40,36
		// its rounded size. Update these if the heart path moves or is resized.
		a(shaderMatrix, 33.000000f, 37.000000f);
		b(shaderMatrix, 40.000000f, 36.000000f);
		a(shaderMatrix, gradientMatrix);
		a(l[0], shaderMatrix);
		a(heartPaint, l[0]);
		// The heart is one contour that never crosses itself, so EVEN_ODD fills the same area
		// WINDING would.
		a(heartPath, Path.FillType.EVEN_ODD);
		a(canvas, heartPath, heartPaint);

		e(looper);
	}
}
