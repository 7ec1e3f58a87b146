package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * Coordinates stay within 0 to 72, matching the 72 assigned to g and h.
 */
public class PhoneIcon extends e {

    public PhoneIcon() {
        p_2 = 0;
        g = 72;
        h = 72;
        s = 0;
        j = new int[]{-1183238, -866097550};
    }


    @Override
    public void a(Object... args) {
        // args must hold a Canvas at index 0 and a Looper at index 1, or the casts and indexing
        // throw.
        Canvas mCanvas = (Canvas)args[0];
        Looper mainLooper = (Looper)args[1];
        // Offsets sum to zero: -172 + 65 + 107 = 0 and -778 + 254 + 524 = 0.
        Matrix rootMatrix = d(mainLooper);
        a(rootMatrix, -172.0f, -778.0f);
        Matrix offsetMatrix = d(mainLooper);
        a(offsetMatrix, 65.0f, 254.0f);
        Matrix innerMatrix = d(mainLooper);
        a(innerMatrix, 107.0f, 524.0f);
        Paint paint2 = b(mainLooper);
        a(paint2, 389);
        a(paint2, Paint.Style.FILL);
        // These three one-argument a(mCanvas) calls pair with the three b(mCanvas) calls at the
        // end.
        a(mCanvas);
        a(mCanvas, rootMatrix);
        a(mCanvas);
        a(mCanvas, offsetMatrix);
        a(mCanvas);
        a(mCanvas, innerMatrix);
        Paint fillPaint = a(mainLooper, paint2);
        b(fillPaint, j[0]);
        Path circlePath = c(mainLooper);
        a(circlePath, 36.0f, 0.0f);
        // Circle of radius 36 about (36, 36). The values 16.1 and 55.9 sit 19.9 from the center,
        // about 0.553 of 36.
        a(circlePath, 55.9f, 0.0f, 72.0f, 16.1f, 72.0f, 36.0f);
        a(circlePath, 72.0f, 55.9f, 55.9f, 72.0f, 36.0f, 72.0f);
        a(circlePath, 16.1f, 72.0f, 0.0f, 55.9f, 0.0f, 36.0f);
        a(circlePath, 0.0f, 16.1f, 16.1f, 0.0f, 36.0f, 0.0f);
        a(circlePath);
        a(mCanvas, circlePath, fillPaint);
        b(fillPaint, j[1]);
        Path phonePath = c(mainLooper);
        // Outer outline spans (22, 14) to (50, 58). The subpaths after it (screen, slot at 32 to
        // 40 by 16 to 17.4, circle of radius 3 at (36, 53)) all lie inside it.
        a(phonePath, 24.0f, 14.0f);
        c(phonePath, 48.0f, 14.0f);
        a(phonePath, 49.1f, 14.0f, 50.0f, 14.9f, 50.0f, 16.0f);
        c(phonePath, 50.0f, 56.0f);
        a(phonePath, 50.0f, 57.1f, 49.1f, 58.0f, 48.0f, 58.0f);
        c(phonePath, 24.0f, 58.0f);
        a(phonePath, 22.9f, 58.0f, 22.0f, 57.1f, 22.0f, 56.0f);
        c(phonePath, 22.0f, 16.0f);
        a(phonePath, 22.0f, 14.9f, 22.9f, 14.0f, 24.0f, 14.0f);
        a(phonePath);
        a(phonePath, 25.0f, 19.0f);
        a(phonePath, 24.4f, 19.0f, 24.0f, 19.4f, 24.0f, 20.0f);
        c(phonePath, 24.0f, 47.8f);
        a(phonePath, 24.0f, 48.3f, 24.4f, 48.8f, 25.0f, 48.8f);
        c(phonePath, 47.0f, 48.8f);
        a(phonePath, 47.6f, 48.8f, 48.0f, 48.3f, 48.0f, 47.8f);
        c(phonePath, 48.0f, 20.0f);
        a(phonePath, 48.0f, 19.4f, 47.6f, 19.0f, 47.0f, 19.0f);
        c(phonePath, 25.0f, 19.0f);
        a(phonePath);
        a(phonePath, 32.7f, 16.0f);
        a(phonePath, 32.3f, 16.0f, 32.0f, 16.3f, 32.0f, 16.7f);
        a(phonePath, 32.0f, 17.1f, 32.3f, 17.4f, 32.7f, 17.4f);
        c(phonePath, 39.3f, 17.4f);
        a(phonePath, 39.7f, 17.4f, 40.0f, 17.1f, 40.0f, 16.7f);
        a(phonePath, 40.0f, 16.3f, 39.7f, 16.0f, 39.3f, 16.0f);
        c(phonePath, 32.7f, 16.0f);
        a(phonePath);
        a(phonePath, 36.0f, 56.0f);
        a(phonePath, 37.7f, 56.0f, 39.0f, 54.7f, 39.0f, 53.0f);
        a(phonePath, 39.0f, 51.3f, 37.7f, 50.0f, 36.0f, 50.0f);
        a(phonePath, 34.3f, 50.0f, 33.0f, 51.3f, 33.0f, 53.0f);
        a(phonePath, 33.0f, 54.7f, 34.3f, 56.0f, 36.0f, 56.0f);
        a(phonePath);
        // EVEN_ODD, unlike the WINDING used in the other icons, so the inner subpaths stay
        // unfilled where they sit inside the outline.
        a(phonePath, Path.FillType.EVEN_ODD);
        a(mCanvas, phonePath, fillPaint);
        b(mCanvas);
        b(mCanvas);
        b(mCanvas);
        e(mainLooper);
    }
}
