/*
 * Paints a 60×60 badge: a filled circle in colors[0], then a camera body and lens in colors[1] on
 * top. The circle is drawn in the icon's own coordinates. The canvas is then saved and moved by
 * the icon matrix for the camera parts, and restored before finish.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * 圆形标签
 *
 */
public class CircleBadgeIcon extends Element {

    public CircleBadgeIcon() {
        type = 0;
        width = 60;
        height = 60;
        background = 0;
        // There are two entries, used in draw order: colors[0] for the circle, colors[1] for the camera and
        // lens.
        colors = new int[]{-249754, -1};
    }

    @Override
    public void draw(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgIconMatrix = newMatrix(__svgLooper);
        // This offset centres the 36-wide, 31.2-tall camera in the 60-unit circle. Across, 12 + 36
        // + 12 = 60; down, 14 + 31.2 = 45.2, which leaves about 14.8 below.
        translate(__svgIconMatrix, 12f, 14f);
        Paint __svgFillPaint = newPaint(__svgLooper);
        setFlags(__svgFillPaint, 389);
        setStyle(__svgFillPaint, Paint.Style.FILL);
        Paint __svgCirclePaint = copyPaint(__svgLooper, __svgFillPaint);
        setColor(__svgCirclePaint, colors[0]);
        Path __svgCirclePath = newPath(__svgLooper);
        // The circle has radius 30 around (30, 30). There is one cubic per quarter, and together
        // they touch x 0 and 60 and y 0 and 60.
        moveTo(__svgCirclePath, 30f, 0f);
        cubicTo(__svgCirclePath, 46.6f, 0f, 60f, 13.4f, 60f, 30f);
        cubicTo(__svgCirclePath, 60f, 46.6f, 46.6f, 60f, 30f, 60f);
        cubicTo(__svgCirclePath, 13.4f, 60f, 0f, 46.6f, 0f, 30f);
        cubicTo(__svgCirclePath, 0f, 13.4f, 13.4f, 0f, 30f, 0f);
        close(__svgCirclePath);
        drawPath(__svgCanvas, __svgCirclePath, __svgCirclePaint);
        save(__svgCanvas);

        // The icon paint is made from this paint two lines below, after the switch to colors[1].
        setColor(__svgCirclePaint, colors[1]);
        concat(__svgCanvas, __svgIconMatrix);
        Paint __svgIconPaint = copyPaint(__svgLooper, __svgCirclePaint);
        Path __svgCameraPath = newPath(__svgLooper);
        moveTo(__svgCameraPath, 8f, 6f);
        lineTo(__svgCameraPath, 9.7f, 1.5f);
        cubicTo(__svgCameraPath, 10f, 0.6f, 10.8f, 0f, 11.8f, 0f);
        lineTo(__svgCameraPath, 24.1f, 0f);
        cubicTo(__svgCameraPath, 25.1f, 0f, 26f, 0.7f, 26.3f, 1.6f);
        lineTo(__svgCameraPath, 27.5f, 6f);
        lineTo(__svgCameraPath, 32.6f, 6f);
        cubicTo(__svgCameraPath, 34.5f, 6f, 36f, 7.5f, 36f, 9.4f);
        lineTo(__svgCameraPath, 36f, 27.8f);
        cubicTo(__svgCameraPath, 36f, 29.7f, 34.5f, 31.2f, 32.6f, 31.2f);
        lineTo(__svgCameraPath, 3.4f, 31.2f);
        cubicTo(__svgCameraPath, 1.5f, 31.2f, 0f, 29.7f, 0f, 27.8f);
        lineTo(__svgCameraPath, 0f, 9.4f);
        cubicTo(__svgCameraPath, 0f, 7.5f, 1.5f, 6f, 3.4f, 6f);
        lineTo(__svgCameraPath, 8f, 6f);
        close(__svgCameraPath);
        // The second contour is a circle of radius 9 around (18, 19). With EVEN_ODD it is cut out
        // of the body, so the badge circle shows through the hole.
        moveTo(__svgCameraPath, 18f, 28f);
        cubicTo(__svgCameraPath, 23f, 28f, 27f, 24f, 27f, 19f);
        cubicTo(__svgCameraPath, 27f, 14f, 23f, 10f, 18f, 10f);
        cubicTo(__svgCameraPath, 13f, 10f, 9f, 14f, 9f, 19f);
        cubicTo(__svgCameraPath, 9f, 24f, 13f, 28f, 18f, 28f);
        close(__svgCameraPath);
        setFillType(__svgCameraPath, Path.FillType.EVEN_ODD);
        drawPath(__svgCanvas, __svgCameraPath, __svgIconPaint);
        Path __svgLensPath = newPath(__svgLooper);
        // The lens is a radius-5 circle on the same centre, filled with the body paint inside the
        // hole. Between radius 5 and 9 a ring 4 units wide keeps the circle colour.
        moveTo(__svgLensPath, 18f, 14f);
        cubicTo(__svgLensPath, 20.8f, 14f, 23f, 16.2f, 23f, 19f);
        cubicTo(__svgLensPath, 23f, 21.8f, 20.8f, 24f, 18f, 24f);
        cubicTo(__svgLensPath, 15.2f, 24f, 13f, 21.8f, 13f, 19f);
        cubicTo(__svgLensPath, 13f, 16.2f, 15.2f, 14f, 18f, 14f);
        close(__svgLensPath);
        drawPath(__svgCanvas, __svgLensPath, __svgIconPaint);

        restore(__svgCanvas);
        finish(__svgLooper);
    }
}
