/*
 * Paints a 142×72 invite badge: a background flat on the left and rounded on the right, two
 * chevrons flipped by a mirror matrix, and a short text label. Every matrix is built before the
 * first save. The arrows offset is kept while the mirror level is dropped for the text, so the
 * text's position adds its own matrix to the arrows offset.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * 邀请好友
 *
 */
public class InviteFriendIcon extends Element {

    public InviteFriendIcon() {
        type = 0;
        width = 142;
        height = 72;
        background = 0;
        // There are five entries: colors[0] and then colors[1] for the background, colors[2] and colors[3] for the two
        // arrows, and colors[4] for the text.
        colors = new int[]{-16777216, -46213, 1728053247, -855638017, -1};
    }

    @Override
    public void draw(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        // The up and down shifts cancel (−471 + 471 = 0), so the background is drawn in the icon's
        // own coordinates.
        Matrix __svgShiftUpMatrix = newMatrix(__svgLooper);
        translate(__svgShiftUpMatrix, 0f, -471f);
        Matrix __svgShiftDownMatrix = newMatrix(__svgLooper);
        translate(__svgShiftDownMatrix, 0f, 471f);
        Matrix __svgArrowsMatrix = newMatrix(__svgLooper);
        translate(__svgArrowsMatrix, 19f, 20f);
        Matrix __svgMirrorMatrix = newMatrix(__svgLooper);
        translate(__svgMirrorMatrix, 11f, 16f);
        // A scale of −1 on x mirrors the arrows. In the path data their tips point toward larger
        // x, so they are drawn facing the other way, and the translations around the scale decide
        // where the flipped pair lands.
        scale(__svgMirrorMatrix, -1f, 1f);
        translate(__svgMirrorMatrix, -11f, -16f);
        translate(__svgMirrorMatrix, 0f, 8f);
        Matrix __svgTextMatrix = newMatrix(__svgLooper);
        Matrix __svgTextValuesMatrix = newMatrix(__svgLooper);
        // The nine values fill a 3×3 matrix row by row with unit scale and no skew. The matrix
        // therefore only moves the text, 32 across and 25 down.
        setValues(__svgTextValuesMatrix, new float[]{1f,0f,32f,0f,1f,25f,0f,0f,1f});
        concatMatrix(__svgTextMatrix, __svgTextValuesMatrix);
        Paint __svgFillPaint = newPaint(__svgLooper);
        setFlags(__svgFillPaint, 389);
        setStyle(__svgFillPaint, Paint.Style.FILL);
        Paint __svgStrokePaint = newPaint(__svgLooper);
        setFlags(__svgStrokePaint, 389);
        setStyle(__svgStrokePaint, Paint.Style.STROKE);
        save(__svgCanvas);
        Paint __svgBackgroundPaint = copyPaint(__svgLooper, __svgFillPaint);
        setColor(__svgBackgroundPaint, colors[0]);
        concat(__svgCanvas, __svgShiftUpMatrix);
        save(__svgCanvas);
        concat(__svgCanvas, __svgShiftDownMatrix);
        setColor(__svgBackgroundPaint, colors[1]);
        Path __svgBackgroundPath = newPath(__svgLooper);
        // The left corners are square. From x 106, cubics round the right end into a half circle
        // of radius 36 (142 − 106) centred at y 36, and the lineTo to (142, 36) adds no length.
        moveTo(__svgBackgroundPath, 106f, 0f);
        lineTo(__svgBackgroundPath, 0f, 0f);
        lineTo(__svgBackgroundPath, 0f, 72f);
        lineTo(__svgBackgroundPath, 106f, 72f);
        cubicTo(__svgBackgroundPath, 125.9f, 72f, 142f, 55.9f, 142f, 36f);
        lineTo(__svgBackgroundPath, 142f, 36f);
        cubicTo(__svgBackgroundPath, 142f, 16.1f, 125.9f, 0f, 106f, 0f);
        close(__svgBackgroundPath);
        setFillType(__svgBackgroundPath, Path.FillType.WINDING);
        drawPath(__svgCanvas, __svgBackgroundPath, __svgBackgroundPaint);
        save(__svgCanvas);
        concat(__svgCanvas, __svgArrowsMatrix);
        save(__svgCanvas);
        concat(__svgCanvas, __svgMirrorMatrix);
        Paint __svgArrowPaint = copyPaint(__svgLooper, __svgStrokePaint);
        setColor(__svgArrowPaint, colors[2]);
        setStrokeWidth(__svgArrowPaint, 3f);
        setStrokeCap(__svgArrowPaint, Paint.Cap.ROUND);
        setStrokeJoin(__svgArrowPaint, Paint.Join.ROUND);
        Path __svgOuterArrowPath = newPath(__svgLooper);
        // The chevrons are open paths of width 3 with round caps and joins, the outer one 14 to
        // the right of the inner one. colors[2] and colors[3] are set just before each is drawn.
        moveTo(__svgOuterArrowPath, 14f, 0f);
        lineTo(__svgOuterArrowPath, 22f, 8f);
        lineTo(__svgOuterArrowPath, 14f, 16f);
        setFillType(__svgOuterArrowPath, Path.FillType.WINDING);
        drawPath(__svgCanvas, __svgOuterArrowPath, __svgArrowPaint);
        setColor(__svgArrowPaint, colors[3]);
        setStrokeWidth(__svgArrowPaint, 3f);
        setStrokeCap(__svgArrowPaint, Paint.Cap.ROUND);
        setStrokeJoin(__svgArrowPaint, Paint.Join.ROUND);
        Path __svgInnerArrowPath = newPath(__svgLooper);
        moveTo(__svgInnerArrowPath, 0f, 0f);
        lineTo(__svgInnerArrowPath, 8f, 8f);
        lineTo(__svgInnerArrowPath, 0f, 16f);
        setFillType(__svgInnerArrowPath, Path.FillType.WINDING);
        drawPath(__svgCanvas, __svgInnerArrowPath, __svgArrowPaint);

        // This pops only the mirror level. The arrows offset (19, 20) stays, so with the text
        // matrix the text origin lands at (19 + 32, 20 + 25) = (51, 45).
        restore(__svgCanvas);
        save(__svgCanvas);
        Paint __svgTextPaint = copyPaint(__svgLooper, __svgBackgroundPaint);
        setColor(__svgTextPaint, colors[4]);
        setTextSize(__svgTextPaint, 24f);

        concat(__svgCanvas, __svgTextMatrix);
        // The text paint is made from the background fill paint, so the glyphs are filled. y 0 is
        // the baseline, so the glyphs sit above y 45.
        drawText(__svgCanvas,"邀好友",0f,0f,__svgTextPaint);

        // The five single-argument restore(__svgCanvas) calls here match the five single-argument
        // save(__svgCanvas) calls above. The two counts must stay equal.
        restore(__svgCanvas);
        restore(__svgCanvas);
        restore(__svgCanvas);

        restore(__svgCanvas);
        finish(__svgLooper);
    }
}
