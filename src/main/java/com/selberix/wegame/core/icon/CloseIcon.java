package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class CloseIcon extends e{
	public CloseIcon() {
    super();
		p_2 = 0x0;
		g = 56;
		h = 56;
		s = 0x0;
		// Same value as 0xFF222222, written as a signed int.
		j = new int[]{-14540254};
	}

	@Override
	public void a(Object... params) {
		Canvas canvas = (Canvas) params[0];
		Looper looper = (Looper) params[1];
		Matrix matrix1 = d(looper);
		a(matrix1, 13, 13);
		Matrix matrix2 = d(looper);
		a(matrix2, 15.2f, 14.8f);
		b(matrix2, -1, 1);
		a(matrix2, -15.2f, -14.8f);
		Paint paint1 = b(looper);
		a(paint1, 0x185);// 389
		a(paint1, Paint.Style.STROKE);
		Paint paint2 = a(looper, paint1);
		a(paint2, 1f);
		a(canvas);
		Paint paint3 = a(looper, paint2);
		b(paint3, j[0]);
		a(paint3, 4f);
		a(paint3, Paint.Cap.ROUND);
		a(paint3, Paint.Join.ROUND);
		a(canvas, matrix1);
		Paint paint4 = a(looper, paint3);
		Path path1 = c(looper);
		a(path1, 0f, 0f);
		c(path1, 29.7f, 29.7f);
		a(canvas, path1, paint4);//path1
		a(canvas);
		a(canvas, matrix2);
		Path path2 = c(looper);
		a(path2, 0.3f, 0);
		c(path2, 30, 29.7f);
		a(canvas, path2, paint4);//path2
		b(canvas);
		b(canvas);
		e(looper);
	}
}
