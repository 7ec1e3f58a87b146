/*
 * Draws a 560 by 598 card in three layers. First comes a solid rounded rectangle in colors[0],
 * shifted 8 units down. Next is the same rectangle at the top, filled with a vertical gradient.
 * Last is a band over its upper part with a curved lower edge, filled with a second gradient. Both
 * gradients come from initShaders, and draw reuses paint25 for the two gradient layers, switching
 * its shader between them.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

public class CardIcon extends Element {
  public CardIcon() {
    super();
    type = 0x0;
    width = 560;
    height = 598;
    background = 0x0;
    colors = new int[] { 0xFFDC3B4D };
  }

  @Override
  public void draw(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix2 = newMatrix(looper);
    Matrix matrix3 = newMatrix(looper);
    // Read as a 3 by 3 affine matrix, this maps x to 560x + 178321 and y to -590y + 354000. That
    // stretches the one-unit gradient in shaders[0] over the card: its start (-317.9, 600) lands
    // at (297, 0) and its end (-317.9, 599) at (297, 590), the top and bottom of path9.
    setValues(matrix3, new float[] { 560, 0, 178321, 0, -590, 354000, 0, 0, 1 });
    concatMatrix(matrix2, matrix3);

    Paint paint17 = newPaint(looper);
    setFlags(paint17, 0x185);
    setStyle(paint17, Paint.Style.FILL);

    Paint paint19 = copyPaint(looper, paint17);
    setColor(paint19, colors[0]);

    // The rectangle spans y 8 to 598 with corner radius 24. It is drawn before path9, which spans
    // y 0 to 590, so only its lowest 8 units stay visible below the gradient layer.
    Path path5    = newPath(looper);
    moveTo(path5, 24, 8);
    lineTo(path5, 536, 8);
    cubicTo(path5, 549.3f, 8, 560, 18.7f, 560, 32);
    lineTo(path5, 560, 574);
    cubicTo(path5, 560, 587.3f, 549.3f, 598, 536, 598);
    lineTo(path5, 24, 598);
    cubicTo(path5, 10.7f, 598, 0, 587.3f, 0, 574);
    lineTo(path5, 0, 32);
    cubicTo(path5, 0, 18.7f, 10.7f, 8, 24, 8);

    close(path5);
    setFillType(path5, Path.FillType.WINDING);
    drawPath(canvas, path5, paint19);

    Paint paint25    = copyPaint(looper, paint17);
    Path path9    = newPath(looper);
    moveTo(path9, 24, 0);
    lineTo(path9, 536, 0);
    cubicTo(path9, 549.3f, 0, 560, 10.7f, 560, 24);
    lineTo(path9, 560, 566);
    cubicTo(path9, 560, 579.3f, 549.3f, 590, 536, 590);
    lineTo(path9, 24, 590);
    cubicTo(path9, 10.7f, 590, 0, 579.3f, 0, 566);
    lineTo(path9, 0, 24);
    cubicTo(path9, 0, 10.7f, 10.7f, 0, 24, 0);

    close(path9);
    Matrix matrix9   = newMatrix(looper);
    concatMatrix(matrix9, matrix2);
    setLocalMatrix(shaders[0], matrix9);
    setShader(paint25, shaders[0]);
    setFillType(path9, Path.FillType.WINDING);
    drawPath(canvas, path9, paint25);

    Path path10   = newPath(looper);
    moveTo(path10, 560, 24);
    cubicTo(path10, 560, 10.7f, 549.3f, 0, 536, 0);
    lineTo(path10, 24, 0);
    cubicTo(path10, 10.7f, 0, 0, 10.7f, 0, 24);
    lineTo(path10, 0, 46.3f);

    // The lower edge dips from y 46.3 at the left and 43.1 at the right to y 191 at x 279, so the
    // band is deepest in the middle.
    cubicTo(path10, 54.4f, 132.6f, 159, 191, 279, 191);
    cubicTo(path10, 400.5f, 191, 506.1f, 131.2f, 560, 43.1f);
    lineTo(path10, 560, 24);

    close(path10);
    // paint25 is shared, so path9 must already be drawn before shaders[1] goes on it.
    setShader(paint25, shaders[1]);
    setFillType(path10, Path.FillType.WINDING);
    drawPath(canvas, path10, paint25);
    finish(looper);
  }

  @Override
  protected void initShaders() {
    // draw gives shaders[1] no local matrix, so its end points (280, 0.5) and (280, 192) apply in
    // card units and cover the band's depth from the top to about 191.
    shaders = new Shader[] {
      createGradient( -317.9f, 600, -317.9f, 599, new int[] { 0xFFFC3066,
                                                 0xFFFD5E5E },
                                new float[] { 0, 1 },
                                Shader.TileMode.CLAMP ),
      createGradient( 280, 0.5f, 280, 192, new int[] { 0xFFFC3D64,
                                          0xFFFD5E5E },
                              new float[] { 0, 1 },
                              Shader.TileMode.CLAMP )
    };
  }
}
