package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackArrowIcon extends cn.elravo.svg.e {

	public BackArrowIcon() {
		p_2 = 0;
		g = 56;
		h = 56;
		s = 0;
		j=new int[]{0xff222222};
	}

	@Override
	public void a(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];

		Paint p = b(looper);
		a(p, 389);
		a(p, Paint.Style.STROKE);
		Paint strokePaint = a(looper, p);
		b(strokePaint, j[0]);
		a(strokePaint, 4f);
		a(strokePaint, Paint.Cap.ROUND);
		a(strokePaint, Paint.Join.ROUND);
		Path arrowPath = c(looper);
		// Two legs of 16 by 16 meet at (20, 28). The span x 20..36, y 12..44 is centred on 28,
		// half of g and h (56).
		a(arrowPath, 36.0f, 12.0f);
		c(arrowPath, 20.0f, 28.0f);
		c(arrowPath, 36.0f, 44.0f);
		a(canvas, arrowPath, strokePaint);
		e(looper);
	}

}
