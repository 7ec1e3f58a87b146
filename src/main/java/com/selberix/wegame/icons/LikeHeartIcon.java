/*
 * Draws a 106 by 106 like badge centered on (53, 53): a filled circle, a smaller circle over it,
 * and a stroked heart outline on top. One fill paint is recolored between the two circles, so each
 * setColor must come before the drawPath it serves. The colors array gives the outer circle, inner
 * circle and heart colors by index 0, 1 and 2.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class LikeHeartIcon extends Element {

    public LikeHeartIcon() {
        opacity = 0x00;
        width = 106;
        height = 106;
        flags = 0x00;
        colors = new int[]{0xff83ceff, 0xffffffff, 0xff0089e6};
    }

    @Override
    public void draw(Object... args) {
        final Canvas canvas = (Canvas) args[0];
        final Looper looper = (Looper) args[1];

        // basic resources
        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);
        Paint stroke = newPaint(looper);
        setFlags(stroke, 389);
        setStyle(stroke, Paint.Style.STROKE);
        Paint border = copyPaint(looper, stroke);
        setStrokeWidth(border, 1f);

        Paint blue = copyPaint(looper, fill);
        setColor(blue, colors[0]);
        // @Bezier bezier0
        Path bezier0 = newPath(looper);
        // Four cubic arcs approximate a circle of radius 44 around (53, 53), spanning 9 to 97 on
        // both axes.
        moveTo(bezier0, 53f,97f);
        cubicTo(bezier0, 28.7f,97f,9.0f,77.3f,9f,53f);
        cubicTo(bezier0, 9.0f,28.7f,28.7f,9f,53f,9f);
        cubicTo(bezier0, 77.3f,9f,97f,28.7f,97f,53f);
        cubicTo(bezier0, 97f,77.3f,77.3f,97f,53f,97f);
        close(bezier0);
        setFillType(bezier0, Path.FillType.WINDING);
        drawPath(canvas, bezier0, blue);

        // @Bezier bezier1
        setColor(blue, colors[1]);
        Path bezier1 = newPath(looper);
        // Same center, radius 36, which leaves an 8-unit band of the outer color showing around
        // it.
        moveTo(bezier1, 53f,89f);
        cubicTo(bezier1, 72.9f,89f,89f,72.9f,89f,53f);
        cubicTo(bezier1, 89f,33.1f,72.9f,17f,53f,17f);
        cubicTo(bezier1, 33.1f,17f,17f,33.1f,17f,53f);
        cubicTo(bezier1, 17f,72.9f,33.1f,89f,53f,89f);
        close(bezier1);
        setFillType(bezier1, Path.FillType.EVEN_ODD);
        drawPath(canvas, bezier1, blue);

        // Copied from the stroke-style paint, so the heart is outlined at width 4 with round ends
        // and corners rather than filled; it spans x 33 to 73 and y 37 to about 73.
        Paint heart = copyPaint(looper, border);
        setColor(heart, colors[2]);
        setStrokeWidth(heart, 4f);
        setStrokeCap(heart, Paint.Cap.ROUND);
        setStrokeJoin(heart, Paint.Join.ROUND);
        Path bezier2 = newPath(looper);
        moveTo(bezier2, 62.4f,37.0f);
        cubicTo(bezier2, 58.4f,37.0f,54.9f,39.4f,53f,42.9f);
        cubicTo(bezier2, 51.2f,39.4f,47.7f,37f,43.6f,37f);
        cubicTo(bezier2, 37.7f,37f,33f,42f,33f,48.1f);
        cubicTo(bezier2, 33f,56.5f,39.3f,64.6f,51.9f,72.5f);
        lineTo(bezier2, 51.9f,72.5f);
        cubicTo(bezier2, 52.6f,72.9f,53.4f,72.9f,54.1f,72.5f);
        cubicTo(bezier2, 66.7f,64.4f,73f,56.3f,73f,48.1f);
        cubicTo(bezier2, 73f,42f,68.3f,37f,62.4f,37f);
        close(bezier2);
        drawPath(canvas, bezier2, heart);
        recycle(looper);
    }
}
