/*
 * Draws a 56-unit icon of a stroked ring with a stroked check mark inside it, both in colors[0] at
 * width 4. Both shapes are drawn after the canvas is shifted by m, between a save and its matching
 * restore, so the shift does not reach later drawing on the same canvas.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class CheckCircleIcon extends cn.elravo.svg.Element {
    public CheckCircleIcon() {
        type = 0;
        width = 56;
        height = 56;
        background = 0;
        colors = new int[]{
                0xff03c6a7
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        // The 6F shift centers the 44-unit circle: 6 + 22 = 28, half of 56. The 4F stroke
        // straddles the radius, so the ring reaches 28 ± 24, from 4 to 52.
        translate(m, 6F, 6F);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.STROKE);
        {
            save(canvas);
            Paint paint1 = copyPaint(looper, paint);
            setColor(paint1, colors[0]);
            setStrokeWidth(paint1, 4F);
            concat(canvas, m);
            Paint paint2 = copyPaint(looper, paint1);
            //path
            Path path = newPath(looper);
            moveTo(path, 22F, 0F);
            cubicTo(path, 34.2F, 0F, 44F, 9.8F, 44F, 22F);
            cubicTo(path, 44F, 34.2F, 34.2F, 44F, 22F, 44F);
            cubicTo(path, 9.8F, 44F, 0F, 34.2F, 0F, 22F);
            cubicTo(path, 0F, 9.8F, 9.8F, 0F, 22F, 0F);
            close(path);
            //output
            drawPath(canvas, path, paint2);
            // Round cap and join are set only on paint3, which gives the check mark rounded ends
            // and a rounded corner at 19.4,29.6. paint2, used for the ring, never sets them.
            Paint paint3 = copyPaint(looper, paint1);
            setStrokeCap(paint3, Paint.Cap.ROUND);
            setStrokeJoin(paint3, Paint.Join.ROUND);
            //path
            Path path1 = newPath(looper);
            moveTo(path1, 12F, 22.1F);
            cubicTo(path1, 12.1F, 22.3F, 14.6F, 24.8F, 19.4F, 29.6F);
            lineTo(path1, 32F, 17F);
            //output
            drawPath(canvas, path1, paint3);
            restore(canvas);
        }
        finish(looper);
    }
}
