/*
 * Draws a dashed circle with a plus sign at its centre. draw stacks five translations that cancel
 * out and strokes the circle with a 4-unit dashed paint. It then fills a vertical rounded bar, and
 * fills the same bar again under a rotating matrix inside its own save. initResources supplies the
 * dash pattern. Six saves are matched by six restores before release(looper).
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;

import cn.elravo.svg.Element;

public class SquareBorderIcon extends Element {
    public SquareBorderIcon() {
        startOffset = 0;
        width = 106;
        height = 106;
        background = 0x00000000;
        // Three entries: 0 for the circle stroke, and 1 and 2 for the two bars.
        colors = new int[]{0xffcfd5e3, 0xffcfd5e3, 0xffcfd5e3};
    }

    @Override
    public void draw(Object... params) {
        Canvas canvas = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix;
        matrix = newMatrix(looper);
        // The x offsets -566, 20, 486 and 60 sum to 0, and the y offsets -461, 128, 30, 243 and 60
        // sum to 0. So the five nested translations leave coordinates unchanged.
        translate(matrix, -566.0f, -461.0f);
        Matrix matrix1;
        matrix1 = newMatrix(looper);
        translate(matrix1, 0.0f, 128.0f);
        Matrix matrix2;
        matrix2 = newMatrix(looper);
        translate(matrix2, 20.0f, 30.0f);
        Matrix matrix3;
        matrix3 = newMatrix(looper);
        translate(matrix3, 486.0f, 243.0f);
        Matrix matrix4;
        matrix4 = newMatrix(looper);
        translate(matrix4, 60.0f, 60.0f);
        Matrix matrix5;
        matrix5 = newMatrix(looper);
        // matrix5 pairs a -270 degree rotation, a quarter turn, with translations by (53,53) and
        // back. 53 is the centre of both the circle and the bar.
        translate(matrix5, 53.0f, 53.0f);
        rotate(matrix5, -270.0f);
        translate(matrix5, -53.0f, -53.0f);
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
        Paint paint4;
        paint4 = copyPaint(looper, paint3);
        setColor(paint4, colors[0]);
        setStrokeWidth(paint4, 4.0f);
        setStrokeCap(paint4, Paint.Cap.ROUND);
        setStrokeJoin(paint4, Paint.Join.ROUND);
        // Dashes of 8 on and 12 off, from the single pattern built in initResources.
        setPathEffect(paint4, pathEffects[0]);
        Path path;
        path = newPath(looper);
        // A circle of radius 51 around (53,53), built from four curves. With the 4-unit stroke,
        // its outer edge reaches 53+51+2 = 106, the icon's width and height.
        moveTo(path, 53.0f, 104.0f);
        cubicTo(path, 81.2f, 104.0f, 104.0f, 81.2f, 104.0f, 53.0f);
        cubicTo(path, 104.0f, 24.8f, 81.2f, 2.0f, 53.0f, 2.0f);
        cubicTo(path, 24.8f, 2.0f, 2.0f, 24.8f, 2.0f, 53.0f);
        cubicTo(path, 2.0f, 81.2f, 24.8f, 104.0f, 53.0f, 104.0f);
        close(path);
        drawPath(canvas, path, paint4);
        Paint paint5;
        paint5 = copyPaint(looper, paint);
        setColor(paint5, colors[1]);
        Path path1;
        path1 = newPath(looper);
        // Vertical bar from x 50 to 56 and y 29 to 77, with round ends. Its centre is (53,
        // (29+77)/2) = (53,53).
        moveTo(path1, 50.0f, 32.0f);
        cubicTo(path1, 50.0f, 30.3f, 51.3f, 29.0f, 53.0f, 29.0f);
        lineTo(path1, 53.0f, 29.0f);
        cubicTo(path1, 54.7f, 29.0f, 56.0f, 30.3f, 56.0f, 32.0f);
        lineTo(path1, 56.0f, 74.0f);
        cubicTo(path1, 56.0f, 75.7f, 54.7f, 77.0f, 53.0f, 77.0f);
        lineTo(path1, 53.0f, 77.0f);
        cubicTo(path1, 51.3f, 77.0f, 50.0f, 75.7f, 50.0f, 74.0f);
        lineTo(path1, 50.0f, 32.0f);
        close(path1);
        drawPath(canvas, path1, paint5);
        // This extra save confines matrix5 to the second bar, and it is the first of the six saves
        // to be undone.
        save(canvas);
        // paint5 is reused for the second bar, switched to colors[2].
        setColor(paint5, colors[2]);
        concat(canvas, matrix5);
        Path path2;
        path2 = newPath(looper);
        moveTo(path2, 50.0f, 32.0f);
        cubicTo(path2, 50.0f, 30.3f, 51.3f, 29.0f, 53.0f, 29.0f);
        lineTo(path2, 53.0f, 29.0f);
        cubicTo(path2, 54.7f, 29.0f, 56.0f, 30.3f, 56.0f, 32.0f);
        lineTo(path2, 56.0f, 74.0f);
        cubicTo(path2, 56.0f, 75.7f, 54.7f, 77.0f, 53.0f, 77.0f);
        lineTo(path2, 53.0f, 77.0f);
        cubicTo(path2, 51.3f, 77.0f, 50.0f, 75.7f, 50.0f, 74.0f);
        lineTo(path2, 50.0f, 32.0f);
        close(path2);
        drawPath(canvas, path2, paint5);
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
        // draw reads pathEffects[0], which is assigned only here, so this must run before draw.
        pathEffects = new PathEffect[]{
            dashPathEffect(new float[]{8.0f, 12.0f}, 0.0f)
        };
    }
}
