package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 58 by 44 glyph of two contours filled with j[0].
 */
public class ExclamationIcon extends cn.elravo.svg.e {
    {
        p_2 = 0;
        g = 58;
        h = 44;
        s = 0;
        j = new int[]{0xFFFFFFFF};
    }

    public ExclamationIcon() {
    }

    @Override
    public void a(Object... data) {
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Paint basePaint;
        Paint fillPaint;
        Path glyphPath;
    basePaint = b(looper);
    a(basePaint, 389);
    a(basePaint, Paint.Style.FILL);
    fillPaint = a(looper, basePaint);
    b(fillPaint, j[0]);
    glyphPath = c(looper);
    // The outer contour ends at its own start, 45.1,30.5.
    a(glyphPath, 45.1f, 30.5f);
    a(glyphPath, 42.7f, 29.7f, 39.4f, 28.4f, 35.8f, 27.1f);
    a(glyphPath, 38.1f, 23, 39.8f, 18.7f, 40.8f, 14.1f);
    c(glyphPath, 29, 14.1f);
    c(glyphPath, 29, 9.7f);
    c(glyphPath, 43.5f, 9.7f);
    c(glyphPath, 43.5f, 7.3f);
    c(glyphPath, 29, 7.3f);
    c(glyphPath, 29, 0);
    c(glyphPath, 23.1f, 0);
    a(glyphPath, 22, 0, 22, 1.1f, 22, 1.1f);
    c(glyphPath, 22, 7.3f);
    c(glyphPath, 7.3f, 7.3f);
    c(glyphPath, 7.3f, 9.7f);
    c(glyphPath, 22, 9.7f);
    c(glyphPath, 22, 14.1f);
    c(glyphPath, 9.9f, 14.1f);
    c(glyphPath, 9.9f, 16.6f);
    c(glyphPath, 33.4f, 16.6f);
    a(glyphPath, 32.6f, 19.5f, 31.4f, 22.3f, 30, 25.1f);
    a(glyphPath, 22.4f, 22.5f, 14.3f, 20.4f, 9.1f, 21.7f);
    a(glyphPath, 5.9f, 22.5f, 3.8f, 24, 2.5f, 25.5f);
    // Control points at -3.2 and, below, -0.3 lie left of x = 0.
    a(glyphPath, -3.2f, 32.6f, 0.9f, 43.4f, 12.9f, 43.4f);
    a(glyphPath, 20, 43.4f, 26.8f, 39.3f, 32.1f, 32.6f);
    a(glyphPath, 40, 36.5f, 58, 44, 58, 44);
    c(glyphPath, 58, 34.5f);
    a(glyphPath, 58, 34.5f, 53.7f, 33.5f, 45.1f, 30.5f);
    a(glyphPath);
    // Under WINDING this inner loop leaves an opening only while it runs opposite to the outer
    // contour; reversing its point order changes the shape.
    a(glyphPath, 11.8f, 39.2f);
    a(glyphPath, 2.4f, 39.2f, -0.3f, 31.7f, 4.3f, 27.5f);
    a(glyphPath, 5.8f, 26.2f, 8.7f, 25.5f, 10.2f, 25.3f);
    a(glyphPath, 15.7f, 24.8f, 20.9f, 26.9f, 26.9f, 30);
    a(glyphPath, 22.7f, 35.7f, 17.2f, 39.2f, 11.8f, 39.2f);
    a(glyphPath);
    a(glyphPath, Path.FillType.WINDING);
    a(canvas, glyphPath, fillPaint);
    e(looper);

    }
}
