package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * 邀请好友
 *
 */
public class InviteFriendIcon extends e {

    public InviteFriendIcon() {
        p_2 = 0;
        g = 142;
        h = 72;
        s = 0;
        // There are five entries: j[0] and then j[1] for the background, j[2] and j[3] for the two
        // arrows, and j[4] for the text.
        j = new int[]{-16777216, -46213, 1728053247, -855638017, -1};
    }

    @Override
    public void a(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgShiftUpMatrix = d(__svgLooper);
        // This is equal and opposite to the next matrix (−471, then +471).
        a(__svgShiftUpMatrix, 0f, -471f);
        Matrix __svgShiftDownMatrix = d(__svgLooper);
        a(__svgShiftDownMatrix, 0f, 471f);
        Matrix __svgArrowsMatrix = d(__svgLooper);
        a(__svgArrowsMatrix, 19f, 20f);
        Matrix __svgMirrorMatrix = d(__svgLooper);
        // 11 and 16 reappear with opposite sign two lines down. 11 is the middle of the 0–22 x
        // span of the arrow paths.
        a(__svgMirrorMatrix, 11f, 16f);
        b(__svgMirrorMatrix, -1f, 1f);
        a(__svgMirrorMatrix, -11f, -16f);
        a(__svgMirrorMatrix, 0f, 8f);
        Matrix __svgTextMatrix = d(__svgLooper);
        Matrix __svgTextValuesMatrix = d(__svgLooper);
        // In android.graphics.Matrix value order, these nine values form an identity with 32 and
        // 25 in the x and y translate slots.
        a(__svgTextValuesMatrix, new float[]{1f,0f,32f,0f,1f,25f,0f,0f,1f});
        a(__svgTextMatrix, __svgTextValuesMatrix);
        Paint __svgFillPaint = b(__svgLooper);
        a(__svgFillPaint, 389);
        a(__svgFillPaint, Paint.Style.FILL);
        Paint __svgStrokePaint = b(__svgLooper);
        a(__svgStrokePaint, 389);
        a(__svgStrokePaint, Paint.Style.STROKE);
        a(__svgCanvas);
        Paint __svgBackgroundPaint = a(__svgLooper, __svgFillPaint);
        b(__svgBackgroundPaint, j[0]);
        a(__svgCanvas, __svgShiftUpMatrix);
        a(__svgCanvas);
        a(__svgCanvas, __svgShiftDownMatrix);
        b(__svgBackgroundPaint, j[1]);
        Path __svgBackgroundPath = c(__svgLooper);
        a(__svgBackgroundPath, 106f, 0f);
        c(__svgBackgroundPath, 0f, 0f);
        c(__svgBackgroundPath, 0f, 72f);
        c(__svgBackgroundPath, 106f, 72f);
        // 142 − 106 = 36, half of the 72 height, so the right end is a half-round cap while the
        // left corners stay square. 125.9 = 106 + 0.553 × 36.
        a(__svgBackgroundPath, 125.9f, 72f, 142f, 55.9f, 142f, 36f);
        c(__svgBackgroundPath, 142f, 36f);
        a(__svgBackgroundPath, 142f, 16.1f, 125.9f, 0f, 106f, 0f);
        a(__svgBackgroundPath);
        a(__svgBackgroundPath, Path.FillType.WINDING);
        a(__svgCanvas, __svgBackgroundPath, __svgBackgroundPaint);
        a(__svgCanvas);
        a(__svgCanvas, __svgArrowsMatrix);
        a(__svgCanvas);
        a(__svgCanvas, __svgMirrorMatrix);
        Paint __svgArrowPaint = a(__svgLooper, __svgStrokePaint);
        b(__svgArrowPaint, j[2]);
        a(__svgArrowPaint, 3f);
        a(__svgArrowPaint, Paint.Cap.ROUND);
        a(__svgArrowPaint, Paint.Join.ROUND);
        Path __svgOuterArrowPath = c(__svgLooper);
        a(__svgOuterArrowPath, 14f, 0f);
        c(__svgOuterArrowPath, 22f, 8f);
        c(__svgOuterArrowPath, 14f, 16f);
        a(__svgOuterArrowPath, Path.FillType.WINDING);
        a(__svgCanvas, __svgOuterArrowPath, __svgArrowPaint);
        b(__svgArrowPaint, j[3]);
        a(__svgArrowPaint, 3f);
        a(__svgArrowPaint, Paint.Cap.ROUND);
        a(__svgArrowPaint, Paint.Join.ROUND);
        Path __svgInnerArrowPath = c(__svgLooper);
        a(__svgInnerArrowPath, 0f, 0f);
        c(__svgInnerArrowPath, 8f, 8f);
        c(__svgInnerArrowPath, 0f, 16f);
        a(__svgInnerArrowPath, Path.FillType.WINDING);
        a(__svgCanvas, __svgInnerArrowPath, __svgArrowPaint);

        b(__svgCanvas);
        a(__svgCanvas);
        Paint __svgTextPaint = a(__svgLooper, __svgBackgroundPaint);
        b(__svgTextPaint, j[4]);
        b(__svgTextPaint, 24f);

        a(__svgCanvas, __svgTextMatrix);
        a(__svgCanvas,"邀好友",0f,0f,__svgTextPaint);

        // The five single-argument b(__svgCanvas) calls here match the five single-argument
        // a(__svgCanvas) calls above. The two counts must stay equal.
        b(__svgCanvas);
        b(__svgCanvas);
        b(__svgCanvas);

        b(__svgCanvas);
        e(__svgLooper);
    }
}
