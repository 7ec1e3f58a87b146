/*
 * Draws a stroked circle and, filled inside it, a tapered vertical bar above a small dot, with no
 * matrix transforms. The bar and the dot share path2 as two separate contours.
 */
package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class InfoIcon extends Element {
  public InfoIcon() {
    super();
    type = 0x0;
    width = 88;
    height = 88;
    background = 0x0;
    colors = new int[] { 0xFFFFFFFF, 0xFFFFFFFF };
  }

  @Override
  public void draw(Object... params) {
    Canvas canvas = (Canvas) params[0];
    Looper looper = (Looper) params[1];

    Paint paint2     = newPaint(looper);
    setFlags(paint2, 0x185);
    setStyle(paint2, Paint.Style.FILL);

    Paint paint5     = newPaint(looper);
    setFlags(paint5, 0x185);
    setStyle(paint5, Paint.Style.STROKE);

    Paint paint14    = copyPaint(looper, paint5);
    setColor(paint14, colors[0]);
    setStrokeWidth(paint14, 4f);

    // This is a circle centred at (44, 44) with radius 39. Half of the 4f on paint14 puts the
    // outer edge at 85, below the 88 in width and height.
    Path path   = newPath(looper);
    moveTo(path, 44, 5);
    cubicTo(path, 65.5f, 5, 83, 22.5f, 83, 44);
    cubicTo(path, 83, 65.5f, 65.5f, 83, 44, 83);
    cubicTo(path, 22.5f, 83, 5, 65.5f, 5, 44);
    cubicTo(path, 5, 22.5f, 22.5f, 5, 44, 5);

    close(path);
    drawPath(canvas, path, paint14);

    // paint7 comes from the fill paint paint2, so path2 is filled rather than outlined like the
    // circle.
    Paint paint7   = copyPaint(looper, paint2);
    setColor(paint7, colors[1]);
    Path path2   = newPath(looper);
    // The bar spans x 39 to 48.3 near its top (9.3 wide) and narrows to x 40.4 to 46.9 near y 50
    // (6.5 wide). It rounds off at y 53.
    moveTo(path2, 43.7f, 25);
    cubicTo(path2, 44.9f, 25, 46.2f, 25.5f, 47.1f, 26.5f);
    cubicTo(path2, 47.9f, 27.4f, 48.4f, 28.7f, 48.3f, 30);
    lineTo(path2, 46.9f, 50);
    cubicTo(path2, 46.8f, 51.7f, 45.3f, 53, 43.7f, 53);
    cubicTo(path2, 42, 53, 40.6f, 51.7f, 40.4f, 50);
    lineTo(path2, 39, 30);
    cubicTo(path2, 38.9f, 28.7f, 39.4f, 27.4f, 40.2f, 26.5f);
    cubicTo(path2, 41.1f, 25.5f, 42.4f, 25, 43.7f, 25);

    close(path2);
    // A moveTo after close starts a second contour: a dot of radius 3 centred at (43.7, 60),
    // leaving a gap from y 53 to 57 below the bar.
    moveTo(path2, 43.7f, 63);
    cubicTo(path2, 42, 63, 40.7f, 61.7f, 40.7f, 60);
    cubicTo(path2, 40.7f, 58.3f, 42, 57, 43.7f, 57);
    cubicTo(path2, 45.3f, 57, 46.7f, 58.3f, 46.7f, 60);
    cubicTo(path2, 46.7f, 61.7f, 45.3f, 63, 43.7f, 63);

    close(path2);
    // The two contours do not overlap, so even-odd filling fills both of them completely.
    setFillType(path2, Path.FillType.EVEN_ODD);
    drawPath(canvas, path2, paint7);
    finish(looper);
  }
}
