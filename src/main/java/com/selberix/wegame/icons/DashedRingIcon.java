/*
 * Paints a 244×244 round face: a filled disc, then two eyes, two cheeks and a stroked mouth arc,
 * then a dashed ring over the disc's edge. The disc and the ring share one circular outline and
 * are drawn with no transform. The features between them are drawn on a canvas that is saved,
 * moved by the face matrix, and restored before the ring. initShaders fills pathEffects rather
 * than shaders, and draw takes its dash pattern from pathEffects[0]. The seven colours are read in
 * draw order: disc, left eye, right eye, right cheek, left cheek, mouth, ring.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * 虚线圆环图标
 *
 */
public class DashedRingIcon extends Element {

    public DashedRingIcon() {
        type = 0;
        width = 244;
        height = 244;
        background = 0;
        colors = new int[]{-854534, -3156509, -3156509, -2170131, -2170131, -3156509, -3156509};
    }

    @Override
    public void draw(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgFaceMatrix = newMatrix(__svgLooper);
        // This offset centres the features on the disc. The eyes' midpoint is x (26.3 + 100.2) / 2
        // ≈ 63.3, and 59 + 63.3 ≈ 122.3, next to the disc centre at 122.
        translate(__svgFaceMatrix, 59f, 90f);
        Paint __svgFillPaint = newPaint(__svgLooper);
        setFlags(__svgFillPaint, 389);
        setStyle(__svgFillPaint, Paint.Style.FILL);
        Paint __svgStrokePaint = newPaint(__svgLooper);
        setFlags(__svgStrokePaint, 389);
        setStyle(__svgStrokePaint, Paint.Style.STROKE);
        Paint __svgBackgroundPaint = copyPaint(__svgLooper, __svgFillPaint);
        setColor(__svgBackgroundPaint, colors[0]);
        Paint __svgDiscPaint = copyPaint(__svgLooper, __svgBackgroundPaint);
        Path __svgDiscPath = newPath(__svgLooper);
        // The disc is a circle of radius 120 around (122, 122), spanning 2 to 242 on each axis,
        // which leaves 2 units free on each side of the 244 box.
        moveTo(__svgDiscPath, 122f, 242f);
        cubicTo(__svgDiscPath, 188.3f, 242f, 242f, 188.3f, 242f, 122f);
        cubicTo(__svgDiscPath, 242f, 55.7f, 188.3f, 2f, 122f, 2f);
        cubicTo(__svgDiscPath, 55.7f, 2f, 2f, 55.7f, 2f, 122f);
        cubicTo(__svgDiscPath, 2f, 188.3f, 55.7f, 242f, 122f, 242f);
        close(__svgDiscPath);
        setFillType(__svgDiscPath, Path.FillType.EVEN_ODD);
        drawPath(__svgCanvas, __svgDiscPath, __svgDiscPaint);

        save(__svgCanvas);
        concat(__svgCanvas, __svgFaceMatrix);
        Paint __svgFeaturePaint = copyPaint(__svgLooper, __svgFillPaint);
        // One paint serves all four filled features. Its colour is reset before each path, so each
        // drawPath uses the colour set just before it.
        setColor(__svgFeaturePaint, colors[1]);
        Path __svgLeftEyePath = newPath(__svgLooper);
        moveTo(__svgLeftEyePath, 26.3f, 0f);
        cubicTo(__svgLeftEyePath, 34.8f, 0f, 41.7f, 7f, 41.7f, 15.6f);
        cubicTo(__svgLeftEyePath, 41.7f, 24.1f, 34.8f, 31.1f, 26.3f, 31.1f);
        cubicTo(__svgLeftEyePath, 17.8f, 31.1f, 10.9f, 24.1f, 10.9f, 15.6f);
        cubicTo(__svgLeftEyePath, 10.9f, 7f, 17.8f, 0f, 26.3f, 0f);
        close(__svgLeftEyePath);
        drawPath(__svgCanvas, __svgLeftEyePath, __svgFeaturePaint);
        setColor(__svgFeaturePaint, colors[2]);
        Path __svgRightEyePath = newPath(__svgLooper);
        moveTo(__svgRightEyePath, 100.2f, 0f);
        cubicTo(__svgRightEyePath, 108.7f, 0f, 115.6f, 7f, 115.6f, 15.6f);
        cubicTo(__svgRightEyePath, 115.6f, 24.1f, 108.7f, 31.1f, 100.2f, 31.1f);
        cubicTo(__svgRightEyePath, 91.7f, 31.1f, 84.8f, 24.1f, 84.8f, 15.6f);
        cubicTo(__svgRightEyePath, 84.8f, 7f, 91.7f, 0f, 100.2f, 0f);
        close(__svgRightEyePath);
        drawPath(__svgCanvas, __svgRightEyePath, __svgFeaturePaint);
        setColor(__svgFeaturePaint, colors[3]);
        Path __svgRightCheekPath = newPath(__svgLooper);
        moveTo(__svgRightCheekPath, 116.7f, 34.6f);
        cubicTo(__svgRightCheekPath, 122.1f, 34.6f, 126.6f, 39.1f, 126.6f, 44.6f);
        cubicTo(__svgRightCheekPath, 126.6f, 50.1f, 122.1f, 54.6f, 116.7f, 54.6f);
        cubicTo(__svgRightCheekPath, 111.2f, 54.6f, 106.7f, 50.1f, 106.7f, 44.6f);
        cubicTo(__svgRightCheekPath, 106.7f, 39.1f, 111.2f, 34.6f, 116.7f, 34.6f);
        close(__svgRightCheekPath);
        drawPath(__svgCanvas, __svgRightCheekPath, __svgFeaturePaint);
        setColor(__svgFeaturePaint, colors[4]);
        Path __svgLeftCheekPath = newPath(__svgLooper);
        moveTo(__svgLeftCheekPath, 9.9f, 34.6f);
        cubicTo(__svgLeftCheekPath, 15.4f, 34.6f, 19.8f, 39.1f, 19.8f, 44.6f);
        cubicTo(__svgLeftCheekPath, 19.8f, 50.1f, 15.4f, 54.6f, 9.9f, 54.6f);
        cubicTo(__svgLeftCheekPath, 4.4f, 54.6f, 0f, 50.1f, 0f, 44.6f);
        cubicTo(__svgLeftCheekPath, 0f, 39.1f, 4.4f, 34.6f, 9.9f, 34.6f);
        close(__svgLeftCheekPath);
        drawPath(__svgCanvas, __svgLeftCheekPath, __svgFeaturePaint);
        Paint __svgMouthPaint = copyPaint(__svgLooper, __svgStrokePaint);
        setColor(__svgMouthPaint, colors[5]);
        // The mouth path is never closed, so only the arc is stroked: it runs from (45.8, 40.1)
        // down to y 55.3 and back up to (80.7, 40.1). Round caps extend it by 3.55, half the
        // width, past each end.
        setStrokeWidth(__svgMouthPaint, 7.1f);
        setStrokeCap(__svgMouthPaint, Paint.Cap.ROUND);
        Path __svgMouthPath = newPath(__svgLooper);
        moveTo(__svgMouthPath, 45.8f, 40.1f);
        cubicTo(__svgMouthPath, 45.8f, 48.5f, 53.7f, 55.3f, 63.3f, 55.3f);
        cubicTo(__svgMouthPath, 72.9f, 55.3f, 80.7f, 48.5f, 80.7f, 40.1f);
        drawPath(__svgCanvas, __svgMouthPath, __svgMouthPaint);

        // Restoring here drops the face offset before the ring, which must line up with the disc
        // in unshifted coordinates.
        restore(__svgCanvas);
        Paint __svgRingPaint = copyPaint(__svgLooper, __svgStrokePaint);
        setColor(__svgRingPaint, colors[6]);
        // A width of 4 centred on the radius-120 outline covers radii 118 to 122. The outer edge
        // therefore reaches exactly 0 and 244, the icon's bounds.
        setStrokeWidth(__svgRingPaint, 4f);
        setStrokeCap(__svgRingPaint, Paint.Cap.ROUND);
        setStrokeJoin(__svgRingPaint, Paint.Join.ROUND);
        setPathEffect(__svgRingPaint, pathEffects[0]);
        Path __svgRingPath = newPath(__svgLooper);
        moveTo(__svgRingPath, 122f, 242f);
        cubicTo(__svgRingPath, 188.3f, 242f, 242f, 188.3f, 242f, 122f);
        cubicTo(__svgRingPath, 242f, 55.7f, 188.3f, 2f, 122f, 2f);
        cubicTo(__svgRingPath, 55.7f, 2f, 2f, 55.7f, 2f, 122f);
        cubicTo(__svgRingPath, 2f, 188.3f, 55.7f, 242f, 122f, 242f);
        close(__svgRingPath);
        drawPath(__svgCanvas, __svgRingPath, __svgRingPaint);
        finish(__svgLooper);
    }

    /**
     * 初始化圆环的虚线效果
     */
    @Override
    protected void initShaders() {
        // The dashes are 10 on and 16 off from phase 0, a 26-unit period. The ring's roughly
        // 754-unit circumference (2π × 120) holds about 29 dashes, and round caps lengthen each
        // dash by 2 at both ends.
        pathEffects = new PathEffect[]{ dashPathEffect(new float[]{10f, 16f}, 0f)};
    }
}
