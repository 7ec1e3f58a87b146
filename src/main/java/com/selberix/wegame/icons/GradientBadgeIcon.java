package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Fills one 64 by 34 rounded outline twice: first with the gradient in l[0], then with a paint
 * built from basePaint rather than gradientPaint.
 */
public class GradientBadgeIcon extends cn.elravo.svg.e {
    {
        p_2 = 0;
        g = 64;
        h = 34;
        s = 0;
        j = new int[]{0x66000000};
    }

    public GradientBadgeIcon() {
    }

    @Override
    protected void j() {
        l = new Shader[] {a(0,0,1,1, new int[]{0xFFFFA167,0xFFFF27CC},
                new float[]{0,1}, Shader.TileMode.CLAMP)};
    }
    @Override
    public void a(Object... data) {
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Matrix offsetMatrix;
        Matrix restoreMatrix;
        Matrix shaderMatrix;
        Paint basePaint;
        Paint gradientPaint;
        Paint overlayPaint;
        Path badgePath;
        Path overlayPath;
    // The -495,-461 and 495,461 pairs cancel, so the points below keep their 0..64 by 0..34 range.
    offsetMatrix = d(looper);
    a(offsetMatrix, -495, -461);
    restoreMatrix = d(looper);
    a(restoreMatrix, 495, 461);
    basePaint = b(looper);
    a(basePaint, 389);
    a(basePaint, Paint.Style.FILL);
    a(canvas);
    a(canvas, offsetMatrix);
    a(canvas);
    a(canvas, restoreMatrix);
    gradientPaint = a(looper, basePaint);
    badgePath = c(looper);
    a(badgePath, 6, 0);
    c(badgePath, 58, 0);
    // Control points sit 3.3 in from each 6-unit corner, about 0.55 of the radius.
    a(badgePath, 61.3f, 0, 64, 2.7f, 64, 6);
    c(badgePath, 64, 28);
    a(badgePath, 64, 31.3f, 61.3f, 34, 58, 34);
    c(badgePath, 6, 34);
    a(badgePath, 2.7f, 34, 0, 31.3f, 0, 28);
    c(badgePath, 0, 6);
    a(badgePath, 0, 2.7f, 2.7f, 0, 6, 0);
    a(badgePath);
    shaderMatrix = d(looper);
    a(shaderMatrix, -1, -1);
    // 65 and 35 are one past the outline's 64 and 34, with -1,-1 as their partner.
    b(shaderMatrix, 65, 35);
    a(l[0], shaderMatrix);
    a(gradientPaint, l[0]);
    a(badgePath, Path.FillType.EVEN_ODD);
    a(canvas, badgePath, gradientPaint);
    overlayPaint = a(looper, basePaint);
    // 671088640 is 0x28000000 in hex, not j[0]'s 0x66000000.
    b(overlayPaint, 671088640);
    overlayPath = c(looper);
    // Same points as badgePath; edit both or the two fills no longer line up.
    a(overlayPath, 6, 0);
    c(overlayPath, 58, 0);
    a(overlayPath, 61.3f, 0, 64, 2.7f, 64, 6);
    c(overlayPath, 64, 28);
    a(overlayPath, 64, 31.3f, 61.3f, 34, 58, 34);
    c(overlayPath, 6, 34);
    a(overlayPath, 2.7f, 34, 0, 31.3f, 0, 28);
    c(overlayPath, 0, 6);
    a(overlayPath, 0, 2.7f, 2.7f, 0, 6, 0);
    a(overlayPath);
    a(overlayPath, Path.FillType.EVEN_ODD);
    a(canvas, overlayPath, overlayPaint);
    b(canvas);
    b(canvas);
    e(looper);

    }
}
