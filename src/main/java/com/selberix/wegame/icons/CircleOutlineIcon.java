/*
 * Strokes a ring and an open three-point mark onto a caller's Canvas in a 26 by 26 box. draw
 * stacks four translations that sum to zero and strokes the ring, then adds a rotation that
 * applies to the mark only. Every drawn paint is copied from a shared stroke paint and then
 * overridden. Five saves are unwound before finish(looper) ends the draw.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 26 by 26 ring with a three-point mark, drawn with colors[0].
 */
public class CircleOutlineIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 26;
        height = 26;
        background = 0;
        colors = new int[]{0xFF606672};
    }

    public CircleOutlineIcon() {
    }

    @Override
    public void draw(Object... data) {
        // The varargs must hold at least a Canvas followed by a Looper, or these casts fail before
        // any drawing.
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Matrix originMatrix;
        Matrix groupMatrix;
        Matrix layerMatrix;
        Matrix ringMatrix;
        Matrix rotateMatrix;
        Paint basePaint;
        Paint strokePaint;
        Paint colorPaint;
        Paint ringPaint;
        Paint checkPaint;
        Path ringPath;
        Path checkPath;
    // In total the translations cancel. For x, -266 + 45 + 221 + 0 = 0, and for y, -1276 + 982 +
    // 292 + 2 = 0, so the ring lands unchanged in the 26 by 26 box; changing any single offset
    // shifts the whole icon.
    originMatrix = newMatrix(looper);
    translate(originMatrix, -266, -1276);
    groupMatrix = newMatrix(looper);
    translate(groupMatrix, 45, 982);
    layerMatrix = newMatrix(looper);
    translate(layerMatrix, 221, 292);
    ringMatrix = newMatrix(looper);
    translate(ringMatrix, 0, 2);
    rotateMatrix = newMatrix(looper);
    // The rotation by 50 is wrapped in opposite translations by (13.6, 12.7), so the mark turns
    // about that point rather than about the origin.
    translate(rotateMatrix, 13.6f, 12.7f);
    rotate(rotateMatrix, 50.0f);
    translate(rotateMatrix, -13.6f, -12.7f);
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.STROKE);
    strokePaint = copyPaint(looper, basePaint);
    setStrokeWidth(strokePaint, 1.0f);
    save(canvas);
    // colorPaint inherits the STROKE style from basePaint through strokePaint; the ring and mark
    // paints each copy it and set their own width.
    colorPaint = copyPaint(looper, strokePaint);
    setColor(colorPaint, colors[0]);
    concat(canvas, originMatrix);
    save(canvas);
    concat(canvas, groupMatrix);
    save(canvas);
    concat(canvas, layerMatrix);
    save(canvas);
    concat(canvas, ringMatrix);
    ringPaint = copyPaint(looper, colorPaint);
    setStrokeWidth(ringPaint, 2.0f);
    ringPath = newPath(looper);
    // Four cubics trace a circle of radius 12 about (13, 13). With a 2.0 stroke the outer edge
    // reaches 13 minus 13 and 13 plus 13, exactly 0 and 26, so a wider stroke or a larger radius
    // would spill past the box.
    moveTo(ringPath, 13, 25);
    cubicTo(ringPath, 20.3f, 25, 25, 20.3f, 25, 13);
    cubicTo(ringPath, 25, 5.7f, 20.3f, 1, 13, 1);
    cubicTo(ringPath, 5.7f, 1, 1, 5.7f, 1, 13);
    cubicTo(ringPath, 1, 20.3f, 5.7f, 25, 13, 25);
    close(ringPath);
    drawPath(canvas, ringPath, ringPaint);
    // This save comes after the ring is drawn and before rotateMatrix is concatenated, so only the
    // mark is rotated.
    save(canvas);
    checkPaint = copyPaint(looper, colorPaint);
    setStrokeWidth(checkPaint, 2.7f);
    setStrokeCap(checkPaint, Paint.Cap.ROUND);
    setStrokeJoin(checkPaint, Paint.Join.ROUND);
    concat(canvas, rotateMatrix);
    // The mark is an open polyline with no close, so the round caps shape its two free ends and
    // the round join shapes the corner at (16.6, 17.4).
    checkPath = newPath(looper);
    moveTo(checkPath, 10.7f, 18.2f);
    lineTo(checkPath, 16.6f, 17.4f);
    lineTo(checkPath, 13.7f, 7.2f);
    setFillType(checkPath, Path.FillType.WINDING);
    drawPath(canvas, checkPath, checkPaint);
    // Five restore(canvas) calls match the five single-argument save(canvas) calls above.
    restore(canvas);
    restore(canvas);
    restore(canvas);
    restore(canvas);
    restore(canvas);
    finish(looper);

    }
}
