/*
 * Draws an outlined circle with a check mark inside, both stroked 4 wide in colors[0], on an 88 by
 * 89 area.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class CheckIcon extends Element {
  public CheckIcon() {
    super();
    type = 0x0;
    width = 88;
    height = 89;
    background = 0x0;
    colors = new int[] { 0xFFFFFFFF };
  }

  @Override
  public void draw(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix2 = newMatrix(looper);
    // The 4-unit downward shift puts the circle's outer edge at 44 + 39 + 2 + 4 = 89, the height,
    // and its top edge at 5 - 2 + 4 = 7.
    translate( matrix2, 0, 4);

    Paint paint2     = newPaint(looper);
    setFlags(paint2, 0x185);
    setStyle(paint2, Paint.Style.STROKE);

    save(canvas);

    Paint paint3     = copyPaint(looper, paint2);
    setColor(paint3, colors[0]);
    setStrokeWidth(paint3, 4f);

    concat(canvas, matrix2);

    Paint paint4     = copyPaint(looper, paint3);

    Path path    = newPath(looper);
    moveTo(path, 44, 5);
    cubicTo(path, 65.5f, 5, 83, 22.5f, 83, 44);
    cubicTo(path, 83, 65.5f, 65.5f, 83, 44, 83);
    cubicTo(path, 22.5f, 83, 5, 65.5f, 5, 44);
    cubicTo(path, 5, 22.5f, 22.5f, 5, 44, 5);
    close(path);
    drawPath(canvas, path, paint4);

    Paint paint5   = copyPaint(looper, paint3);
    // Round caps and joins are set only on paint5 for the check mark. The circle was drawn with
    // paint4, which keeps paint3's cap and join.
    setStrokeCap(paint5, Paint.Cap.ROUND);
    setStrokeJoin(paint5, Paint.Join.ROUND);

    Path path2    = newPath(looper);
    moveTo(path2, 27, 44.7f);
    // The mark bends down-right from (27, 44.7) to (39.8, 57.6), then runs straight up-right to
    // (64.4, 33). path2 is left open and is only stroked.
    cubicTo(path2, 27.2f, 45, 31.4f, 49.3f, 39.8f, 57.6f);
    lineTo(path2, 64.4f, 33);
    drawPath(canvas, path2, paint5);

    restore(canvas);
    finish(looper);
  }
}
