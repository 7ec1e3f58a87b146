package com.selberix.wegame.core.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * Path coordinates here stay within 0 to 90, matching the 90 assigned to g and h.
 */
public class GradientShapeIcon extends e {

    public GradientShapeIcon() {
        p_2 = 0;
        g = 90;
        h = 90;
        s = 0;
        j = new int[]{-1};
    }


    @Override
    public void a(Object... args) {
        // args must hold a Canvas at index 0 and a Looper at index 1. Other types fail the casts
        // with ClassCastException, and fewer than two entries throw
        // ArrayIndexOutOfBoundsException.
        Canvas mCanvas = (Canvas)args[0];
        Looper mainLooper = (Looper)args[1];
        Matrix translateMatrix = d(mainLooper);
        a(translateMatrix, -0.2f, 0.0f);

        Paint paint1 = b(mainLooper);
        a(paint1, 389);
        a(paint1, Paint.Style.FILL);
        // This single one-argument a(mCanvas) pairs with the one b(mCanvas) at the end.
        a(mCanvas);
        a(mCanvas, translateMatrix);

        Paint gradientPaint = a(mainLooper, paint1);
        Path circlePath = c(mainLooper);
        // Four six-value segments around (45, 45). Offsets of 24.9 from the center (20.1 and 69.9)
        // are about 0.553 of the radius 45.
        a(circlePath, 45.0f, 0.0f);
        a(circlePath, 69.9f, 0.0f, 90.0f, 20.1f, 90.0f, 45.0f);
        a(circlePath, 90.0f, 69.9f, 69.9f, 90.0f, 45.0f, 90.0f);
        a(circlePath, 20.1f, 90.0f, 0.0f, 69.9f, 0.0f, 45.0f);
        a(circlePath, 0.0f, 20.1f, 20.1f, 0.0f, 45.0f, 0.0f);
        a(circlePath);

        Matrix shaderMatrix = d(mainLooper);
        a(shaderMatrix, 0.0f, 0.0f);
        b(shaderMatrix, 90.0f, 90.0f);
        // l[0] exists only because j() below fills l with exactly one shader. Its gradient end
        // points are fractions from 0 to 1, against the 90 by 90 extent passed here.
        a(l[0], shaderMatrix);

        a(gradientPaint, l[0]);
        a(mCanvas, circlePath, gradientPaint);

        Paint fillPaint = a(mainLooper, paint1);
        // j holds one value here, so j[0] is the only valid index.
        b(fillPaint, j[0]);


        Path path = c(mainLooper);
        a(path, 70.3f, 55.0f);
        a(path, 67.2f, 54.0f, 63.0f, 52.4f, 58.3f, 50.8f);
        a(path, 61.3f, 45.7f, 63.4f, 40.3f, 64.8f, 34.6f);
        c(path, 49.5f, 34.6f);
        c(path, 49.5f, 29.1f);
        c(path, 68.3f, 29.1f);
        c(path, 68.3f, 26.1f);
        c(path, 49.5f, 26.1f);
        c(path, 49.5f, 17.0f);
        c(path, 41.8f, 17.0f);
        a(path, 40.5f, 17.0f, 40.5f, 18.3f, 40.5f, 18.3f);
        c(path, 40.5f, 26.1f);
        c(path, 21.5f, 26.1f);
        c(path, 21.5f, 29.1f);
        c(path, 40.5f, 29.1f);
        c(path, 40.5f, 34.6f);
        c(path, 24.8f, 34.6f);
        c(path, 24.8f, 37.6f);
        c(path, 55.2f, 37.6f);
        a(path, 54.1f, 41.3f, 52.7f, 44.8f, 50.8f, 48.2f);
        a(path, 41.0f, 45.0f, 30.4f, 42.4f, 23.8f, 44.0f);
        a(path, 19.6f, 45.0f, 16.9f, 46.9f, 15.3f, 48.8f);
        a(path, 7.9f, 57.6f, 13.2f, 71.0f, 28.7f, 71.0f);
        a(path, 37.9f, 71.0f, 46.7f, 65.9f, 53.6f, 57.6f);
        a(path, 63.8f, 62.5f, 87.0f, 71.8f, 87.0f, 71.8f);
        c(path, 87.0f, 59.9f);
        a(path, 87.0f, 59.9f, 81.5f, 58.7f, 70.3f, 55.0f);
        a(path);
        a(path, 27.3f, 65.9f);
        a(path, 15.2f, 65.9f, 11.6f, 56.5f, 17.6f, 51.3f);
        a(path, 19.6f, 49.6f, 23.2f, 48.7f, 25.2f, 48.5f);
        a(path, 32.3f, 47.8f, 39.0f, 50.5f, 46.8f, 54.3f);
        a(path, 41.3f, 61.4f, 34.3f, 65.9f, 27.3f, 65.9f);
        a(path);
        a(path, Path.FillType.WINDING);
        a(mCanvas, path, fillPaint);

        b(mCanvas);
        e(mainLooper);
    }

    @Override
    protected void j() {
        //渐变1
        l = new Shader[]{
                a(0.5f, 0.0f, 0.5f, 1.0f, new int[]{-13052417, -15488273}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP)
        };
    }
}
