/*
 * Draws a 56-unit icon of three filled dots in a row. The canvas is moved by m and then by m1,
 * with a save before each move, so the dots, which are defined near the origin, land at a net
 * offset of 7,23. The two restores at the end undo both moves.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class MoreDotsIcon extends cn.elravo.svg.Element {
    public MoreDotsIcon() {
        type = 0;
        width = 56;
        height = 56;
        background = 0;
        // All three dot groups are drawn with paint2, so colors[0] alone sets the color of every dot.
        colors = new int[]{
                0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        // With m1's 0,15 added, the offset totals 7,23. The dots span x 0–42 and y 0–10, so on the
        // canvas they fill 7–49 by 23–33, leaving 7 units on each side and 23 above and below.
        translate(m, 7F, 8F);
        Matrix m1 = newMatrix(looper);
        translate(m1, 0F, 15F);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        {
            // The two save(canvas) calls here pair with the two restore(canvas) calls at the end of the
            // block.
            save(canvas);
            concat(canvas, m);
            save(canvas);
            Paint paint1 = copyPaint(looper, paint);
            setColor(paint1, colors[0]);
            concat(canvas, m1);
            Paint paint2 = copyPaint(looper, paint1);
            //path
            Path path = newPath(looper);
            // Each dot is a radius-5 circle built from four cubics with a control offset of 2.8,
            // which is 0.55 × 5. The three centers sit at x 5, 21 and 37, 16 apart, so any new dot
            // would need every coordinate shifted by a further 16.
            moveTo(path, 5F, 0F);
            cubicTo(path, 7.8F, 0F, 10F, 2.2F, 10F, 5F);
            cubicTo(path, 10F, 7.8F, 7.8F, 10F, 5F, 10F);
            cubicTo(path, 2.2F, 10F, 0F, 7.8F, 0F, 5F);
            cubicTo(path, 0F, 2.2F, 2.2F, 0F, 5F, 0F);
            close(path);
            //output
            drawPath(canvas, path, paint2);
            //path
            Path path1 = newPath(looper);
            moveTo(path1, 21F, 0F);
            cubicTo(path1, 23.8F, 0F, 26F, 2.2F, 26F, 5F);
            cubicTo(path1, 26F, 7.8F, 23.8F, 10F, 21F, 10F);
            cubicTo(path1, 18.2F, 10F, 16F, 7.8F, 16F, 5F);
            cubicTo(path1, 16F, 2.2F, 18.2F, 0F, 21F, 0F);
            close(path1);
            //output
            drawPath(canvas, path1, paint2);
            //path
            Path path2 = newPath(looper);
            moveTo(path2, 37F, 0F);
            cubicTo(path2, 39.8F, 0F, 42F, 2.2F, 42F, 5F);
            cubicTo(path2, 42F, 7.8F, 39.8F, 10F, 37F, 10F);
            cubicTo(path2, 34.2F, 10F, 32F, 7.8F, 32F, 5F);
            cubicTo(path2, 32F, 2.2F, 34.2F, 0F, 37F, 0F);
            close(path2);
            //output
            drawPath(canvas, path2, paint2);
            restore(canvas);
            restore(canvas);
        }
        finish(looper);
    }
}
