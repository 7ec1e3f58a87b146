/*
 * Draws a 56-unit gear icon as one filled path in colors[0]. The path is an outer outline with six
 * rounded prongs plus an inner circle, filled with the EVEN_ODD rule so the circle shows as a
 * hole. The canvas is shifted by m between a save and its restore, so the shift does not reach
 * later drawing on the same canvas.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class SettingsIcon extends cn.elravo.svg.Element {
    public SettingsIcon() {
        type = 0;
        width = 56;
        height = 56;
        background = 0;
        colors = new int[]{
                0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        // m shifts the path by 8,7, which moves the inner circle's center from 20.5,21 to 28.5,28,
        // close to the middle of the 56-unit box.
        translate(m, 8F, 7F);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        {
            // This save(canvas) pairs with the single restore(canvas) at the end of the block.
            save(canvas);
            Paint paint1 = copyPaint(looper, paint);
            setColor(paint1, colors[0]);
            concat(canvas, m);
            Paint paint2 = copyPaint(looper, paint1);
            //path
            Path path = newPath(looper);
            // This contour spans 0.1–39.4 by 0–42. With m's 8F and 7F added, 8 + 39.4 = 47.4 and 7
            // + 42 = 49, both under the 56 in width and height.
            moveTo(path, 31.6F, 32.5F);
            // Each prong has two straight sides joined by a short cubic at its tip. For example,
            // the top prong spans 15.8–23.8 across and 0–5.3 down.
            cubicTo(path, 29.5F, 34.5F, 26.8F, 36F, 23.8F, 36.7F);
            lineTo(path, 23.8F, 39.5F);
            cubicTo(path, 23.8F, 40.9F, 22.6F, 42F, 21.3F, 42F);
            lineTo(path, 18.2F, 42F);
            cubicTo(path, 16.9F, 42F, 15.8F, 40.9F, 15.8F, 39.5F);
            lineTo(path, 15.8F, 36.3F);
            cubicTo(path, 13.1F, 35.5F, 10.7F, 33.9F, 8.8F, 31.9F);
            lineTo(path, 5.7F, 33.7F);
            cubicTo(path, 4.5F, 34.4F, 3F, 34F, 2.3F, 32.8F);
            lineTo(path, 0.8F, 30.2F);
            cubicTo(path, 0.1F, 29F, 0.5F, 27.5F, 1.7F, 26.8F);
            lineTo(path, 5F, 24.9F);
            cubicTo(path, 4.6F, 23.7F, 4.5F, 22.4F, 4.5F, 21F);
            cubicTo(path, 4.5F, 19.6F, 4.6F, 18.3F, 5F, 17.1F);
            lineTo(path, 1.7F, 15.2F);
            cubicTo(path, 0.5F, 14.5F, 0.1F, 13F, 0.8F, 11.8F);
            lineTo(path, 2.3F, 9.2F);
            cubicTo(path, 3F, 8F, 4.5F, 7.6F, 5.7F, 8.3F);
            lineTo(path, 8.8F, 10.1F);
            cubicTo(path, 10.7F, 8.1F, 13.1F, 6.5F, 15.8F, 5.7F);
            lineTo(path, 15.8F, 2.5F);
            cubicTo(path, 15.8F, 1.1F, 16.9F, 0F, 18.2F, 0F);
            lineTo(path, 21.3F, 0F);
            cubicTo(path, 22.6F, 0F, 23.8F, 1.1F, 23.8F, 2.5F);
            lineTo(path, 23.8F, 5.3F);
            cubicTo(path, 26.8F, 6F, 29.5F, 7.5F, 31.6F, 9.5F);
            lineTo(path, 33.8F, 8.3F);
            cubicTo(path, 35F, 7.6F, 36.5F, 8F, 37.2F, 9.2F);
            lineTo(path, 38.7F, 11.8F);
            cubicTo(path, 39.4F, 13F, 39F, 14.5F, 37.8F, 15.2F);
            lineTo(path, 35.8F, 16.4F);
            cubicTo(path, 36.2F, 17.8F, 36.5F, 19.4F, 36.5F, 21F);
            cubicTo(path, 36.5F, 22.6F, 36.2F, 24.2F, 35.8F, 25.6F);
            lineTo(path, 37.8F, 26.8F);
            cubicTo(path, 39F, 27.5F, 39.4F, 29F, 38.7F, 30.2F);
            lineTo(path, 37.2F, 32.8F);
            cubicTo(path, 36.5F, 34F, 35F, 34.4F, 33.8F, 33.7F);
            lineTo(path, 31.6F, 32.5F);
            close(path);
            // The second subpath is a radius-9 circle centered at 20.5,21, covering 11.5–29.5 by
            // 12–30. Its control offset of 4.9 is about 0.55 × 9.
            moveTo(path, 20.5F, 30F);
            cubicTo(path, 25.4F, 30F, 29.5F, 26F, 29.5F, 21F);
            cubicTo(path, 29.5F, 16F, 25.4F, 12F, 20.5F, 12F);
            cubicTo(path, 15.5F, 12F, 11.5F, 16F, 11.5F, 21F);
            cubicTo(path, 11.5F, 26F, 15.5F, 30F, 20.5F, 30F);
            close(path);
            // The circle lies wholly inside the outline, so every point in it is enclosed twice.
            // EVEN_ODD therefore leaves it empty whichever way either contour runs.
            setFillType(path, Path.FillType.EVEN_ODD);
            //output
            drawPath(canvas, path, paint2);
            restore(canvas);
        }
        finish(looper);
    }
}
