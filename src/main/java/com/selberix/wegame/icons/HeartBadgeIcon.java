package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class HeartBadgeIcon extends cn.elravo.svg.e {
    public HeartBadgeIcon() {
        this.p_2 = 0;
        this.g = 106;
        this.h = 106;
        this.s = 0;
        // Colours are read by index in a(): j[0] for the outer disc, j[1] for the inner disc and
        // j[2] for the heart outline.
        this.j = new int[] {0xFFFF639E, 0xFFFFFFFF, 0xFFF51A6C};
    }

    @Override
    public void a(Object... objects) {
        Canvas canvas = (Canvas) objects[0];
        Looper looper = (Looper) objects[1];
		Paint fillPaint = b(looper);
		a(fillPaint, 0x185);
		a(fillPaint, Paint.Style.FILL);
		Paint strokePaint = b(looper);
		a(strokePaint, 0x185);
		a(strokePaint, Paint.Style.STROKE);
		Paint thinStrokePaint = a(looper, strokePaint);
		a(thinStrokePaint, 1.000000f);
		Paint circlePaint = a(looper, fillPaint);
		b(circlePaint, j[0]);
		// outer disc
		Path outerPath = c(looper);
		a(outerPath, 53.000000f, 97.000000f);
		// The outer disc is four cubic quarter-arcs of radius 44 about 53,53, half of 106. Each
		// control point sits 24.3 from its end point, and 24.3 / 44 ≈ 0.552, the usual
		// quarter-circle factor.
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
		// The radius is 36 (19.9 / 36 ≈ 0.553), so inside the radius-44 disc it leaves an 8-unit
		// ring of j[0].
		a(innerPath, 72.900000f, 89.000000f, 89.000000f, 72.900000f, 89.000000f, 53.000000f);
		a(innerPath, 89.000000f, 33.100000f, 72.900000f, 17.000000f, 53.000000f, 17.000000f);
		a(innerPath, 33.100000f, 17.000000f, 17.000000f, 33.100000f, 17.000000f, 53.000000f);
		a(innerPath, 17.000000f, 72.900000f, 33.100000f, 89.000000f, 53.000000f, 89.000000f);
		a(innerPath);
		a(innerPath, Path.FillType.EVEN_ODD);
		a(canvas, innerPath, circlePaint);
		Paint heartPaint = a(looper, thinStrokePaint);
		b(heartPaint, j[2]);
		a(heartPaint, 4.000000f);
		// Round caps and joins soften the sharp notch at 53,42.9 and the tip near 53,72.9.
		a(heartPaint, Paint.Cap.ROUND);
		a(heartPaint, Paint.Join.ROUND);
		// heart outline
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
        a(canvas, heartPath, heartPaint);

        e(looper);
	}
}
