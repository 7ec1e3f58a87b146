/*
 * Draws a 36 by 36 clear button: a filled circle in colors[0], then a cross stroked over it in
 * colors[1]. Two base paints are set up first, one for fill and one for stroke, and each draw uses
 * a colored copy of one of them.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Clear icon: a cross on a filled circle
 */
public class IconEnterClearDrawable extends Element {


    public IconEnterClearDrawable() {
        mode = 0;

        width = 36;
        height = 36;

        anchor = 0;

        colors = new int[]{ -3156509, -1 };
    }

    @Override
    public void draw(Object... objs) {
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        Paint ovalCopy = obtainPaint(looper);
        setFlags(ovalCopy, 389);
        setStyle(ovalCopy, Paint.Style.FILL);

        Paint line = obtainPaint(looper);
        setFlags(line, 389);
        setStyle(line, Paint.Style.STROKE);


        Paint ovalCopyPaint = copyPaint(looper, ovalCopy);
        setColor(ovalCopyPaint, colors[0]);
        Path ovalCopyPath = obtainPath(looper);
        // Four cubics through (18, 0), (36, 18), (18, 36) and (0, 18) trace a circle of radius 18
        // about (18, 18), which fills the whole box.
        moveTo(ovalCopyPath, 18F, 0F);
        cubicTo(ovalCopyPath, 27.9F, 0F, 36F, 8.1F, 36F, 18F);
        cubicTo(ovalCopyPath, 36F, 27.9F, 27.9F, 36F, 18F, 36F);
        cubicTo(ovalCopyPath, 8.1F, 36F, 0F, 27.9F, 0F, 18F);
        cubicTo(ovalCopyPath, 0F, 8.1F, 8.1F, 0F, 18F, 0F);
        close(ovalCopyPath);
        drawPath(canvas, ovalCopyPath, ovalCopyPaint);


        Paint linePaint = copyPaint(looper, line);
        setColor(linePaint, colors[1]);
        setStrokeWidth(linePaint, 3F);
        setStrokeCap(linePaint, Paint.Cap.ROUND);
        setStrokeJoin(linePaint, Paint.Join.ROUND);
        Path line1Path = obtainPath(looper);
        // The second moveTo starts a new subpath, so the two diagonals are stroked as separate
        // lines with no join between them; each spans from 11 to 25.7 on both axes.
        moveTo(line1Path, 11F, 11F);
        lineTo(line1Path, 25.7F, 25.7F);
        moveTo(line1Path, 25.7F, 11F);
        lineTo(line1Path, 11F, 25.7F);
        drawPath(canvas, line1Path, linePaint);
        recycle(looper);
    }
}
