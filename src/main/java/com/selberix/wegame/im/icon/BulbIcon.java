/*
 * Draws a 30 by 30 glyph onto the Canvas given as the first draw argument, made of three even-odd
 * filled shapes that share one grey. draw nests four save/concat pairs whose translations sum to
 * zero. It uses a single paint for all three paths, setting its color from the colors table before
 * each drawPath. It then unwinds with four restores and calls recycle with the Looper from the
 * second argument. The three color entries hold the same value, so changing one entry recolors
 * only that shape.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Filled glyph crossed by a diagonal slash, drawn from three even-odd paths.
 */
public class BulbIcon extends Element {

    public BulbIcon() {
        originX = 0;
        width = 30;
        height = 30;
        originY = 0;
        // Indexed by shape in drawing order: colors[0] for the capsule, colors[1] for the arc and
        // colors[2] for the slash contour.
        colors = new int[] {
                0xffcfd5e3,
                0xffcfd5e3,
                0xffcfd5e3,
        };
    }


    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas) args[0];
        Looper looper = (Looper) args[1];
        // The offsets sum to zero on both axes: x is -344+65+0+279 and y is -456+353+48+55. The
        // four nested concats therefore act as identity, and path coordinates map straight into
        // the 30 by 30 box.
        Matrix groupMatrix1 = newMatrix(looper);
        translate(groupMatrix1, -344, -456);
        Matrix groupMatrix2 = newMatrix(looper);
        translate(groupMatrix2, 65, 353);
        Matrix groupMatrix3 = newMatrix(looper);
        translate(groupMatrix3, 0, 48);
        Matrix groupMatrix4 = newMatrix(looper);
        translate(groupMatrix4, 279, 55);
        Paint basePaint = newPaint(looper);
        setFlags(basePaint, 0x185);
        setStyle(basePaint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, groupMatrix1);
        save(canvas);
        concat(canvas, groupMatrix2);
        save(canvas);
        concat(canvas, groupMatrix3);
        save(canvas);
        concat(canvas, groupMatrix4);
        Paint fillPaint = copyPaint(looper, basePaint);
        setColor(fillPaint, colors[0]);
        // capsulePath never calls close. A filled path closes implicitly, so the final cubic that
        // ends at (22,13.5) joins back to the start point.
        Path capsulePath = newPath(looper);
        moveTo(capsulePath, 22, 13.5f);
        lineTo(capsulePath, 22, 6.5f);
        cubicTo(capsulePath, 22, 2.9f, 19.1f, 0, 15.5f, 0);
        cubicTo(capsulePath, 13.6f, 0, 12, 0.8f, 10.8f, 2);
        lineTo(capsulePath, 20.7f, 17.4f);
        cubicTo(capsulePath, 21.5f, 16.3f, 22, 15, 22, 13.5f);
        setFillType(capsulePath, Path.FillType.EVEN_ODD);

        drawPath(canvas, capsulePath, fillPaint);
        // Setting the color again on the same paint only affects later drawPath calls, so the
        // capsule keeps colors[0].
        setColor(fillPaint, colors[1]);
        Path arcPath = newPath(looper);
        moveTo(arcPath, 25.5f, 13.9f);
        cubicTo(arcPath, 24.7f, 13.8f, 23.9f, 14.3f, 23.8f, 15.1f);
        cubicTo(arcPath, 23.6f, 16.7f, 22.9f, 18.1f, 21.9f, 19.3f);
        lineTo(arcPath, 23.5f, 21.9f);
        cubicTo(arcPath, 25.2f, 20.2f, 26.4f, 18.1f, 26.8f, 15.6f);
        cubicTo(arcPath, 26.9f, 14.8f, 26.3f, 14, 25.5f, 13.9f);
        setFillType(arcPath, Path.FillType.EVEN_ODD);

        drawPath(canvas, arcPath, fillPaint);
        setColor(fillPaint, colors[2]);
        // This single contour covers the capsule's left half, the arc's left side and the stem
        // together with the diagonal. Its closing line runs from (25.8,28.5) back to (7.8,0.5) and
        // forms the slash edge.
        Path slashPath = newPath(looper);
        moveTo(slashPath, 7.8f, 0.5f);
        cubicTo(slashPath, 7.5f, 0f, 6.9f, -0.1f, 6.5f, 0.2f);
        cubicTo(slashPath, 6, 0.5f, 5.9f, 1.1f, 6.2f, 1.5f);
        lineTo(slashPath, 9, 6);
        cubicTo(slashPath, 9, 6.2f, 9, 6.3f, 9, 6.5f);
        lineTo(slashPath, 9, 13.5f);
        cubicTo(slashPath, 9, 17.1f, 11.9f, 20, 15.5f, 20);
        cubicTo(slashPath, 16.3f, 20, 17.1f, 19.8f, 17.8f, 19.6f);
        lineTo(slashPath, 19, 21.5f);
        cubicTo(slashPath, 17.9f, 21.9f, 16.8f, 22.2f, 15.6f, 22.2f);
        cubicTo(slashPath, 11.5f, 22.2f, 8, 19.2f, 7.4f, 15.1f);
        cubicTo(slashPath, 7.2f, 14.3f, 6.5f, 13.8f, 5.7f, 13.9f);
        cubicTo(slashPath, 4.8f, 14, 4.3f, 14.8f, 4.4f, 15.6f);
        cubicTo(slashPath, 5.2f, 20.5f, 9.2f, 24.4f, 14, 25.1f);
        // The stem runs from y 25.1 down to 30 between x 14 and 17, with rounded ends at the
        // bottom of the box.
        lineTo(slashPath, 14, 28.5f);
        cubicTo(slashPath, 14, 29.3f, 14.7f, 30, 15.5f, 30);
        cubicTo(slashPath, 16.3f, 30, 17, 29.3f, 17, 28.5f);
        lineTo(slashPath, 17, 25.1f);
        cubicTo(slashPath, 18.3f, 24.9f, 19.5f, 24.6f, 20.6f, 24);
        lineTo(slashPath, 24.2f, 29.5f);
        cubicTo(slashPath, 24.4f, 29.8f, 24.7f, 30, 25, 30);
        cubicTo(slashPath, 25.2f, 30, 25.4f, 29.9f, 25.5f, 29.8f);
        cubicTo(slashPath, 26, 29.5f, 26.1f, 28.9f, 25.8f, 28.5f);
        lineTo(slashPath, 7.8f, 0.5f);
        close(slashPath);
        setFillType(slashPath, Path.FillType.EVEN_ODD);


        drawPath(canvas, slashPath, fillPaint);
        // The four restores pair with the four saves in reverse order and leave the caller's
        // canvas state unchanged.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);

        // recycle is called only after the last drawPath and restore, so every object created with
        // this Looper has been used by then.
        recycle(looper);
    }
}
