/*
 * Draws three nested arcs stroked 4.8 wide and a small X below them stroked 4 wide, all in
 * colors[0] with round caps and joins.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class SignalIcon extends Element {
  public SignalIcon() {
    super();
    type = 0x0;
    width = 88;
    height = 88;
    background = 0x0;
    colors = new int[] { 0xFFFFFFFF };
  }

  @Override
  public void draw(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Paint paint2     = newPaint(looper);
    setFlags(paint2, 0x185);
    setStyle(paint2, Paint.Style.STROKE);

    Paint paint3     = copyPaint(looper, paint2);
    setColor(paint3, colors[0]);
    setStrokeCap(paint3, Paint.Cap.ROUND);
    setStrokeJoin(paint3, Paint.Join.ROUND);

    Paint paint4     = copyPaint(looper, paint3);
    setStrokeWidth(paint4, 4.8f);

    Path path    = newPath(looper);
    // Each moveTo starts a separate arc, and each arc is narrower and lower than the one before:
    // 78 wide peaking at y 13, 58 wide at y 30, and 37 wide at y 46.
    moveTo(path, 83, 30);
    cubicTo(path, 73, 19.5f, 59.2f, 13, 43.9f, 13);
    cubicTo(path, 28.7f, 13, 15, 19.4f, 5, 29.8f);
    moveTo(path, 73, 42);
    cubicTo(path, 65.6f, 34.6f, 55.2f, 30, 43.8f, 30);
    cubicTo(path, 32.6f, 30, 22.4f, 34.5f, 15, 41.7f);
    moveTo(path, 63, 54);
    cubicTo(path, 58.3f, 49.1f, 51.7f, 46, 44.4f, 46);
    cubicTo(path, 37.2f, 46, 30.7f, 49, 26, 53.8f);
    drawPath(canvas, path, paint4);

    // This changes paint4 only after the arcs are drawn, so the arcs keep 4.8 while paint5, copied
    // next, gets 4.
    setStrokeWidth(paint4, 4f);

    Paint paint5   = copyPaint(looper, paint4);
    Path path2    = newPath(looper);
    // The two strokes cross inside x 38 to 51.1 and y 64 to 76, under the smallest arc.
    moveTo(path2, 38, 64);
    lineTo(path2, 51.1f, 76);
    moveTo(path2, 51, 64);
    lineTo(path2, 38, 76);
    drawPath(canvas, path2, paint5);
    finish(looper);
  }
}
