/*
 * Draws a 60 by 60 icon: a filled circle in colors[0], then a camera in colors[1], moved onto the
 * circle by a translate applied between one save and its restore. The camera body is one path
 * whose lens is cut out by the even-odd rule, and a smaller solid disc drawn in that hole leaves a
 * ring between them.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Camera icon on a filled circle
 */
public class IconUploadPhotoNorDrawable extends Element {


    public IconUploadPhotoNorDrawable() {
        mode = 0;

        width = 60;
        height = 60;

        anchor = 0;

        colors = new int[]{ -3156509, -1 };
    }

    @Override
    public void draw(Object... objs) {
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        Matrix iconM = obtainMatrix(looper);
        // Moves the 36 by 31.2 camera to x = 12 to 48 and y = 14 to 45.2, which centres it across
        // the 60-wide circle (12 + 18 = 30) and puts its middle at y = 29.6.
        translate(iconM, 12F, 14F);

        Paint blueBg = obtainPaint(looper);
        setFlags(blueBg, 389);
        setStyle(blueBg, Paint.Style.FILL);

        Paint blueColor = copyPaint(looper, blueBg);
        setColor(blueColor, colors[0]);
        Path ovalPath = obtainPath(looper);
        // Circle of radius 30 about (30, 30); it is drawn before the save and concat, so the
        // translation does not move it.
        moveTo(ovalPath, 30F, 0F);
        cubicTo(ovalPath, 46.6F, 0F, 60F, 13.4F, 60F, 30F);
        cubicTo(ovalPath, 60F, 46.6F, 46.6F, 60F, 30F, 60F);
        cubicTo(ovalPath, 13.4F, 60F, 0F, 46.6F, 0F, 30F);
        cubicTo(ovalPath, 0F, 13.4F, 13.4F, 0F, 30F, 0F);
        close(ovalPath);
        drawPath(canvas, ovalPath, blueColor);

        save(canvas);

        // The color is changed before copyPaint, so the paint passed to copyPaint already holds
        // colors[1]; the circle was drawn earlier and keeps colors[0].
        setColor(blueColor, colors[1]);
        concat(canvas, iconM);
        Paint white = copyPaint(looper, blueColor);

        Path iconPath1 = obtainPath(looper);
        // Outer outline: a raised top strip from x = 9.7 to 26.3 above a rounded body that runs
        // from y = 6 to 31.2.
        moveTo(iconPath1, 8F, 6F);
        lineTo(iconPath1, 9.7F, 1.5F);
        cubicTo(iconPath1, 10F, 0.6F, 10.8F, 0F, 11.8F, 0F);
        lineTo(iconPath1, 24.1F, 0F);
        cubicTo(iconPath1, 25.1F, 0F, 26F, 0.7F, 26.3F, 1.6F);
        lineTo(iconPath1, 27.5F, 6F);
        lineTo(iconPath1, 32.6F, 6F);
        cubicTo(iconPath1, 34.5F, 6F, 36F, 7.5F, 36F, 9.4F);
        lineTo(iconPath1, 36F, 27.8F);
        cubicTo(iconPath1, 36F, 29.7F, 34.5F, 31.2F, 32.6F, 31.2F);
        lineTo(iconPath1, 3.4F, 31.2F);
        cubicTo(iconPath1, 1.5F, 31.2F, 0F, 29.7F, 0F, 27.8F);
        lineTo(iconPath1, 0F, 9.4F);
        cubicTo(iconPath1, 0F, 7.5F, 1.5F, 6F, 3.4F, 6F);
        lineTo(iconPath1, 8F, 6F);
        close(iconPath1);
        // Second subpath: a circle of radius 9 about (18, 19).
        moveTo(iconPath1, 18F, 28F);
        cubicTo(iconPath1, 23F, 28F, 27F, 24F, 27F, 19F);
        cubicTo(iconPath1, 27F, 14F, 23F, 10F, 18F, 10F);
        cubicTo(iconPath1, 13F, 10F, 9F, 14F, 9F, 19F);
        cubicTo(iconPath1, 9F, 24F, 13F, 28F, 18F, 28F);
        close(iconPath1);
        // Under EVEN_ODD the area inside both subpaths is crossed twice and left unfilled, so the
        // lens shows the circle beneath.
        setFillType(iconPath1, Path.FillType.EVEN_ODD);
        drawPath(canvas, iconPath1, white);

        Path iconPath = obtainPath(looper);
        // Disc of radius 5 about the same centre, drawn inside the hole; the band between radius 5
        // and radius 9 stays unpainted.
        moveTo(iconPath, 18F, 14F);
        cubicTo(iconPath, 20.8F, 14F, 23F, 16.2F, 23F, 19F);
        cubicTo(iconPath, 23F, 21.8F, 20.8F, 24F, 18F, 24F);
        cubicTo(iconPath, 15.2F, 24F, 13F, 21.8F, 13F, 19F);
        cubicTo(iconPath, 13F, 16.2F, 15.2F, 14F, 18F, 14F);
        close(iconPath);
        drawPath(canvas, iconPath, white);
        restore(canvas);
        recycle(looper);
    }
}
