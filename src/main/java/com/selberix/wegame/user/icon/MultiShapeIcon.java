/*
 * Draws a small cluster of outlined shapes: two tilted quadrilaterals, a rounded body with two
 * dashed rules, a side tab with a dot, and three short ticks near the top right. draw sets up six
 * nested canvas transforms and builds one 3-unit stroke paint in colors[0]. Each shape is filled
 * with its own palette colour and then stroked with a copy of that paint, so later shapes paint
 * over earlier ones. initResources supplies the three dash effects used by the rules and the tab.
 * Six saves are matched by six restores before release(looper).
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;

import cn.elravo.svg.Element;

public class MultiShapeIcon extends Element {
    public MultiShapeIcon() {
        startOffset = 0;
        width = 120;
        height = 120;
        background = 0x00000000;
        // Twelve entries, each read once in index order: 0 for the shared outline stroke, and 1 to
        // 11 for the fills of the shapes in drawing order.
        colors = new int[]{0xffff769a, 0xffffe0e8, 0xfffff5f8, 0xFFFFFFFF, 0xFFFFFFFF, 0xfffff5f8, 0xfffff5f8, 0xffffe0e8, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFFFFFFF};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix;
        matrix = newMatrix(looper);
        // The x offsets -315, 30, 169 and 116 sum to 0, and the y offsets -1228, 607, 543 and 78
        // sum to 0. So matrix through matrix4 together leave the shapes at their own coordinates,
        // and only matrix5 moves them.
        translate(matrix, -315.0f, -1228.0f);
        Matrix matrix1;
        matrix1 = newMatrix(looper);
        translate(matrix1, 0.0f, 607.0f);
        Matrix matrix2;
        matrix2 = newMatrix(looper);
        translate(matrix2, 30.0f, 543.0f);
        Matrix matrix3;
        matrix3 = newMatrix(looper);
        translate(matrix3, 169.0f, 78.0f);
        Matrix matrix4;
        matrix4 = newMatrix(looper);
        translate(matrix4, 116.0f, 0.0f);
        Matrix matrix5;
        matrix5 = newMatrix(looper);
        // matrix5 combines a -15 degree rotation with translations by (64.6,59), by its inverse,
        // and by (12.1,14). It is concatenated after the sixth save, so every shape below is
        // tilted together.
        translate(matrix5, 64.6f, 59.0f);
        rotate(matrix5, -15.0f);
        translate(matrix5, -64.6f, -59.0f);
        translate(matrix5, 12.1f, 14.0f);
        Paint paint;
        paint = newPaint(looper);
        setAlpha(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        Paint paint1;
        paint1 = newPaint(looper);
        setAlpha(paint1, 0x185);
        setStyle(paint1, Paint.Style.STROKE);
        Paint paint3;
        paint3 = copyPaint(looper, paint1);
        // paint3 is a 1-unit stroke base. paint4 copies it and widens it to 3 in colors[0], and
        // every outline paint below is a copy of paint4.
        setStrokeWidth(paint3, 1.0f);
        save(canvas);
        concat(canvas, matrix);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        save(canvas);
        concat(canvas, matrix3);
        save(canvas);
        concat(canvas, matrix4);
        // This sixth save pairs with the last of the six restores at the end, which undoes matrix5
        // together with the five outer transforms.
        save(canvas);
        Paint paint4;
        paint4 = copyPaint(looper, paint3);
        setColor(paint4, colors[0]);
        setStrokeWidth(paint4, 3.0f);
        concat(canvas, matrix5);
        Paint paint5;
        paint5 = copyPaint(looper, paint);
        Paint paint6;
        paint6 = copyPaint(looper, paint4);
        setColor(paint5, colors[1]);
        setStrokeCap(paint6, Paint.Cap.ROUND);
        setStrokeJoin(paint6, Paint.Join.ROUND);
        Path path;
        path = newPath(looper);
        // First shape: a rounded strip from x 0 to 86.2 and y 6.2 to 27, with corners of about
        // 6.9.
        moveTo(path, 0.0f, 13.2f);
        cubicTo(path, 0.0f, 9.3f, 3.1f, 6.2f, 6.9f, 6.2f);
        lineTo(path, 79.3f, 6.2f);
        cubicTo(path, 83.1f, 6.2f, 86.2f, 9.3f, 86.2f, 13.2f);
        lineTo(path, 86.2f, 20.1f);
        cubicTo(path, 86.2f, 23.9f, 83.1f, 27.0f, 79.3f, 27.0f);
        lineTo(path, 6.9f, 27.0f);
        cubicTo(path, 3.1f, 27.0f, 0.0f, 23.9f, 0.0f, 20.1f);
        lineTo(path, 0.0f, 13.2f);
        close(path);
        drawPath(canvas, path, paint5);
        drawPath(canvas, path, paint6);
        // paint6 is reused: it switches from being the strip's outline paint to a fill copy for
        // the next shape.
        paint6 = copyPaint(looper, paint);
        Paint paint7;
        paint7 = copyPaint(looper, paint4);
        setColor(paint6, colors[2]);
        setStrokeCap(paint7, Paint.Cap.ROUND);
        setStrokeJoin(paint7, Paint.Join.ROUND);
        Path path1;
        path1 = newPath(looper);
        // Two quadrilaterals come next. path2 is drawn after path1, so where they overlap its fill
        // covers path1.
        moveTo(path1, 15.5f, 22.2f);
        lineTo(path1, 68.8f, 1.7f);
        lineTo(path1, 80.5f, 24.0f);
        lineTo(path1, 31.9f, 55.1f);
        close(path1);
        setFillType(path1, Path.FillType.WINDING);
        drawPath(canvas, path1, paint6);
        drawPath(canvas, path1, paint7);
        Paint paint8;
        paint8 = copyPaint(looper, paint);
        Paint paint9;
        paint9 = copyPaint(looper, paint4);
        setColor(paint8, colors[3]);
        setStrokeCap(paint9, Paint.Cap.ROUND);
        setStrokeJoin(paint9, Paint.Join.ROUND);
        Path path2;
        path2 = newPath(looper);
        moveTo(path2, 3.3f, 42.8f);
        lineTo(path2, 3.3f, 18.3f);
        lineTo(path2, 50.2f, 0.3f);
        lineTo(path2, 61.8f, 22.6f);
        lineTo(path2, 13.2f, 53.7f);
        close(path2);
        setFillType(path2, Path.FillType.WINDING);
        drawPath(canvas, path2, paint8);
        drawPath(canvas, path2, paint9);
        Paint paint10;
        paint10 = copyPaint(looper, paint);
        Paint paint11;
        paint11 = copyPaint(looper, paint4);
        setColor(paint10, colors[4]);
        setStrokeCap(paint11, Paint.Cap.ROUND);
        setStrokeJoin(paint11, Paint.Join.ROUND);
        Path path3;
        path3 = newPath(looper);
        // Main body: x 0 to 93.1 and y 19.4 to 90, with rounded corners and a short curve up to
        // (0.5,15) at the top left. It is drawn after the quadrilaterals, so its fill hides the
        // parts of them that fall inside it.
        moveTo(path3, 0.5f, 15.0f);
        cubicTo(path3, 1.5f, 17.5f, 4.0f, 19.4f, 6.9f, 19.4f);
        lineTo(path3, 15.5f, 19.4f);
        lineTo(path3, 84.8f, 19.4f);
        cubicTo(path3, 89.4f, 19.4f, 93.1f, 23.1f, 93.1f, 27.7f);
        lineTo(path3, 93.1f, 81.7f);
        cubicTo(path3, 93.1f, 86.3f, 89.4f, 90.0f, 84.8f, 90.0f);
        lineTo(path3, 8.3f, 90.0f);
        cubicTo(path3, 3.7f, 90.0f, 0.0f, 86.3f, 0.0f, 81.7f);
        lineTo(path3, 0.0f, 14.8f);
        lineTo(path3, 0.5f, 15.0f);
        close(path3);
        setFillType(path3, Path.FillType.EVEN_ODD);
        drawPath(canvas, path3, paint10);
        drawPath(canvas, path3, paint11);
        Paint paint12;
        paint12 = copyPaint(looper, paint);
        Paint paint13;
        paint13 = copyPaint(looper, paint4);
        setColor(paint12, colors[5]);
        setStrokeCap(paint13, Paint.Cap.ROUND);
        setStrokeJoin(paint13, Paint.Join.ROUND);
        // path4 and path5 are single horizontal segments 76.5 long (x 10.4 to 86.9), at y 28.4 and
        // y 81. As open two-point paths they have no area to fill, so only the dashed stroke
        // shows: 4.2 on, 9.7 off.
        setPathEffect(paint13, pathEffects[0]);
        Path path4;
        path4 = newPath(looper);
        moveTo(path4, 10.4f, 28.4f);
        lineTo(path4, 86.9f, 28.4f);
        setFillType(path4, Path.FillType.EVEN_ODD);
        drawPath(canvas, path4, paint12);
        drawPath(canvas, path4, paint13);
        Paint paint14;
        paint14 = copyPaint(looper, paint);
        Paint paint15;
        paint15 = copyPaint(looper, paint4);
        setColor(paint14, colors[6]);
        setStrokeCap(paint15, Paint.Cap.ROUND);
        setStrokeJoin(paint15, Paint.Join.ROUND);
        setPathEffect(paint15, pathEffects[1]);
        Path path5;
        path5 = newPath(looper);
        moveTo(path5, 10.4f, 81.0f);
        lineTo(path5, 86.9f, 81.0f);
        setFillType(path5, Path.FillType.EVEN_ODD);
        drawPath(canvas, path5, paint14);
        drawPath(canvas, path5, paint15);
        Paint paint16;
        paint16 = copyPaint(looper, paint);
        Paint paint17;
        paint17 = copyPaint(looper, paint4);
        setColor(paint16, colors[7]);
        setStrokeCap(paint17, Paint.Cap.ROUND);
        setStrokeJoin(paint17, Paint.Join.ROUND);
        setPathEffect(paint17, pathEffects[2]);
        Path path6;
        path6 = newPath(looper);
        // Tab on the body's right edge, from y 44.3 to 65.1. It has a left half circle of radius
        // 10.4 and small 1.4 corners at x 98. Its vertical centre, (44.3+65.1)/2 = 54.7, is where
        // the dot below sits.
        moveTo(path6, 83.4f, 44.3f);
        lineTo(path6, 96.6f, 44.3f);
        cubicTo(path6, 97.4f, 44.3f, 98.0f, 44.9f, 98.0f, 45.7f);
        lineTo(path6, 98.0f, 63.7f);
        cubicTo(path6, 98.0f, 64.5f, 97.4f, 65.1f, 96.6f, 65.1f);
        lineTo(path6, 83.4f, 65.1f);
        cubicTo(path6, 77.6f, 65.1f, 73.0f, 60.4f, 73.0f, 54.7f);
        lineTo(path6, 73.0f, 54.7f);
        cubicTo(path6, 73.0f, 49.0f, 77.6f, 44.3f, 83.4f, 44.3f);
        close(path6);
        setFillType(path6, Path.FillType.EVEN_ODD);
        drawPath(canvas, path6, paint16);
        drawPath(canvas, path6, paint17);
        Paint paint18;
        paint18 = copyPaint(looper, paint);
        Paint paint19;
        paint19 = copyPaint(looper, paint4);
        setColor(paint18, colors[8]);
        Path path7;
        path7 = newPath(looper);
        // Dot: a circle of radius 5.6 around (84.1,54.7), built from four curves. paint19 is the
        // only outline paint here that is not given a round cap and join.
        moveTo(path7, 84.1f, 49.2f);
        cubicTo(path7, 87.2f, 49.2f, 89.7f, 51.6f, 89.7f, 54.7f);
        cubicTo(path7, 89.7f, 57.8f, 87.2f, 60.2f, 84.1f, 60.2f);
        cubicTo(path7, 81.0f, 60.2f, 78.5f, 57.8f, 78.5f, 54.7f);
        cubicTo(path7, 78.5f, 51.6f, 81.0f, 49.2f, 84.1f, 49.2f);
        close(path7);
        drawPath(canvas, path7, paint18);
        drawPath(canvas, path7, paint19);
        Paint paint20;
        paint20 = copyPaint(looper, paint);
        Paint paint21;
        paint21 = copyPaint(looper, paint4);
        setColor(paint20, colors[9]);
        setStrokeCap(paint21, Paint.Cap.ROUND);
        setStrokeJoin(paint21, Paint.Join.ROUND);
        Path path8;
        path8 = newPath(looper);
        // Three short ticks near the top right. Each is a two-point segment lying right of the
        // body's edge at x 93.1 and shows only as a stroke.
        moveTo(path8, 97.5f, 18.9f);
        lineTo(path8, 104.6f, 18.9f);
        setFillType(path8, Path.FillType.EVEN_ODD);
        drawPath(canvas, path8, paint20);
        drawPath(canvas, path8, paint21);
        Paint paint22;
        paint22 = copyPaint(looper, paint);
        Paint paint23;
        paint23 = copyPaint(looper, paint4);
        setColor(paint22, colors[10]);
        setStrokeCap(paint23, Paint.Cap.ROUND);
        setStrokeJoin(paint23, Paint.Join.ROUND);
        Path path9;
        path9 = newPath(looper);
        moveTo(path9, 96.7f, 13.5f);
        lineTo(path9, 102.3f, 6.8f);
        setFillType(path9, Path.FillType.EVEN_ODD);
        drawPath(canvas, path9, paint22);
        drawPath(canvas, path9, paint23);
        Paint paint24;
        paint24 = copyPaint(looper, paint);
        Paint paint25;
        paint25 = copyPaint(looper, paint4);
        setColor(paint24, colors[11]);
        setStrokeCap(paint25, Paint.Cap.ROUND);
        setStrokeJoin(paint25, Paint.Join.ROUND);
        Path path10;
        path10 = newPath(looper);
        moveTo(path10, 91.7f, 10.5f);
        lineTo(path10, 93.9f, 5.0f);
        setFillType(path10, Path.FillType.EVEN_ODD);
        drawPath(canvas, path10, paint24);
        drawPath(canvas, path10, paint25);
        // The six restores unwind matrix5 and the five outer transforms, in reverse order of the
        // saves.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        release(looper);
    }

    @Override
    protected void initResources() {
        // Indexes 0 and 1 dash the two horizontal rules, and index 2 dashes the tab outline with 1
        // on, 1 off repeated three times. draw reads all three, so this must run before draw.
        pathEffects = new PathEffect[]{
            dashPathEffect(new float[]{4.2f, 9.7f}, 0.0f),
            dashPathEffect(new float[]{4.2f, 9.7f}, 0.0f),
            dashPathEffect(new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f}, 0.0f)
        };
    }
}
