/*
 * Draws an 82 by 82 badge: a circle filled with the see-through first colour and outlined with the
 * second, then a four-armed cross with rounded tips filled with the third colour on top. draw
 * takes the Canvas from params[0] and a Looper from params[1]. It builds each matrix, paint and
 * path through Element helpers given that Looper, and calls finish on it last.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class BadgeIcon2 extends Element {
  public BadgeIcon2() {
    super();
    type    = 0x0;
    width      = 82;
    height      = 82;
    background      = 0x0;
    // colors[0] has alpha 0x67, so the circle fill is translucent, while the outline and cross
    // colours are opaque.
    colors      = new int[] { 0x67000000, 0xFFFFFFFF, 0xFFFFFFFF };
  }

  @Override
  public void draw(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Matrix matrix1 = newMatrix(looper);
    // matrix1 and matrix2 are opposite translations, so concatenating both leaves a net offset of
    // (-334 + 334, -942 + 942) = (0, 0).
    translate(matrix1, -334f, -942f);

    Matrix matrix2 = newMatrix(looper);
    translate(matrix2, 334, 942);

    Paint paint      = newPaint(looper);
    setFlags(paint, 0x185);
    setStyle(paint, Paint.Style.FILL);

    Paint paint2     = newPaint(looper);
    setFlags(paint2, 0x185);
    setStyle(paint2, Paint.Style.STROKE);

    Paint paint10    = copyPaint(looper, paint2);
    setStrokeWidth(paint10, 1f);

    save(canvas);
    concat(canvas, matrix1);
    save(canvas);
    concat(canvas, matrix2);

    Paint paint26    = copyPaint(looper, paint);
    Paint paint27    = copyPaint(looper, paint10);
    setColor(paint26, colors[0]);
    setColor(paint27, colors[1]);
    setStrokeWidth(paint27, 2f);

    // This is a circle centred at (41, 41) with radius 40. With the 2f on paint27 split evenly
    // around the line, the outer edge reaches 0 and 82, matching width and height.
    Path path   = newPath(looper);
    moveTo(path, 41, 1);
    cubicTo(path, 63.1f, 1, 81, 18.9f, 81, 41);
    cubicTo(path, 81, 63.1f, 63.1f, 81, 41, 81);
    cubicTo(path, 18.9f, 81, 1, 63.1f, 1, 41);
    cubicTo(path, 1, 18.9f, 18.9f, 1, 41, 1);

    close(path);
    drawPath(canvas, path, paint26);
    drawPath(canvas, path, paint27);

    Paint paint7     = copyPaint(looper, paint);
    setColor(paint7, colors[2]);

    Path path2  = newPath(looper);
    // The four arms meet at (41.3, 41.3). Inner corners such as (41.3, 38.5) and (44.1, 41.3) sit
    // 2.8 from that centre. The arm tips end near (28.6, 28.6) and (54, 54), with short curves
    // rounding each tip.
    moveTo(path2, 41.3f, 38.5f);
    lineTo(path2, 51.2f, 28.6f);
    cubicTo(path2, 52, 27.8f, 53.3f, 27.8f, 54, 28.6f);
    cubicTo(path2, 54.8f, 29.4f, 54.8f, 30.6f, 54, 31.4f);
    lineTo(path2, 44.1f, 41.3f);
    lineTo(path2, 54, 51.2f);
    cubicTo(path2, 54.8f, 52, 54.8f, 53.3f, 54, 54);
    cubicTo(path2, 53.3f, 54.8f, 52, 54.8f, 51.2f, 54);
    lineTo(path2, 41.3f, 44.1f);
    lineTo(path2, 31.4f, 54);
    cubicTo(path2, 30.6f, 54.8f, 29.4f, 54.8f, 28.6f, 54);
    cubicTo(path2, 27.8f, 53.3f, 27.8f, 52, 28.6f, 51.2f);
    lineTo(path2, 38.5f, 41.3f);
    lineTo(path2, 28.6f, 31.4f);
    cubicTo(path2, 27.8f, 30.6f, 27.8f, 29.4f, 28.6f, 28.6f);
    cubicTo(path2, 29.4f, 27.8f, 30.6f, 27.8f, 31.4f, 28.6f);
    lineTo(path2, 41.3f, 38.5f);

    close(path2);
    setFillType(path2, Path.FillType.EVEN_ODD);
    drawPath(canvas, path2, paint7);

    // Two restores match the two saves, so the caller gets the canvas back without matrix1 or
    // matrix2 applied.
    restore(canvas);
    restore(canvas);
    finish(looper);
  }
}
