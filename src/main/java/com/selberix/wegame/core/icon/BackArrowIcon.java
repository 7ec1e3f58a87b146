/*
 * Strokes one open chevron in colors[0] on a transparent 56 by 56 box. draw reads a Canvas and a
 * Looper from its arguments, builds a paint and a path through the inherited helpers, strokes the
 * path once and then calls finish.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackArrowIcon extends cn.elravo.svg.Element {

	public BackArrowIcon() {
		type = 0;
		width = 56;
		height = 56;
		background = 0;
		colors=new int[]{0xff222222};
	}

	@Override
	public void draw(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];

		Paint p = newPaint(looper);
		setFlags(p, 389);
		setStyle(p, Paint.Style.STROKE);
		Paint strokePaint = copyPaint(looper, p);
		setColor(strokePaint, colors[0]);
		setStrokeWidth(strokePaint, 4f);
		// Round caps and the round join add half the 4-unit width at each end, so the ink reaches
		// about x 18 to 38 and y 10 to 46.
		setStrokeCap(strokePaint, Paint.Cap.ROUND);
		setStrokeJoin(strokePaint, Paint.Join.ROUND);
		Path arrowPath = newPath(looper);
		// Two legs of 16 by 16 meet at (20, 28). The span x 20..36, y 12..44 is centred on 28,
		// half of width and height (56).
		moveTo(arrowPath, 36.0f, 12.0f);
		lineTo(arrowPath, 20.0f, 28.0f);
		lineTo(arrowPath, 36.0f, 44.0f);
		drawPath(canvas, arrowPath, strokePaint);
		finish(looper);
	}

}
