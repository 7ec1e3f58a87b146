/*
 * Fills a three-contour glyph with colors[0] in a 54 by 42 box, drawing straight into the caller's
 * current canvas coordinates. draw builds one paint and one path, appends the contours one after
 * another and fills them all with a single drawPath. It makes no save or concat, so the canvas
 * matrix is the same after the call as before it.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

/**
 * A 54 by 42 glyph of three contours filled with colors[0] under EVEN_ODD. Any area where two contours
 * overlap would be left unfilled, so edits must keep them apart.
 */
public class LeafIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 54;
        height = 42;
        background = 0;
        colors = new int[]{0xFFFFFFFF};
    }

    public LeafIcon() {
    }

    @Override
    public void draw(Object... data) {
        // The varargs must hold a Canvas followed by a Looper, or these casts fail before drawing.
        Canvas canvas = (Canvas)data[0];
        Looper looper = (Looper)data[1];
        Paint basePaint;
        Paint fillPaint;
        Path glyphPath;
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.FILL);
    fillPaint = copyPaint(looper, basePaint);
    setColor(fillPaint, colors[0]);
    glyphPath = newPath(looper);
    // The first contour is the large right-hand shape, which starts and ends at (53.1, 10.1). Its
    // straight runs at y 13.4, 16.8, 21 and 24.4 outline the bars inside it.
    moveTo(glyphPath, 53.1f, 10.1f);
    cubicTo(glyphPath, 53.1f, 10.1f, 51.5f, -2.5f, 24.3f, 5.3f);
    cubicTo(glyphPath, 24.9f, 4.2f, 25.5f, 3.1f, 26, 1.9f);
    lineTo(glyphPath, 19.2f, 0);
    cubicTo(glyphPath, 19.2f, 0, 16.4f, 9.1f, 11.6f, 13.3f);
    cubicTo(glyphPath, 11.6f, 13.3f, 16.3f, 16.1f, 16.2f, 16);
    cubicTo(glyphPath, 17.5f, 14.7f, 18.7f, 13.3f, 19.9f, 11.9f);
    cubicTo(glyphPath, 20.9f, 11.4f, 22, 10.9f, 23, 10.5f);
    cubicTo(glyphPath, 21.8f, 12.8f, 19.7f, 16.2f, 17.7f, 18.4f);
    lineTo(glyphPath, 20.6f, 20.9f);
    cubicTo(glyphPath, 20.6f, 20.9f, 22.5f, 19.1f, 24.6f, 16.8f);
    lineTo(glyphPath, 27.1f, 16.8f);
    lineTo(glyphPath, 27.1f, 21);
    lineTo(glyphPath, 17.6f, 21);
    lineTo(glyphPath, 17.6f, 24.4f);
    lineTo(glyphPath, 27.1f, 24.4f);
    lineTo(glyphPath, 27.1f, 32.5f);
    lineTo(glyphPath, 26.7f, 32.5f);
    cubicTo(glyphPath, 25.7f, 32.5f, 24, 32.3f, 23.4f, 31.3f);
    cubicTo(glyphPath, 22.6f, 30, 23.2f, 27.7f, 23.2f, 26.3f);
    lineTo(glyphPath, 16.7f, 26.3f);
    lineTo(glyphPath, 16.5f, 26.5f);
    cubicTo(glyphPath, 16.5f, 26.5f, 14.1f, 37.3f, 23.4f, 37.1f);
    cubicTo(glyphPath, 32.1f, 37.3f, 37.1f, 34.6f, 39.5f, 32.7f);
    lineTo(glyphPath, 40.4f, 36.3f);
    lineTo(glyphPath, 45.8f, 34.1f);
    lineTo(glyphPath, 42.2f, 25.1f);
    lineTo(glyphPath, 37.8f, 26.4f);
    lineTo(glyphPath, 38.6f, 29.5f);
    cubicTo(glyphPath, 37.5f, 30.4f, 36.2f, 31, 34.8f, 31.5f);
    lineTo(glyphPath, 34.8f, 24.4f);
    lineTo(glyphPath, 44.1f, 24.4f);
    lineTo(glyphPath, 44.1f, 21);
    lineTo(glyphPath, 34.8f, 21);
    lineTo(glyphPath, 34.8f, 16.8f);
    lineTo(glyphPath, 44.1f, 16.8f);
    lineTo(glyphPath, 44.1f, 13.4f);
    lineTo(glyphPath, 27.6f, 13.4f);
    cubicTo(glyphPath, 28.8f, 11.9f, 29.7f, 10.6f, 30, 9.7f);
    lineTo(glyphPath, 27.1f, 8.9f);
    cubicTo(glyphPath, 39.4f, 4.4f, 46.3f, 5.2f, 46.2f, 12.5f);
    lineTo(glyphPath, 46.2f, 31.9f);
    cubicTo(glyphPath, 46.2f, 31.9f, 47, 38.5f, 39.5f, 38.1f);
    lineTo(glyphPath, 35.4f, 37.2f);
    lineTo(glyphPath, 34.4f, 41.1f);
    cubicTo(glyphPath, 34.4f, 41.1f, 52, 46.2f, 53.4f, 32.5f);
    cubicTo(glyphPath, 54.9f, 18.8f, 53.1f, 10.1f, 53.1f, 10.1f);
    close(glyphPath);
    // The second contour starts and ends at (5.3, 11.4); the last lineTo already returns there, so
    // close adds a zero-length edge.
    moveTo(glyphPath, 5.3f, 11.4f);
    cubicTo(glyphPath, 9.6f, 14.6f, 9.9f, 14.8f, 12.8f, 17.8f);
    cubicTo(glyphPath, 15, 20, 14.7f, 23.2f, 13.4f, 27.3f);
    cubicTo(glyphPath, 12.1f, 31.3f, 12.4f, 29.8f, 7.4f, 41);
    lineTo(glyphPath, 0, 36.3f);
    cubicTo(glyphPath, 0, 36.3f, 8.2f, 28.8f, 9.9f, 25.3f);
    cubicTo(glyphPath, 11.7f, 21.7f, 7.9f, 19.7f, 7.9f, 19.7f);
    lineTo(glyphPath, 2.3f, 16.1f);
    lineTo(glyphPath, 5.3f, 11.4f);
    close(glyphPath);
    // The third contour is a roughly round dot spanning about x 3.8 to 13.5 and y 0 to 9.8. It
    // starts at (8.4, 0) but its last cubic ends at (8.5, 0), so close adds the 0.1-unit segment
    // that seals it.
    moveTo(glyphPath, 8.4f, 0);
    cubicTo(glyphPath, 10.3f, 0, 12, 1.2f, 12.7f, 2.9f);
    cubicTo(glyphPath, 13.5f, 4.7f, 13.1f, 6.7f, 11.7f, 8);
    cubicTo(glyphPath, 10.4f, 9.4f, 8.4f, 9.8f, 6.7f, 9);
    cubicTo(glyphPath, 4.9f, 8.3f, 3.8f, 6.6f, 3.8f, 4.7f);
    cubicTo(glyphPath, 3.8f, 3.5f, 4.3f, 2.3f, 5.2f, 1.4f);
    cubicTo(glyphPath, 6, 0.5f, 7.2f, 0, 8.5f, 0);
    close(glyphPath);
    // Under EVEN_ODD the direction each contour is traced in does not matter; only the number of
    // contours covering a point decides whether it is filled.
    setFillType(glyphPath, Path.FillType.EVEN_ODD);
    drawPath(canvas, glyphPath, fillPaint);
    // finish(looper) follows the single drawPath call.
    finish(looper);

    }
}
