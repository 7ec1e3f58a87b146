package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class CheckIcon extends e {
  public CheckIcon() {
    super();
    p_2 = 0x0;
    g = 88;
    // The circle's lowest point is 83; plus 2 for half of the 4f, plus the 4 on matrix2, gives 89.
    // Width has no offset and stays 88.
    h = 89;
    s = 0x0;
    j = new int[] { 0xFFFFFFFF };
  }

  @Override
  public void a(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix2 = d(looper);
    a( matrix2, 0, 4);

    Paint paint2     = b(looper);
    a(paint2, 0x185);
    a(paint2, Paint.Style.STROKE);

    a(canvas);

    Paint paint3     = a(looper, paint2);
    b(paint3, j[0]);
    a(paint3, 4f);

    a(canvas, matrix2);

    Paint paint4     = a(looper, paint3);

    Path path    = c(looper);
    a(path, 44, 5);
    a(path, 65.5f, 5, 83, 22.5f, 83, 44);
    a(path, 83, 65.5f, 65.5f, 83, 44, 83);
    a(path, 22.5f, 83, 5, 65.5f, 5, 44);
    a(path, 5, 22.5f, 22.5f, 5, 44, 5);
    a(path);
    a(canvas, path, paint4);

    // This is built from paint3, not paint4, so the round cap and join apply only to the tick.
    Paint paint5   = a(looper, paint3);
    a(paint5, Paint.Cap.ROUND);
    a(paint5, Paint.Join.ROUND);

    Path path2    = c(looper);
    a(path2, 27, 44.7f);
    a(path2, 27.2f, 45, 31.4f, 49.3f, 39.8f, 57.6f);
    c(path2, 64.4f, 33);
    a(canvas, path2, paint5);

    b(canvas);
    e(looper);
  }
}
