/*
 * Maps animation progress through a cubic Bezier curve from (0,0) to (1,1) with two caller-set
 * control points. For an input x it scans 4096 evenly spaced parameter values t for the first
 * whose curve x is at least the input. It then returns the curve y at that t. The scan resumes
 * from the index found last time, so inputs that rise frame by frame cost little.
 */
package com.selberix.uikit.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * 参数 P1，P2 为三次贝塞尔曲线的控制点，其取值范围为 [0，1]
 */

public class CubicBezierInterpolator implements Interpolator {
	
	/**
	 * The t search steps by 1/4096, so t is accurate to about 0.00024.
	 */
	private static final int SAMPLE_COUNT = 4096;
	/**
	 * Index found by the previous call. The instance keeps search state between calls.
	 */
	private int lastIndex = 0;
	private final PointF controlPoint1 = new PointF();
	private final PointF controlPoint2 = new PointF();

	public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
		this.controlPoint1.x = x1;
		this.controlPoint1.y = y1;
		this.controlPoint2.x = x2;
		this.controlPoint2.y = y2;
	}

	@Override
	public float getInterpolation(float input) {
		float t = input;
		int index = lastIndex;
		// restart the search when the input went back, e.g. when the interpolator is reused
		if (index > 0 && bezier(1.0f * index / SAMPLE_COUNT, 0, controlPoint1.x, controlPoint2.x, 1) > input) {
			index = 0;
		}
		// If no sample reaches the input, the loop ends with t at the last sample, 4095/4096, and
		// lastIndex is not updated. For example, an input of 1.0 falls here when the curve x at
		// that sample is below 1.
		for (; index < SAMPLE_COUNT; index++) {
			t = 1.0f * index / SAMPLE_COUNT;
			double xt = bezier(t, 0, controlPoint1.x, controlPoint2.x, 1);
			if (xt >= input) {
				lastIndex = index;
				break;
			}
		}
		return (float) bezier(t, 0, controlPoint1.y, controlPoint2.y, 1);
	}
	
	/**
	 * Evaluates one coordinate in Bernstein form. Example: t = 0.5 with p0 = 0, p1 = 0.25, p2 =
	 * 0.75, p3 = 1 gives 0.125·0 + 0.375·0.25 + 0.375·0.75 + 0.125·1 = 0.5.
	 */
	public static double bezier(double t, double p0, double p1, double p2, double p3){
		double cube = t * t * t;
		double square = t * t;
		double ut = 1.0 - t;
		double uCube = ut * ut * ut;
		double uSquare = ut * ut;

		return uCube * p0 + 3 * uSquare * t * p1 + 3 * ut * square * p2 + cube * p3;
	}
	

}
