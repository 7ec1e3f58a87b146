package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class SocialShareIcon extends cn.elravo.svg.e {
    public SocialShareIcon() {
        this.p_2 = 0;
        this.g = 106;
        this.h = 106;
        this.s = 0;
        // j[1] and j[2] are the same white. j[1] colours the inner disc, j[2] the thumb and sleeve
        // fills, and j[3] their outlines.
        this.j = new int[] {0xFF83CEFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF0089E6};
    }

    @Override
    public void a(Object... objects) {
        Canvas canvas = (Canvas) objects[0];
        Looper looper = (Looper) objects[1];
		Matrix offsetMatrix = d(looper);
		// The glyph paths span x 0.7 to 38.3 and y −0.2 to 36.1. With 34 and 35 added, their
		// midpoint lands near 53.5,53, the disc centre.
		a(offsetMatrix, 34.000000f, 35.000000f);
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
		a(outerPath, 28.700000f, 97.000000f, 9.000000f, 77.300000f, 9.000000f, 53.000000f);
		a(outerPath, 9.000000f, 28.700000f, 28.700000f, 9.000000f, 53.000000f, 9.000000f);
		a(outerPath, 77.300000f, 9.000000f, 97.000000f, 28.700000f, 97.000000f, 53.000000f);
		a(outerPath, 97.000000f, 77.300000f, 77.300000f, 97.000000f, 53.000000f, 97.000000f);
		a(outerPath);
		a(outerPath, Path.FillType.WINDING);
		a(canvas, outerPath, circlePaint);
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
		// This pairs with b(canvas) after the sleeve. Keep the offsetMatrix call and all glyph
		// draws between the two.
		a(canvas);
		Paint iconStrokePaint = a(looper, thinStrokePaint);
		// This is set only after the inner disc is drawn, because circlePaint is shared.
		// thumbFillPaint and sleeveFillPaint are derived from it below, so they need it set first.
		b(circlePaint, j[2]);
		b(iconStrokePaint, j[3]);
		a(iconStrokePaint, 3.000000f);
		a(iconStrokePaint, Paint.Cap.ROUND);
		a(iconStrokePaint, Paint.Join.ROUND);
		a(canvas, offsetMatrix);
		Paint thumbFillPaint = a(looper, circlePaint);
		Paint thumbStrokePaint = a(looper, iconStrokePaint);
		// thumb shape
		Path thumbPath = c(looper);
		a(thumbPath, 26.100000f, 12.300000f);
		c(thumbPath, 28.000000f, 12.200000f);
		a(thumbPath, 29.300000f, 12.200000f, 30.700000f, 12.100000f, 32.000000f, 12.100000f);
		a(thumbPath, 32.900000f, 12.100000f, 33.800000f, 12.200000f, 34.700000f, 12.400000f);
		a(thumbPath, 36.900000f, 12.800000f, 38.300000f, 14.800000f, 38.000000f, 16.800000f);
		a(thumbPath, 37.400000f, 20.100000f, 36.900000f, 23.300000f, 36.300000f, 26.600000f);
		a(thumbPath, 36.100000f, 27.900000f, 35.900000f, 29.200000f, 35.500000f, 30.500000f);
		a(thumbPath, 34.500000f, 33.600000f, 32.100000f, 35.400000f, 28.600000f, 35.900000f);
		a(thumbPath, 27.000000f, 36.100000f, 25.400000f, 36.000000f, 23.800000f, 35.800000f);
		a(thumbPath, 19.500000f, 35.500000f, 14.900000f, 34.500000f, 10.000000f, 32.900000f);
		c(thumbPath, 10.000000f, 15.700f);
		a(thumbPath, 13.800000f, 12.200000f, 16.100000f, 10.100000f, 16.800000f, 9.400f);
		a(thumbPath, 18.200000f, 8.100000f, 19.000000f, 6.600000f, 19.300000f, 4.800f);
		a(thumbPath, 19.400000f, 4.000000f, 19.500000f, 3.100000f, 19.700000f, 2.200f);
		a(thumbPath, 19.700000f, 2.000000f, 19.700000f, 1.800000f, 19.800000f, 1.700f);
		a(thumbPath, 20.400000f, 0.300000f, 21.500000f, -0.200f, 23.000000f, 0.100f);
		a(thumbPath, 26.200000f, 0.700000f, 28.200000f, 3.200000f, 27.900000f, 6.200f);
		a(thumbPath, 27.800000f, 7.400000f, 27.300000f, 8.500000f, 27.000000f, 9.600f);
		a(thumbPath, 26.700000f, 10.500000f, 26.400000f, 11.400000f, 26.100000f, 12.300f);
		a(thumbPath);
		a(thumbPath, Path.FillType.WINDING);
		a(canvas, thumbPath, thumbFillPaint);	// drawPath
		// The stroke goes after the fill so the full outline shows; in the other order the fill
		// would cover its inner half.
		a(canvas, thumbPath, thumbStrokePaint);
		Paint sleeveFillPaint = a(looper, circlePaint);
		Paint sleeveStrokePaint = a(looper, iconStrokePaint);
		// sleeve rectangle with rounded corners
		Path sleevePath = c(looper);
		a(sleevePath, 0.700000f, 15.400000f);
		// The corner radius is 2.5, from 3.2 − 0.7 and 15.4 − 12.9.
		a(sleevePath, 0.700000f, 14.000000f, 1.800000f, 12.900000f, 3.200000f, 12.900000f);
		c(sleevePath, 7.500000f, 12.900000f);
		a(sleevePath, 8.900000f, 12.900000f, 10.000000f, 14.000000f, 10.000000f, 15.400000f);
		c(sleevePath, 10.000000f, 32.600000f);
		a(sleevePath, 10.000000f, 34.000000f, 8.900000f, 35.100000f, 7.500000f, 35.100000f);
		c(sleevePath, 3.200000f, 35.100000f);
		a(sleevePath, 1.800000f, 35.100000f, 0.700000f, 34.000000f, 0.700000f, 32.600000f);
		c(sleevePath, 0.700000f, 15.400000f);
		a(sleevePath);
		a(canvas, sleevePath, sleeveFillPaint);
		a(canvas, sleevePath, sleeveStrokePaint);
		b(canvas);

		e(looper);
	}
}
