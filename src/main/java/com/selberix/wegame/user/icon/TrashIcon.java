/*
 * Draws a 56-unit icon as two white paths in a frame rotated by m. The first is a stroked outline
 * of a cap block and a long body narrowing to a point. The second is a filled shape over the body
 * plus a separate small tip piece. The save before concat and the restore at the end keep the
 * rotation from reaching later drawing.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class TrashIcon extends cn.elravo.svg.Element {
    public TrashIcon() {
        type = 0;
        width = 56;
        height = 56;
        background = 0;
        colors = new int[]{
                0xffffffff, 0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        // m holds only this rotation and is applied through concat, so every coordinate below is
        // given in the unrotated frame, laid out from y 1.5 down to 51.4.
        rotate(m, 40F, 13.9F, 52.7F);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1 = newPaint(looper);
        setFlags(paint1, 389);
        setStyle(paint1, Paint.Style.STROKE);
        {
            // This save(canvas) pairs with the single restore(canvas) at the end of the block.
            save(canvas);
            concat(canvas, m);
            Paint paint2 = copyPaint(looper, paint1);
            setColor(paint2, colors[0]);
            // The 3F stroke straddles the sides at x 1.5 and 16.5, so the outline covers x 0–18,
            // the same width as the filled shape drawn after it.
            setStrokeWidth(paint2, 3F);
            //path
            Path path = newPath(looper);
            moveTo(path, 16.5F, 7.5F);
            lineTo(path, 16.5F, 4F);
            cubicTo(path, 16.5F, 2.6F, 15.4F, 1.5F, 14F, 1.5F);
            lineTo(path, 4F, 1.5F);
            cubicTo(path, 2.6F, 1.5F, 1.5F, 2.6F, 1.5F, 4F);
            lineTo(path, 1.5F, 7.5F);
            lineTo(path, 16.5F, 7.5F);
            close(path);
            moveTo(path, 16.5F, 14.5F);
            lineTo(path, 1.5F, 14.5F);
            lineTo(path, 1.5F, 38.9F);
            cubicTo(path, 1.5F, 39F, 1.5F, 39.1F, 1.6F, 39.2F);
            lineTo(path, 8.6F, 51.1F);
            cubicTo(path, 8.7F, 51.2F, 8.8F, 51.3F, 9F, 51.3F);
            cubicTo(path, 9.2F, 51.3F, 9.3F, 51.2F, 9.4F, 51.1F);
            lineTo(path, 16.4F, 39.2F);
            cubicTo(path, 16.5F, 39.1F, 16.5F, 39F, 16.5F, 38.9F);
            lineTo(path, 16.5F, 14.5F);
            close(path);
            //output
            drawPath(canvas, path, paint2);
            Paint paint3 = copyPaint(looper, paint);
            // colors[0] and colors[1] are both opaque white, so wherever this fill overlaps the
            // stroked outline the pixels come out the same.
            setColor(paint3, colors[1]);
            //path
            Path path1 = newPath(looper);
            moveTo(path1, 11.7F, 39F);
            lineTo(path1, 9F, 35F);
            lineTo(path1, 6.3F, 39F);
            lineTo(path1, 0F, 39F);
            lineTo(path1, 0F, 2F);
            lineTo(path1, 18F, 2F);
            lineTo(path1, 18F, 39F);
            close(path1);
            moveTo(path1, 4.1F, 44.6F);
            lineTo(path1, 13.8F, 44.9F);
            lineTo(path1, 10.5F, 51.4F);
            lineTo(path1, 7.7F, 51.3F);
            close(path1);
            // The two subpaths do not overlap, one spanning y 2–39 and the other 44.6–51.4, so
            // EVEN_ODD fills both. The notch from 11.7,39 up to 9,35 and back to 6.3,39 is part of
            // the first subpath's bottom edge.
            setFillType(path1, Path.FillType.EVEN_ODD);
            //output
            drawPath(canvas, path1, paint3);
            restore(canvas);
        }
        finish(looper);
    }
}
