package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * 虚线圆环图标
 *
 */
public class DashedRingIcon extends e {

    /**
     * 244 × 244 matches the ring's box: its path runs 2–242, with centre 122 and radius 120.
     */
    public DashedRingIcon() {
        p_2 = 0;
        g = 244;
        h = 244;
        s = 0;
        // There are seven entries, one per colour call below, in draw order: background, left eye,
        // right eye, right cheek, left cheek, mouth, ring.
        j = new int[]{-854534, -3156509, -3156509, -2170131, -2170131, -3156509, -3156509};
    }

    @Override
    public void a(Object... args) {
        Canvas __svgCanvas = (Canvas)args[0];
        Looper __svgLooper = (Looper)args[1];

        Matrix __svgFaceMatrix = d(__svgLooper);
        // 59 ≈ (244 − 126.6) / 2, which centres the 0–126.6 cheek-to-cheek width of the face
        // across the box.
        a(__svgFaceMatrix, 59f, 90f);
        Paint __svgFillPaint = b(__svgLooper);
        a(__svgFillPaint, 389);
        a(__svgFillPaint, Paint.Style.FILL);
        Paint __svgStrokePaint = b(__svgLooper);
        a(__svgStrokePaint, 389);
        a(__svgStrokePaint, Paint.Style.STROKE);
        Paint __svgBackgroundPaint = a(__svgLooper, __svgFillPaint);
        b(__svgBackgroundPaint, j[0]);
        Paint __svgDiscPaint = a(__svgLooper, __svgBackgroundPaint);
        Path __svgDiscPath = c(__svgLooper);
        a(__svgDiscPath, 122f, 242f);
        a(__svgDiscPath, 188.3f, 242f, 242f, 188.3f, 242f, 122f);
        a(__svgDiscPath, 242f, 55.7f, 188.3f, 2f, 122f, 2f);
        a(__svgDiscPath, 55.7f, 2f, 2f, 55.7f, 2f, 122f);
        a(__svgDiscPath, 2f, 188.3f, 55.7f, 242f, 122f, 242f);
        a(__svgDiscPath);
        a(__svgDiscPath, Path.FillType.EVEN_ODD);
        a(__svgCanvas, __svgDiscPath, __svgDiscPaint);

        a(__svgCanvas);
        a(__svgCanvas, __svgFaceMatrix);
        Paint __svgFeaturePaint = a(__svgLooper, __svgFillPaint);
        b(__svgFeaturePaint, j[1]);
        Path __svgLeftEyePath = c(__svgLooper);
        // The eyes at x 26.3 and 100.2 and the cheeks at 9.9 and 116.7 are mirror pairs about x =
        // 63.3, half of 126.6. Moving one means moving its partner.
        a(__svgLeftEyePath, 26.3f, 0f);
        a(__svgLeftEyePath, 34.8f, 0f, 41.7f, 7f, 41.7f, 15.6f);
        a(__svgLeftEyePath, 41.7f, 24.1f, 34.8f, 31.1f, 26.3f, 31.1f);
        a(__svgLeftEyePath, 17.8f, 31.1f, 10.9f, 24.1f, 10.9f, 15.6f);
        a(__svgLeftEyePath, 10.9f, 7f, 17.8f, 0f, 26.3f, 0f);
        a(__svgLeftEyePath);
        a(__svgCanvas, __svgLeftEyePath, __svgFeaturePaint);
        b(__svgFeaturePaint, j[2]);
        Path __svgRightEyePath = c(__svgLooper);
        a(__svgRightEyePath, 100.2f, 0f);
        a(__svgRightEyePath, 108.7f, 0f, 115.6f, 7f, 115.6f, 15.6f);
        a(__svgRightEyePath, 115.6f, 24.1f, 108.7f, 31.1f, 100.2f, 31.1f);
        a(__svgRightEyePath, 91.7f, 31.1f, 84.8f, 24.1f, 84.8f, 15.6f);
        a(__svgRightEyePath, 84.8f, 7f, 91.7f, 0f, 100.2f, 0f);
        a(__svgRightEyePath);
        a(__svgCanvas, __svgRightEyePath, __svgFeaturePaint);
        b(__svgFeaturePaint, j[3]);
        Path __svgRightCheekPath = c(__svgLooper);
        a(__svgRightCheekPath, 116.7f, 34.6f);
        a(__svgRightCheekPath, 122.1f, 34.6f, 126.6f, 39.1f, 126.6f, 44.6f);
        a(__svgRightCheekPath, 126.6f, 50.1f, 122.1f, 54.6f, 116.7f, 54.6f);
        a(__svgRightCheekPath, 111.2f, 54.6f, 106.7f, 50.1f, 106.7f, 44.6f);
        a(__svgRightCheekPath, 106.7f, 39.1f, 111.2f, 34.6f, 116.7f, 34.6f);
        a(__svgRightCheekPath);
        a(__svgCanvas, __svgRightCheekPath, __svgFeaturePaint);
        b(__svgFeaturePaint, j[4]);
        Path __svgLeftCheekPath = c(__svgLooper);
        a(__svgLeftCheekPath, 9.9f, 34.6f);
        a(__svgLeftCheekPath, 15.4f, 34.6f, 19.8f, 39.1f, 19.8f, 44.6f);
        a(__svgLeftCheekPath, 19.8f, 50.1f, 15.4f, 54.6f, 9.9f, 54.6f);
        a(__svgLeftCheekPath, 4.4f, 54.6f, 0f, 50.1f, 0f, 44.6f);
        a(__svgLeftCheekPath, 0f, 39.1f, 4.4f, 34.6f, 9.9f, 34.6f);
        a(__svgLeftCheekPath);
        a(__svgCanvas, __svgLeftCheekPath, __svgFeaturePaint);
        Paint __svgMouthPaint = a(__svgLooper, __svgStrokePaint);
        b(__svgMouthPaint, j[5]);
        a(__svgMouthPaint, 7.1f);
        a(__svgMouthPaint, Paint.Cap.ROUND);
        Path __svgMouthPath = c(__svgLooper);
        // Unlike the filled shapes, this path has no single-argument closing call. It is drawn
        // with the STROKE-based paint as an open curve. Its low point at x 63.3 lies on the face's
        // centre line.
        a(__svgMouthPath, 45.8f, 40.1f);
        a(__svgMouthPath, 45.8f, 48.5f, 53.7f, 55.3f, 63.3f, 55.3f);
        a(__svgMouthPath, 72.9f, 55.3f, 80.7f, 48.5f, 80.7f, 40.1f);
        a(__svgCanvas, __svgMouthPath, __svgMouthPaint);

        b(__svgCanvas);
        Paint __svgRingPaint = a(__svgLooper, __svgStrokePaint);
        b(__svgRingPaint, j[6]);
        // The ring's inset of 2 from each edge of the 244 box is half of this 4.
        a(__svgRingPaint, 4f);
        a(__svgRingPaint, Paint.Cap.ROUND);
        a(__svgRingPaint, Paint.Join.ROUND);
        a(__svgRingPaint, n[0]);
        Path __svgRingPath = c(__svgLooper);
        a(__svgRingPath, 122f, 242f);
        a(__svgRingPath, 188.3f, 242f, 242f, 188.3f, 242f, 122f);
        a(__svgRingPath, 242f, 55.7f, 188.3f, 2f, 122f, 2f);
        a(__svgRingPath, 55.7f, 2f, 2f, 55.7f, 2f, 122f);
        a(__svgRingPath, 2f, 188.3f, 55.7f, 242f, 122f, 242f);
        a(__svgRingPath);
        a(__svgCanvas, __svgRingPath, __svgRingPaint);
        e(__svgLooper);
    }

    /**
     * 初始化圆环的虚线效果
     */
    @Override
    protected void j() {
        // One dash period is 10 + 16 = 26. The ring length 2π × 120 ≈ 754 holds about 29 periods,
        // so changing either value shifts where the dashes meet at the start point.
        n = new PathEffect[]{ a(new float[]{10f, 16f}, 0f)};
    }
}
