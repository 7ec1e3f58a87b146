package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class SignalIcon extends e {
  public SignalIcon() {
    super();
    p_2 = 0x0;
    g = 88;
    h = 88;
    s = 0x0;
    j = new int[] { 0xFFFFFFFF };
  }

  @Override
  public void a(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Paint paint2     = b(looper);
    a(paint2, 0x185);
    a(paint2, Paint.Style.STROKE);

    Paint paint3     = a(looper, paint2);
    b(paint3, j[0]);
    a(paint3, Paint.Cap.ROUND);
    a(paint3, Paint.Join.ROUND);

    Paint paint4     = a(looper, paint3);
    a(paint4, 4.8f);

    // These are three arcs, each a separate subpath with its own start point, stroked in one draw.
    Path path    = c(looper);
    a(path, 83, 30);
    a(path, 73, 19.5f, 59.2f, 13, 43.9f, 13);
    a(path, 28.7f, 13, 15, 19.4f, 5, 29.8f);
    a(path, 73, 42);
    a(path, 65.6f, 34.6f, 55.2f, 30, 43.8f, 30);
    a(path, 32.6f, 30, 22.4f, 34.5f, 15, 41.7f);
    a(path, 63, 54);
    a(path, 58.3f, 49.1f, 51.7f, 46, 44.4f, 46);
    a(path, 37.2f, 46, 30.7f, 49, 26, 53.8f);
    a(canvas, path, paint4);

    a(paint4, 4f);

    Paint paint5   = a(looper, paint4);
    Path path2    = c(looper);
    // These are two segments crossing near (44.5, 70), forming an X.
    a(path2, 38, 64);
    c(path2, 51.1f, 76);
    a(path2, 51, 64);
    c(path2, 38, 76);
    a(canvas, path2, paint5);
    e(looper);
  }
}
