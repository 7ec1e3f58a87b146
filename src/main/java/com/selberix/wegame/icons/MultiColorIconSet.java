/*
 * Draws a round icon in a 106 by 106 box from the nine entries of colors, using the Canvas and
 * Looper passed to render. render fills a full outer circle first, then saves the canvas and
 * stacks translations so that later shapes use local coordinates, and restores each saved state
 * before it returns. Every Matrix, Paint and Path comes from an obtain or copy call on the same
 * Looper, and releaseObjects on that Looper runs last, after the final drawPath.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 *  Multi colored icon, painted from the colors palette.
 */
public class MultiColorIconSet extends Element {

    /**
     * The 106 by 106 size encloses the outer circle, which spans 9 to 97 on each axis.
     */
    public MultiColorIconSet() {
        pivot = 0;
        width = 106;
        height = 106;
        strokeScale = 0;
        // render reads colors[0] to colors[8] by fixed index, so fewer than nine entries makes
        // drawing throw ArrayIndexOutOfBoundsException.
        colors = new int[]{-8139009, -1, -1, -16741914, -16741914, -16741914, -16741914, -16741914, -1};
    }

    @Override
    public void render(Object... canvasAndMatrix0) {
        // The varargs must hold a Canvas at index 0 and a Looper at index 1, or these casts throw
        // before anything is drawn.
        final Canvas canvas0 = (Canvas) canvasAndMatrix0[0];
        final Looper Looper_1 = (Looper) canvasAndMatrix0[1];
        final Matrix matrix_2 = obtainMatrix(Looper_1);
        translate(matrix_2, 17.0f, 17.0f);
        final Matrix matrix_3 = obtainMatrix(Looper_1);
        translate(matrix_3, 20.0f, 15.0f);
        final Matrix matrix_4 = obtainMatrix(Looper_1);
        translate(matrix_4, 38.0f, 36.0f);
        final Paint paint_5 = obtainPaint(Looper_1);
        setFlags(paint_5, 389);
        setStyle(paint_5, Paint.Style.FILL);
        final Paint paint_6 = obtainPaint(Looper_1);
        setFlags(paint_6, 389);
        setStyle(paint_6, Paint.Style.STROKE);
        final Paint paint_7 = copyPaint(Looper_1, paint_6);
        setStrokeWidth(paint_7, 1.0f);
        final Paint paint_8 = copyPaint(Looper_1, paint_5);
        setColor(paint_8, colors[0]);
        // Outer circle of radius 44 centred at (53,53), built from four cubic quarter arcs whose
        // control offset is 24.3, about 44 times 0.552.
        final Path path_9 = obtainPath(Looper_1);
        moveTo(path_9, 53.0f, 97.0f);
        cubicTo(path_9, 28.7f, 97.0f, 9.0f, 77.3f, 9.0f, 53.0f);
        cubicTo(path_9, 9.0f, 28.7f, 28.7f, 9.0f, 53.0f, 9.0f);
        cubicTo(path_9, 77.3f, 9.0f, 97.0f, 28.7f, 97.0f, 53.0f);
        cubicTo(path_9, 97.0f, 77.3f, 77.3f, 97.0f, 53.0f, 97.0f);
        close(path_9);
        setFillType(path_9, Path.FillType.WINDING);
        drawPath(canvas0, path_9, paint_8);
        // This first save is popped by the very last restore, so every shape after it is offset by
        // (17,17).
        save(canvas0);
        concat(canvas0, matrix_2);
        setColor(paint_8, colors[1]);
        // Circle of radius 36 centred at (36,36). With the (17,17) offset it shares the centre
        // (53,53), which leaves an 8-unit ring of colors[0] around it.
        final Path path_10 = obtainPath(Looper_1);
        moveTo(path_10, 36.0f, 72.0f);
        cubicTo(path_10, 55.9f, 72.0f, 72.0f, 55.9f, 72.0f, 36.0f);
        cubicTo(path_10, 72.0f, 16.1f, 55.9f, 0.0f, 36.0f, 0.0f);
        cubicTo(path_10, 16.1f, 0.0f, 0.0f, 16.1f, 0.0f, 36.0f);
        cubicTo(path_10, 0.0f, 55.9f, 16.1f, 72.0f, 36.0f, 72.0f);
        close(path_10);
        setFillType(path_10, Path.FillType.EVEN_ODD);
        drawPath(canvas0, path_10, paint_8);
        // matrix_3 adds (20,15), so shapes up to the next restore sit at a total offset of
        // (37,32).
        save(canvas0);
        concat(canvas0, matrix_3);
        final Paint paint_11 = copyPaint(Looper_1, paint_7);
        setStrokeCap(paint_11, Paint.Cap.ROUND);
        setStrokeJoin(paint_11, Paint.Join.ROUND);
        // The same open curve is stroked twice: 8 wide in colors[2], then 3 wide in colors[3] on
        // top. This leaves a band of colors[2], (8-3)/2 = 2.5 units wide, on each side of the thin
        // line.
        final Paint paint_12 = copyPaint(Looper_1, paint_11);
        setColor(paint_12, colors[2]);
        setStrokeWidth(paint_12, 8.0f);
        final Paint paint_13 = copyPaint(Looper_1, paint_12);
        final Path path_14 = obtainPath(Looper_1);
        moveTo(path_14, 21.6f, 26.4f);
        cubicTo(path_14, 26.0f, 24.0f, 29.0f, 19.4f, 29.0f, 14.0f);
        cubicTo(path_14, 29.0f, 6.3f, 22.7f, 0.0f, 15.0f, 0.0f);
        cubicTo(path_14, 7.3f, 0.0f, 1.0f, 6.3f, 1.0f, 14.0f);
        cubicTo(path_14, 1.0f, 19.2f, 3.9f, 23.8f, 8.1f, 26.2f);
        drawPath(canvas0, path_14, paint_13);
        final Paint paint_15 = copyPaint(Looper_1, paint_11);
        setColor(paint_15, colors[3]);
        setStrokeWidth(paint_15, 3.0f);
        final Paint paint_16 = copyPaint(Looper_1, paint_15);
        final Path path_17 = obtainPath(Looper_1);
        moveTo(path_17, 21.6f, 26.4f);
        cubicTo(path_17, 26.0f, 24.0f, 29.0f, 19.4f, 29.0f, 14.0f);
        cubicTo(path_17, 29.0f, 6.3f, 22.7f, 0.0f, 15.0f, 0.0f);
        cubicTo(path_17, 7.3f, 0.0f, 1.0f, 6.3f, 1.0f, 14.0f);
        cubicTo(path_17, 1.0f, 19.2f, 3.9f, 23.8f, 8.1f, 26.2f);
        drawPath(canvas0, path_17, paint_16);
        final Paint paint_18 = copyPaint(Looper_1, paint_7);
        setColor(paint_18, colors[4]);
        setStrokeWidth(paint_18, 3.0f);
        setStrokeCap(paint_18, Paint.Cap.ROUND);
        setStrokeJoin(paint_18, Paint.Join.ROUND);
        final Path path_19 = obtainPath(Looper_1);
        moveTo(path_19, 8.1f, 26.2f);
        lineTo(path_19, 1.7f, 31.8f);
        cubicTo(path_19, 0.0f, 33.3f, -0.1f, 35.8f, 1.3f, 37.5f);
        cubicTo(path_19, 2.1f, 38.4f, 3.2f, 38.9f, 4.3f, 38.9f);
        lineTo(path_19, 25.3f, 38.9f);
        cubicTo(path_19, 27.5f, 38.9f, 29.3f, 37.1f, 29.3f, 34.9f);
        cubicTo(path_19, 29.3f, 33.7f, 28.8f, 32.6f, 27.9f, 31.8f);
        lineTo(path_19, 21.6f, 26.4f);
        drawPath(canvas0, path_19, paint_18);
        final Paint paint_20 = copyPaint(Looper_1, paint_5);
        setColor(paint_20, colors[5]);
        // Two filled rounded rectangles, each 4 wide and 7 tall, at x 7 to 11 and x 16 to 20. Each
        // drawPath uses paint_20's colour at the time of the call, so resetting it between the two
        // draws is enough.
        final Path path_21 = obtainPath(Looper_1);
        moveTo(path_21, 7.0f, 11.0f);
        cubicTo(path_21, 7.0f, 9.9f, 7.9f, 9.0f, 9.0f, 9.0f);
        lineTo(path_21, 9.0f, 9.0f);
        cubicTo(path_21, 10.1f, 9.0f, 11.0f, 9.9f, 11.0f, 11.0f);
        lineTo(path_21, 11.0f, 14.0f);
        cubicTo(path_21, 11.0f, 15.1f, 10.1f, 16.0f, 9.0f, 16.0f);
        lineTo(path_21, 9.0f, 16.0f);
        cubicTo(path_21, 7.9f, 16.0f, 7.0f, 15.1f, 7.0f, 14.0f);
        lineTo(path_21, 7.0f, 11.0f);
        close(path_21);
        drawPath(canvas0, path_21, paint_20);
        setColor(paint_20, colors[6]);
        final Path path_22 = obtainPath(Looper_1);
        moveTo(path_22, 16.0f, 11.0f);
        cubicTo(path_22, 16.0f, 9.9f, 16.9f, 9.0f, 18.0f, 9.0f);
        lineTo(path_22, 18.0f, 9.0f);
        cubicTo(path_22, 19.1f, 9.0f, 20.0f, 9.9f, 20.0f, 11.0f);
        lineTo(path_22, 20.0f, 14.0f);
        cubicTo(path_22, 20.0f, 15.1f, 19.1f, 16.0f, 18.0f, 16.0f);
        lineTo(path_22, 18.0f, 16.0f);
        cubicTo(path_22, 16.9f, 16.0f, 16.0f, 15.1f, 16.0f, 14.0f);
        lineTo(path_22, 16.0f, 11.0f);
        close(path_22);
        drawPath(canvas0, path_22, paint_20);
        // Pops matrix_3 and saves again. The next shapes then sit at (17,17) plus matrix_4's
        // (38,36), which is (55,53).
        restore(canvas0);
        save(canvas0);
        final Paint paint_23 = copyPaint(Looper_1, paint_7);
        setColor(paint_23, colors[7]);
        setStrokeWidth(paint_23, 3.0f);
        setStrokeCap(paint_23, Paint.Cap.ROUND);
        setStrokeJoin(paint_23, Paint.Join.ROUND);
        concat(canvas0, matrix_4);
        // paint_24 keeps the colors[7] stroke from paint_23. colors[8] goes onto the reused
        // paint_20, which fills the next circle.
        final Paint paint_24 = copyPaint(Looper_1, paint_23);
        setColor(paint_20, colors[8]);
        // Circle of radius 10 centred at (10,10), which is (65,63) on the icon. It is filled first
        // and stroked second, so the 3-wide outline lies over the fill.
        final Path path_25 = obtainPath(Looper_1);
        moveTo(path_25, 10.0f, 0.0f);
        cubicTo(path_25, 15.5f, 0.0f, 20.0f, 4.5f, 20.0f, 10.0f);
        cubicTo(path_25, 20.0f, 15.5f, 15.5f, 20.0f, 10.0f, 20.0f);
        cubicTo(path_25, 4.5f, 20.0f, 0.0f, 15.5f, 0.0f, 10.0f);
        cubicTo(path_25, 0.0f, 4.5f, 4.5f, 0.0f, 10.0f, 0.0f);
        close(path_25);
        drawPath(canvas0, path_25, paint_20);
        drawPath(canvas0, path_25, paint_24);
        // Four arms of length 4 run up, left, down and right from (10,10), each going out and
        // straight back, so the stroke draws a cross inside the small circle.
        final Path path_26 = obtainPath(Looper_1);
        moveTo(path_26, 10.0f, 10.0f);
        lineTo(path_26, 10.0f, 6.0f);
        lineTo(path_26, 10.0f, 10.0f);
        lineTo(path_26, 6.0f, 10.0f);
        lineTo(path_26, 10.0f, 10.0f);
        close(path_26);
        moveTo(path_26, 10.0f, 10.0f);
        lineTo(path_26, 10.0f, 14.0f);
        lineTo(path_26, 10.0f, 10.0f);
        lineTo(path_26, 14.0f, 10.0f);
        lineTo(path_26, 10.0f, 10.0f);
        close(path_26);
        drawPath(canvas0, path_26, paint_24);
        // These two restores match the two saves still open, so the canvas leaves render in the
        // state it had on entry.
        restore(canvas0);
        restore(canvas0);
        releaseObjects(Looper_1);

    }
}
