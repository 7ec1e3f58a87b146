package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class BadgeIcon2 extends e {
  public BadgeIcon2() {
    super();
    p_2    = 0x0;
    g      = 82;
    h      = 82;
    s      = 0x0;
    j      = new int[] { 0x67000000, 0xFFFFFFFF, 0xFFFFFFFF };
  }

  @Override
  public void a(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix1 = d(looper);
    a(matrix1, -334f, -942f);

    Matrix matrix2 = d(looper);
    a(matrix2, 334, 942);

    Paint paint      = b(looper);
    a(paint, 0x185);
    a(paint, Paint.Style.FILL);

    Paint paint2     = b(looper);
    a(paint2, 0x185);
    a(paint2, Paint.Style.STROKE);

    Paint paint10    = a(looper, paint2);
    a(paint10, 1f);

    a(canvas);
    a(canvas, matrix1);
    a(canvas);
    a(canvas, matrix2);

    Paint paint26    = a(looper, paint);
    Paint paint27    = a(looper, paint10);
    b(paint26, j[0]);
    b(paint27, j[1]);
    a(paint27, 2f);

    // This is a circle centred at (41, 41) with radius 40. With the 2f on paint27 split evenly
    // around the line, the outer edge reaches 0 and 82, matching g and h.
    Path path   = c(looper);
    a(path, 41, 1);
    a(path, 63.1f, 1, 81, 18.9f, 81, 41);
    a(path, 81, 63.1f, 63.1f, 81, 41, 81);
    a(path, 18.9f, 81, 1, 63.1f, 1, 41);
    a(path, 1, 18.9f, 18.9f, 1, 41, 1);

    a(path);
    // The fill is drawn before the outline, so the outline stays on top.
    a(canvas, path, paint26);
    a(canvas, path, paint27);

    Paint paint7     = a(looper, paint);
    b(paint7, j[2]);

    // This is one closed X outline with rounded tips, crossing near (41.3, 41.3).
    Path path2  = c(looper);
    a(path2, 41.3f, 38.5f);
    c(path2, 51.2f, 28.6f);
    a(path2, 52, 27.8f, 53.3f, 27.8f, 54, 28.6f);
    a(path2, 54.8f, 29.4f, 54.8f, 30.6f, 54, 31.4f);
    c(path2, 44.1f, 41.3f);
    c(path2, 54, 51.2f);
    a(path2, 54.8f, 52, 54.8f, 53.3f, 54, 54);
    a(path2, 53.3f, 54.8f, 52, 54.8f, 51.2f, 54);
    c(path2, 41.3f, 44.1f);
    c(path2, 31.4f, 54);
    a(path2, 30.6f, 54.8f, 29.4f, 54.8f, 28.6f, 54);
    a(path2, 27.8f, 53.3f, 27.8f, 52, 28.6f, 51.2f);
    c(path2, 38.5f, 41.3f);
    c(path2, 28.6f, 31.4f);
    a(path2, 27.8f, 30.6f, 27.8f, 29.4f, 28.6f, 28.6f);
    a(path2, 29.4f, 27.8f, 30.6f, 27.8f, 31.4f, 28.6f);
    c(path2, 41.3f, 38.5f);

    a(path2);
    a(path2, Path.FillType.EVEN_ODD);
    a(canvas, path2, paint7);

    b(canvas);
    b(canvas);
    e(looper);
  }
}
