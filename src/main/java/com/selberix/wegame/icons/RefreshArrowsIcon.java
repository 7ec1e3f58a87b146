/*
 * Draws a 106 by 106 refresh badge: a colored circle, a white disc on it, and two stroked
 * half-arrows, one pointing right and, below it, its point-mirrored copy pointing left. Each part
 * sits inside one more canvas save, and the three restores at the end unwind them in reverse
 * order. One stroke paint is shared by both arrows.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class RefreshArrowsIcon extends Element {

    public RefreshArrowsIcon() {
        opacity = 0x00;
        width = 106;
        height = 106;
        flags = 0x00;
        colors = new int[]{0xffff639e, 0xffffffff, 0xfff51a6c};
    }

    @Override
    public void draw(Object... args) {
        final Canvas canvas = (Canvas) args[0];
        final Looper looper = (Looper) args[1];

        // basic resources
        Matrix m_17in104_17in17 = newMatrix(looper);
        translate(m_17in104_17in17, 17f, 17f);
        Matrix m_17in32_17in34 = newMatrix(looper);
        // Together with the 17-unit shift, the arrows start 36 units from the left and 37 from the
        // top.
        translate(m_17in32_17in34, 19f, 20f);
        Matrix m_36in71_38in40 = newMatrix(looper);
        // Turns the canvas half a turn about (17.5, 26.8): x becomes 35 - x and y becomes 53.6 -
        // y.
        translate(m_36in71_38in40, 17.5f, 26.8f);
        scale(m_36in71_38in40, -1f, -1f);
        translate(m_36in71_38in40, -17.5f, -26.8f);

        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);
        Paint stroke = newPaint(looper);
        setFlags(stroke, 389);
        setStyle(stroke, Paint.Style.STROKE);
        Paint border = copyPaint(looper, stroke);
        setStrokeWidth(border, 1f);

        Paint pink = copyPaint(looper, fill);
        setColor(pink, colors[0]);
        // @Bezier bezier0
        Path bezier0 = newPath(looper);
        moveTo(bezier0, 53f,97f);
        cubicTo(bezier0, 28.7f,97f,9.0f,77.3f,9f,53f);
        cubicTo(bezier0, 9.0f,28.7f,28.7f,9f,53f,9f);
        cubicTo(bezier0, 77.3f,9f,97f,28.7f,97f,53f);
        cubicTo(bezier0, 97f,77.3f,77.3f,97f,53f,97f);
        close(bezier0);
        setFillType(bezier0, Path.FillType.WINDING);
        drawPath(canvas, bezier0, pink);
        save(canvas);
        concat(canvas, m_17in104_17in17);
            // @Bezier bezier1
            setColor(pink, colors[1]);
            Path bezier1 = newPath(looper);
            moveTo(bezier1, 36f,72f);
            cubicTo(bezier1, 55.9f,72f,72f,55.9f,72f,36f);
            cubicTo(bezier1, 72f,16.1f,55.9f,0f,36f,0f);
            cubicTo(bezier1, 16.1f,0f,0f,16.1f,0f,36f);
            cubicTo(bezier1, 0f,55.9f,16.1f,72f,36f,72f);
            close(bezier1);
            setFillType(bezier1, Path.FillType.EVEN_ODD);
            drawPath(canvas, bezier1, pink);
        save(canvas);

        Paint arrow = copyPaint(looper, border);
        setColor(arrow, colors[2]);
        setStrokeWidth(arrow, 4f);
        setStrokeCap(arrow, Paint.Cap.ROUND);
        setStrokeJoin(arrow, Paint.Join.ROUND);

        concat(canvas, m_17in32_17in34);
            // @Bezier bezier2
            Paint pathPaint1 = copyPaint(looper,arrow);
            Path bezier2 = newPath(looper);
            // A line from x 0.1 to 35 at y 10.7, with one barb running back up to (25.1, 0.8).
            moveTo(bezier2, 0.1f,10.7f);
            lineTo(bezier2, 35f,10.7f);
            lineTo(bezier2, 25.1f,0.8f);
            setFillType(bezier2, Path.FillType.WINDING);
            drawPath(canvas, bezier2, pathPaint1);
        save(canvas);

        concat(canvas, m_36in71_38in40);
            Path bezier3 = newPath(looper);
            // Mirrored, (35, 31.7) lands at (0, 21.9) and the barb end at (9.9, 31.8), so this
            // copy points left below the first arrow.
            moveTo(bezier3, 0.1f,31.7f);
            lineTo(bezier3, 35f,31.7f);
            lineTo(bezier3, 25.1f,21.8f);
            setFillType(bezier3, Path.FillType.WINDING);
            drawPath(canvas, bezier3, pathPaint1);
        // The restores pop, in order, the mirror, the (19, 20) shift and the 17-unit shift.
        restore(canvas);

        restore(canvas);
        restore(canvas);
        recycle(looper);
    }
}
