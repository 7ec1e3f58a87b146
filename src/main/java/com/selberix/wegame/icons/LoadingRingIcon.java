/*
 * Draws a 106 by 106 badge: a colored circle, a white disc, a small figure made of an arc over a
 * rounded base with two small rounded bars, and a round dial with four short spokes. Parts are
 * placed by nested translations: the disc sits 17 units in, the figure a further (20, 15) and the
 * dial a further (38, 36), each inside a canvas save that a later restore undoes. Several paints
 * are copied from earlier ones and recolored, so the order of copy and setColor calls decides
 * which color each copy carries.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class LoadingRingIcon extends Element {

    public LoadingRingIcon() {
        opacity = 0x00;
        width = 106;
        height = 106;
        flags = 0x00;
        // Index 0 colors the outer circle; 1, 2, 3 and 5 the fills and wide stroke of disc, arc
        // and base; 4 and 6 to 9 the thin outlines and bars; 10 the dial face.
        colors = new int[]{0xffff639e, 0xffffffff, 0xffffffff, 0xffffffff, 0xfff51a6c, 0xffffffff, 0xfff51a6c, 0xfff51a6c, 0xfff51a6c, 0xfff51a6c, 0xffffffff};
    }

    @Override
    public void draw(Object... args) {
        final Canvas canvas = (Canvas) args[0];
        final Looper looper = (Looper) args[1];

        // basic resources
        Matrix m_17in104_17in17 = newMatrix(looper);
        translate(m_17in104_17in17, 17f, 17f);
        Matrix m_15in106_20in20 = newMatrix(looper);
        translate(m_15in106_20in20, 20f, 15f);
        Matrix m_36in71_38in40 = newMatrix(looper);
        translate(m_36in71_38in40, 38f, 36f);
        Paint fill = newPaint(looper);
        setFlags(fill, 389);
        setStyle(fill, Paint.Style.FILL);
        Paint stroke = newPaint(looper);
        setFlags(stroke, 389);
        setStyle(stroke, Paint.Style.STROKE);
        Paint border = copyPaint(looper, stroke);
        setStrokeWidth(border, 1f);
        Paint ring = copyPaint(looper, fill);
        setColor(ring, colors[0]);
        // @Bezier bezier0
        Path bezier0 = newPath(looper);
        moveTo(bezier0, 53f, 97f);
        cubicTo(bezier0, 28.7f, 97f, 9f, 77.3f, 9f, 53f);
        cubicTo(bezier0, 9f, 28.7f, 28.7f, 9f, 53f, 9f);
        cubicTo(bezier0, 77.3f, 9f, 97f, 28.7f, 97f, 53f);
        cubicTo(bezier0, 97f, 77.3f, 77.3f, 97f, 53f, 97f);
        close(bezier0);
        setFillType(bezier0, Path.FillType.WINDING);
        drawPath(canvas, bezier0, ring);
        save(canvas);
        // With 17 added to both axes, the disc centered at (36, 36) with radius 36 lands on the
        // badge center (53, 53).
        concat(canvas, m_17in104_17in17);
        setColor(ring, colors[1]);
        Path disc = newPath(looper);
        moveTo(disc, 36f, 72f);
        cubicTo(disc, 55.9f, 72f, 72f, 55.9f, 72f, 36f);
        cubicTo(disc, 72f, 16.1f, 55.9f, 0f, 36f, 0f);
        cubicTo(disc, 16.1f, 0f, 0f, 16.1f, 0f, 36f);
        cubicTo(disc, 0f, 55.9f, 16.1f, 72f, 36f, 72f);
        close(disc);
        setFillType(disc, Path.FillType.EVEN_ODD);
        drawPath(canvas, disc, ring);
        save(canvas);
        // Adds (20, 15) to the 17 already applied, so figure coordinates start at (37, 32) on the
        // badge.
        concat(canvas, m_15in106_20in20);
            Paint roundBorder = copyPaint(looper, border);
            setStrokeCap(roundBorder, Paint.Cap.ROUND);
            setStrokeJoin(roundBorder, Paint.Join.ROUND);
            Paint axis = copyPaint(looper, roundBorder);
            // The ring paint is recolored after the disc is drawn, so the copy made from it below
            // carries colors[2], not colors[1].
            setColor(ring, colors[2]);
            setColor(axis, colors[3]);
            setStrokeWidth(axis, 8f);
            Paint axisFill = copyPaint(looper, ring);
            Paint axisStroke = copyPaint(looper, axis);
            // @Bezier bezier1
            Path bezier1 = newPath(looper);
            // An open arc of radius about 14 around (15, 14), running over the top from (21.6,
            // 26.4) to (8.1, 26.2); these ends meet the base shape drawn next.
            moveTo(bezier1, 21.6f, 26.4f);
            cubicTo(bezier1, 26f, 24.0f, 29f, 19.4f, 29f, 14f);
            cubicTo(bezier1, 29f, 6.3f, 22.7f, 0f, 15f, 0f);
            cubicTo(bezier1, 7.3f, 0f, 1f, 6.3f, 1f, 14f);
            cubicTo(bezier1, 1f, 19.2f, 3.9f, 23.8f, 8.1f, 26.2f);
            setFillType(bezier1, Path.FillType.EVEN_ODD);
            drawPath(canvas, bezier1, axisFill);
            // The wide 8-unit stroke goes down first and the 3-unit colored stroke of the same arc
            // after it, so the thin line shows on top of the white margin.
            drawPath(canvas, bezier1, axisStroke);
            Paint core = copyPaint(looper, roundBorder);
            setColor(core, colors[4]);
            setStrokeWidth(core, 3f);
            Paint coreStroke = copyPaint(looper, core);
            Path bezier1Outline = newPath(looper);
            moveTo(bezier1Outline, 21.6f, 26.4f);
            cubicTo(bezier1Outline, 26f, 24.0f, 29f, 19.4f, 29f, 14f);
            cubicTo(bezier1Outline, 29f, 6.3f, 22.7f, 0f, 15f, 0f);
            cubicTo(bezier1Outline, 7.3f, 0f, 1f, 6.3f, 1f, 14f);
            cubicTo(bezier1Outline, 1f, 19.2f, 3.9f, 23.8f, 8.1f, 26.2f);
            drawPath(canvas, bezier1Outline, coreStroke);
            // @Bezier bezier2
            Paint barFill = copyPaint(looper, fill);
            Paint bar = copyPaint(looper, border);
            setColor(barFill, colors[5]);
            setColor(bar, colors[6]);
            setStrokeWidth(bar, 3f);
            setStrokeCap(bar, Paint.Cap.ROUND);
            setStrokeJoin(bar, Paint.Join.ROUND);
            Path bezier2 = newPath(looper);
            // Starts where the arc ended and finishes at the arc's start point, so arc and base
            // read as one closed outline.
            moveTo(bezier2, 8.1f, 26.2f);
            lineTo(bezier2, 1.7f, 31.8f);
            cubicTo(bezier2, 0f, 33.3f, -0.1f, 35.8f, 1.3f, 37.5f);
            cubicTo(bezier2, 2.1f, 38.4f, 3.2f, 38.9f, 4.3f, 38.9f);
            lineTo(bezier2, 25.3f, 38.9f);
            cubicTo(bezier2, 27.5f, 38.9f, 29.3f, 37.1f, 29.3f, 34.9f);
            cubicTo(bezier2, 29.3f, 33.7f, 28.8f, 32.6f, 27.9f, 31.8f);
            lineTo(bezier2, 21.6f, 26.4f);
            setFillType(bezier2, Path.FillType.EVEN_ODD);
            drawPath(canvas, bezier2, barFill);
            drawPath(canvas, bezier2, bar);
            // @Rect rect0
            Paint rectPaint0 = copyPaint(looper, fill);
            setColor(rectPaint0, colors[7]);
            Path rect0 = newPath(looper);
            // A 4 by 7 rounded bar from (7, 9) to (11, 16) with corner radius 2; rect1 below is
            // the same bar shifted 9 units right.
            moveTo(rect0, 7f, 11f);
            cubicTo(rect0, 7f, 9.9f, 7.9f, 9f, 9f, 9f);
            lineTo(rect0, 9f, 9f);
            cubicTo(rect0, 10.1f, 9f, 11f, 9.9f, 11f, 11f);
            lineTo(rect0, 11f, 14f);
            cubicTo(rect0, 11f, 15.1f, 10.1f, 16f, 9f, 16f);
            lineTo(rect0, 9f, 16f);
            cubicTo(rect0, 7.9f, 16f, 7f, 15.1f, 7f, 14f);
            lineTo(rect0, 7f, 11f);
            close(rect0);
            drawPath(canvas, rect0, rectPaint0);
            // @Rect rect1
            setColor(rectPaint0, colors[8]);
            Path rect1 = newPath(looper);
            moveTo(rect1, 16f, 11f);
            cubicTo(rect1, 16f, 9.9f, 16.9f, 9f, 18f, 9f);
            lineTo(rect1, 18f, 9f);
            cubicTo(rect1, 19.1f, 9f, 20f, 9.9f, 20f, 11f);
            lineTo(rect1, 20f, 14f);
            cubicTo(rect1, 20f, 15.1f, 19.1f, 16f, 18f, 16f);
            lineTo(rect1, 18f, 16f);
            cubicTo(rect1, 16.9f, 16f, 16f, 15.1f, 16f, 14f);
            lineTo(rect1, 16f, 11f);
            close(rect1);
            drawPath(canvas, rect1, rectPaint0);
        // Drops the (20, 15) offset but keeps the 17-unit one from the first save, so the dial is
        // placed relative to the disc.
        restore(canvas);
        save(canvas);
        Paint cuteBorder = copyPaint(looper, border);
        setColor(cuteBorder, colors[9]);
        setStrokeWidth(cuteBorder, 3f);
        setStrokeCap(cuteBorder, Paint.Cap.ROUND);
        setStrokeJoin(cuteBorder, Paint.Join.ROUND);
        // Adding (38, 36) to 17 puts the dial's 20-unit box at (55, 53), so its center sits at
        // (65, 63).
        concat(canvas, m_36in71_38in40);
            Paint borderPaint = copyPaint(looper, cuteBorder);
            // rectPaint0 is switched to colors[10] for the dial face; both bars were already drawn
            // with it, so they keep their own colors.
            setColor(rectPaint0, colors[10]);
            Path ellipse = newPath(looper);
            moveTo(ellipse, 10f, 0f);
            cubicTo(ellipse, 15.5f, 0f, 20f, 4.5f, 20f, 10f);
            cubicTo(ellipse, 20f, 15.5f, 15.5f, 20f, 10f, 20f);
            cubicTo(ellipse, 4.5f, 20f, 0f, 15.5f, 0f, 10f);
            cubicTo(ellipse, 0f, 4.5f, 4.5f, 0f, 10f, 0f);
            close(ellipse);
            drawPath(canvas, ellipse, rectPaint0);
            drawPath(canvas, ellipse, borderPaint);
            // @Bezier bezier3
            Path bezier3 = newPath(looper);
            // Each subpath runs from the center (10, 10) out 4 units and back, giving spokes up,
            // left, down and right that the 3-unit round-capped stroke shows as short lines.
            moveTo(bezier3, 10f,10f);
            lineTo(bezier3, 10f,6f);
            lineTo(bezier3, 10f,10f);
            lineTo(bezier3, 6f,10f);
            lineTo(bezier3, 10f,10f);
            close(bezier3);
            moveTo(bezier3, 10f,10f);
            lineTo(bezier3, 10f,14f);
            lineTo(bezier3, 10f,10f);
            lineTo(bezier3, 14f,10f);
            lineTo(bezier3, 10f,10f);
            close(bezier3);
            drawPath(canvas, bezier3, borderPaint);
        // These two restores undo the dial offset and then the 17-unit offset, returning the
        // canvas to its state on entry.
        restore(canvas);
        restore(canvas);
        recycle(looper);
    }
}
