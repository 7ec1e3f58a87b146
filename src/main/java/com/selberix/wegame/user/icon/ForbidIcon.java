/*
 * Draws a 42-unit icon: a filled circle in colors[0] with a horizontal bar stroked across its
 * middle in colors[1]. One FILL paint and one STROKE paint are set up first, and each shape takes
 * its paint from one of them. The circle is drawn first, so the bar sits on top of it.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class ForbidIcon extends cn.elravo.svg.Element {
    public ForbidIcon() {
        type = 0;
        width = 42;
        height = 42;
        background = 0;
        colors = new int[]{
                0xfff24646, 0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1 = newPaint(looper);
        setFlags(paint1, 389);
        setStyle(paint1, Paint.Style.STROKE);
        {
            // The 1F width on paint2 is replaced by 4F on paint4 before anything is drawn with it.
            Paint paint2 = copyPaint(looper, paint1);
            setStrokeWidth(paint2, 1F);
            {
                Paint paint3 = copyPaint(looper, paint);
                setColor(paint3, colors[0]);
                //path
                Path path = newPath(looper);
                moveTo(path, 21F, 0F);
                // The 9.4 and 32.6 values are 21 ∓ 11.6, about 0.55 × 21. 21 is half of the 42
                // given to width and height.
                cubicTo(path, 32.6F, 0F, 42F, 9.4F, 42F, 21F);
                cubicTo(path, 42F, 32.6F, 32.6F, 42F, 21F, 42F);
                cubicTo(path, 9.4F, 42F, 0F, 32.6F, 0F, 21F);
                cubicTo(path, 0F, 9.4F, 9.4F, 0F, 21F, 0F);
                close(path);
                //output
                drawPath(canvas, path, paint3);
            }
            {
                Paint paint4 = copyPaint(looper, paint2);
                setColor(paint4, colors[1]);
                setStrokeWidth(paint4, 4F);
                setStrokeCap(paint4, Paint.Cap.ROUND);
                setStrokeJoin(paint4, Paint.Join.ROUND);
                //path
                Path path1 = newPath(looper);
                // The bar runs from 12 to 30 at y 21, centered on 21. Round caps at the 4F width
                // add 2 at each end, so the bar covers 10 to 32.
                moveTo(path1, 12F, 21F);
                lineTo(path1, 30F, 21F);
                //output
                drawPath(canvas, path1, paint4);
            }
        }
        finish(looper);
    }
}
