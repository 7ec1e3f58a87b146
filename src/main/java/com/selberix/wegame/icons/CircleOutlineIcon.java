package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 26 by 26 ring with a three-point mark, drawn with j[0].
 */
public class CircleOutlineIcon extends cn.elravo.svg.e {
    {
        p_2 = 0;
        g = 26;
        h = 26;
        s = 0;
        j = new int[]{0xFF606672};
    }

    public CircleOutlineIcon() {
    }

    @Override
    public void a(Object... data) {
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
    // The four offset pairs add to 0,0: x is -266+45+221+0 and y is -1276+982+292+2. Changing one
    // needs a matching change elsewhere.
    originMatrix = d(looper);
    a(originMatrix, -266, -1276);
    groupMatrix = d(looper);
    a(groupMatrix, 45, 982);
    layerMatrix = d(looper);
    a(layerMatrix, 221, 292);
    ringMatrix = d(looper);
    a(ringMatrix, 0, 2);
    rotateMatrix = d(looper);
    // The 50.0f step sits between the 13.6,12.7 pair and its negation.
    a(rotateMatrix, 13.6f, 12.7f);
    a(rotateMatrix, 50.0f);
    a(rotateMatrix, -13.6f, -12.7f);
    basePaint = b(looper);
    a(basePaint, 389);
    a(basePaint, Paint.Style.STROKE);
    strokePaint = a(looper, basePaint);
    a(strokePaint, 1.0f);
    a(canvas);
    colorPaint = a(looper, strokePaint);
    b(colorPaint, j[0]);
    a(canvas, originMatrix);
    a(canvas);
    a(canvas, groupMatrix);
    a(canvas);
    a(canvas, layerMatrix);
    a(canvas);
    a(canvas, ringMatrix);
    ringPaint = a(looper, colorPaint);
    a(ringPaint, 2.0f);
    ringPath = c(looper);
    // The ring has centre 13,13 and radius 12, so its 1..25 extent leaves one unit to each edge.
    a(ringPath, 13, 25);
    a(ringPath, 20.3f, 25, 25, 20.3f, 25, 13);
    a(ringPath, 25, 5.7f, 20.3f, 1, 13, 1);
    a(ringPath, 5.7f, 1, 1, 5.7f, 1, 13);
    a(ringPath, 1, 20.3f, 5.7f, 25, 13, 25);
    a(ringPath);
    a(canvas, ringPath, ringPaint);
    a(canvas);
    // Built from colorPaint, so 2.7f replaces the 1.0f from strokePaint, not ringPaint's 2.0f.
    checkPaint = a(looper, colorPaint);
    a(checkPaint, 2.7f);
    a(checkPaint, Paint.Cap.ROUND);
    a(checkPaint, Paint.Join.ROUND);
    a(canvas, rotateMatrix);
    checkPath = c(looper);
    a(checkPath, 10.7f, 18.2f);
    c(checkPath, 16.6f, 17.4f);
    c(checkPath, 13.7f, 7.2f);
    // The path is never closed, so it stays an open polyline.
    a(checkPath, Path.FillType.WINDING);
    a(canvas, checkPath, checkPaint);
    // Five b(canvas) calls match the five single-argument a(canvas) calls above.
    b(canvas);
    b(canvas);
    b(canvas);
    b(canvas);
    b(canvas);
    e(looper);

    }
}
