package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

public class CardIcon extends e {
  public CardIcon() {
    super();
    p_2 = 0x0;
    g = 560;
    // 560 by 598 matches the full extent of path5.
    h = 598;
    s = 0x0;
    j = new int[] { 0xFFDC3B4D };
  }

  @Override
  public void a(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix2 = d(looper);
    Matrix matrix3 = d(looper);
    a(matrix3, new float[] { 560, 0, 178321, 0, -590, 354000, 0, 0, 1 });
    a(matrix2, matrix3);

    Paint paint17 = b(looper);
    a(paint17, 0x185);
    a(paint17, Paint.Style.FILL);

    Paint paint19 = a(looper, paint17);
    b(paint19, j[0]);

    // This is a rectangle with corner radius 24, running from y 8 to 598. Path9 is the same shape
    // 8 units higher, so this one shows only as an 8-unit strip along the bottom.
    Path path5    = c(looper);
    a(path5, 24, 8);
    c(path5, 536, 8);
    a(path5, 549.3f, 8, 560, 18.7f, 560, 32);
    c(path5, 560, 574);
    a(path5, 560, 587.3f, 549.3f, 598, 536, 598);
    c(path5, 24, 598);
    a(path5, 10.7f, 598, 0, 587.3f, 0, 574);
    c(path5, 0, 32);
    a(path5, 0, 18.7f, 10.7f, 8, 24, 8);

    a(path5);
    a(path5, Path.FillType.WINDING);
    a(canvas, path5, paint19);

    // This must be drawn after path5, because the later fill covers the earlier one.
    Paint paint25    = a(looper, paint17);
    Path path9    = c(looper);
    a(path9, 24, 0);
    c(path9, 536, 0);
    a(path9, 549.3f, 0, 560, 10.7f, 560, 24);
    c(path9, 560, 566);
    a(path9, 560, 579.3f, 549.3f, 590, 536, 590);
    c(path9, 24, 590);
    a(path9, 10.7f, 590, 0, 579.3f, 0, 566);
    c(path9, 0, 24);
    a(path9, 0, 10.7f, 10.7f, 0, 24, 0);

    a(path9);
    Matrix matrix9   = d(looper);
    a(matrix9, matrix2);
    a(l[0], matrix9);
    a(paint25, l[0]);
    a(path9, Path.FillType.WINDING);
    a(canvas, path9, paint25);

    Path path10   = c(looper);
    a(path10, 560, 24);
    a(path10, 560, 10.7f, 549.3f, 0, 536, 0);
    c(path10, 24, 0);
    a(path10, 10.7f, 0, 0, 10.7f, 0, 24);
    c(path10, 0, 46.3f);

    // The lower edge of this cap dips to y 191 near x 279. It meets the sides at 46.3 on the left
    // and 43.1 on the right.
    a(path10, 54.4f, 132.6f, 159, 191, 279, 191);
    a(path10, 400.5f, 191, 506.1f, 131.2f, 560, 43.1f);
    c(path10, 560, 24);

    a(path10);
    // paint25 is shared, so path9 must already be drawn before l[1] goes on it.
    a(paint25, l[1]);
    a(path10, Path.FillType.WINDING);
    a(canvas, path10, paint25);
    e(looper);
  }

  @Override
  protected void j() {
    // The second entry's y range, 0.5 to 192, spans the 0 to 191 height of path10.
    l = new Shader[] {
      a( -317.9f, 600, -317.9f, 599, new int[] { 0xFFFC3066,
                                                 0xFFFD5E5E },
                                new float[] { 0, 1 },
                                Shader.TileMode.CLAMP ),
      a( 280, 0.5f, 280, 192, new int[] { 0xFFFC3D64,
                                          0xFFFD5E5E },
                              new float[] { 0, 1 },
                              Shader.TileMode.CLAMP )
    };
  }
}
