package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

public class InfoIcon extends e {
  public InfoIcon() {
    super();
    p_2 = 0x0;
    g = 88;
    h = 88;
    s = 0x0;
    j = new int[] { 0xFFFFFFFF, 0xFFFFFFFF };
  }

  @Override
  public void a(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Paint paint2     = b(looper);
    a(paint2, 0x185);
    a(paint2, Paint.Style.FILL);

    Paint paint5     = b(looper);
    a(paint5, 0x185);
    a(paint5, Paint.Style.STROKE);

    Paint paint14    = a(looper, paint5);
    b(paint14, j[0]);
    a(paint14, 4f);

    // This is a circle centred at (44, 44) with radius 39. Half of the 4f on paint14 puts the
    // outer edge at 85, below the 88 in g and h.
    Path path   = c(looper);
    a(path, 44, 5);
    a(path, 65.5f, 5, 83, 22.5f, 83, 44);
    a(path, 83, 65.5f, 65.5f, 83, 44, 83);
    a(path, 22.5f, 83, 5, 65.5f, 5, 44);
    a(path, 5, 22.5f, 22.5f, 5, 44, 5);

    a(path);
    a(canvas, path, paint14);

    Paint paint7   = a(looper, paint2);
    b(paint7, j[1]);
    // The stem runs from y 25 to 53, and the dot has radius 3 at (43.7, 60); they are separate
    // contours.
    Path path2   = c(looper);
    a(path2, 43.7f, 25);
    a(path2, 44.9f, 25, 46.2f, 25.5f, 47.1f, 26.5f);
    a(path2, 47.9f, 27.4f, 48.4f, 28.7f, 48.3f, 30);
    c(path2, 46.9f, 50);
    a(path2, 46.8f, 51.7f, 45.3f, 53, 43.7f, 53);
    a(path2, 42, 53, 40.6f, 51.7f, 40.4f, 50);
    c(path2, 39, 30);
    a(path2, 38.9f, 28.7f, 39.4f, 27.4f, 40.2f, 26.5f);
    a(path2, 41.1f, 25.5f, 42.4f, 25, 43.7f, 25);

    a(path2);
    a(path2, 43.7f, 63);
    a(path2, 42, 63, 40.7f, 61.7f, 40.7f, 60);
    a(path2, 40.7f, 58.3f, 42, 57, 43.7f, 57);
    a(path2, 45.3f, 57, 46.7f, 58.3f, 46.7f, 60);
    a(path2, 46.7f, 61.7f, 45.3f, 63, 43.7f, 63);

    a(path2);
    // The two contours never overlap, so even-odd filling still fills both.
    a(path2, Path.FillType.EVEN_ODD);
    a(canvas, path2, paint7);
    e(looper);
  }
}
