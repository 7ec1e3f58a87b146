/*
 * Paints a 142 by 72 blue tag with a round left end, two small white chevrons and a white
 * two-character label. draw nests translations on the canvas save stack. The tag fills the base
 * frame, and the chevrons and label share a frame moved by (31, 20). The chevrons move a further
 * (58, 8) in a frame that is popped before the label is drawn. A fill paint and a stroke paint are
 * set up once and copied for each element. draw needs a Canvas and a Looper as its first two
 * arguments.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class RankIcon extends Element {

    public RankIcon() {
        type = 0;
        width = 142;
        height = 72;
        background = 0x00000000;
        colors = new int[]{0xff000000, 0xff32a7fa, 0x66ffffff, 0xccffffff, 0xffffffff};
    }

    @Override
    public void draw(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = newMatrix(looper);
        // The first three translations cancel, (-608 + 0 + 608, -471 + 471 + 0) = (0, 0), so the
        // tag's path coordinates are icon coordinates.
        translate(matrix0, -608.0f, -471.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 0.0f, 471.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 608.0f, 0.0f);
        final Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 31.0f, 20.0f);
        final Matrix matrix4 = newMatrix(looper);
        translate(matrix4, 58.0f, 8.0f);
        final Matrix matrix5 = newMatrix(looper);
        final Matrix matrix6 = newMatrix(looper);
        setValues(matrix6, new float[]{1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 25.0f, 0.0f, 0.0f, 1.0f});
        concatMatrix(matrix5, matrix6);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        final Paint paint1 = newPaint(looper);
        setFlags(paint1, 389);
        setStyle(paint1, Paint.Style.STROKE);
        save(canvas);
        final Paint paint2 = copyPaint(looper, paint0);
        setColor(paint2, colors[0]);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        setColor(paint2, colors[1]);
        final Path path0 = newPath(looper);
        // The outline is a rectangle from x 36 to 142 joined to a half circle of radius 36, half
        // the 72 height. The control points at 16.1 (36 - 0.552 × 36) are the usual cubic
        // approximation of a quarter circle.
        moveTo(path0, 36.0f, 0.0f);
        lineTo(path0, 142.0f, 0.0f);
        lineTo(path0, 142.0f, 72.0f);
        lineTo(path0, 36.0f, 72.0f);
        cubicTo(path0, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
        lineTo(path0, 0.0f, 36.0f);
        cubicTo(path0, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
        close(path0);
        setFillType(path0, Path.FillType.WINDING);
        drawPath(canvas, path0, paint2);
        save(canvas);
        concat(canvas, matrix3);
        save(canvas);
        concat(canvas, matrix4);
        final Paint paint3 = copyPaint(looper, paint1);
        // colors[2] and colors[3] differ only in alpha, 0x66 (102 of 255) and 0xcc (204 of 255), so the
        // right chevron (x 14 to 22) is fainter than the left one (x 0 to 8).
        setColor(paint3, colors[2]);
        setStrokeWidth(paint3, 3.0f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        setStrokeJoin(paint3, Paint.Join.ROUND);
        final Path path1 = newPath(looper);
        // After the (31, 20) and (58, 8) shifts, these chevrons sit at x 89 to 111 and y 28 to 44
        // in the icon frame.
        moveTo(path1, 14.0f, 0.0f);
        lineTo(path1, 22.0f, 8.0f);
        lineTo(path1, 14.0f, 16.0f);
        setFillType(path1, Path.FillType.WINDING);
        drawPath(canvas, path1, paint3);
        // The stroke settings are applied again with the same values, so both chevrons stroke
        // alike and differ only in color.
        setColor(paint3, colors[3]);
        setStrokeWidth(paint3, 3.0f);
        setStrokeCap(paint3, Paint.Cap.ROUND);
        setStrokeJoin(paint3, Paint.Join.ROUND);
        final Path path2 = newPath(looper);
        moveTo(path2, 0.0f, 0.0f);
        lineTo(path2, 8.0f, 8.0f);
        lineTo(path2, 0.0f, 16.0f);
        setFillType(path2, Path.FillType.WINDING);
        drawPath(canvas, path2, paint3);
        // save(canvas) and restore(canvas) occur six times each in this method; keep the counts equal when
        // adding steps.
        restore(canvas);
        // After the restore above, only the (31, 20) frame remains. matrix5's (0, 25) shift then
        // puts the label at icon (31, 45), and drawText treats that y as the baseline.
        save(canvas);
        final Paint paint4 = copyPaint(looper, paint2);
        setColor(paint4, colors[4]);
        setTextSize(paint4, 24.0f);
        concat(canvas, matrix5);
        drawText(canvas, "排行", 0.0f, 0.0f, paint4);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
