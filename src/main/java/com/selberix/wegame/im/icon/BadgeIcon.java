/*
 * Fills a 54-wide circle in colors[0], then draws three white shapes on top of it, offset by
 * 12,12. Together they form a capsule with an arc and a stem, cut by a diagonal slash. draw()
 * stacks three saves with translations and draws the disc between the second and third saves. It
 * reuses a single fill paint, recoloured before each glyph part, and unwinds the saves before
 * finish(looper). The disc is drawn before the glyph so the glyph sits on top.
 */
package com.selberix.wegame.im.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

// Vector icon drawn through the SVG library's canvas, paint and path helpers.
public class BadgeIcon extends cn.elravo.svg.Element {
    /**
     * Entry 0 of colors goes to the background disc and entries 1 to 3 to the glyph parts. The drawing
     * method needs all four.
     */
    public BadgeIcon() {
        type = 0;
        width = 54;
        height = 54;
        background = 0;
        colors = new int[]{
                0xFFCFD5E3,
                0xFFFFFFFF,
                0xFFFFFFFF,
                0xFFFFFFFF
        };
    }
    
    @Override
    public void draw(Object... arguments) {
        Canvas canvas = (Canvas) arguments[0];
        Looper looper = (Looper) arguments[1];
        Matrix matrix_svg = newMatrix(looper);
        // The first two offsets cancel (-676 + 676 = 0 and -57 + 57 = 0), so the disc is drawn in
        // its own 0 to 54 coordinates. Only matrix_svg2 moves anything, shifting the glyph by 12
        // on each axis.
        translate(matrix_svg, -676.000000f, -57.000000f);
        Matrix matrix_svg1 = newMatrix(looper);
        translate(matrix_svg1, 676.000000f, 57.000000f);
        Matrix matrix_svg2 = newMatrix(looper);
        translate(matrix_svg2, 12.000000f, 12.000000f);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix_svg);
        save(canvas);
        concat(canvas, matrix_svg1);
        // paint1 is the only paint copied from paint, so FILL style and flags 389 hold for the
        // disc and all three glyph parts.
        Paint paint1 = copyPaint(looper, paint);
        setColor(paint1, colors[0]);
        Path path = newPath(looper);
        // Four cubics, joined by zero-length lineTo steps, trace a circle of radius 27 around
        // (27,27). Each cubic covers one quarter, for example (0,27) to (27,0), so the disc fills
        // the whole 54 by 54 box.
        moveTo(path, 0.000000f, 27.000000f);
        cubicTo(path, 0.000000f, 12.100000f, 12.100000f, 0.000000f, 27.000000f, 0.000000f);
        lineTo(path, 27.000000f, 0.000000f);
        cubicTo(path, 41.900000f, 0.000000f, 54.000000f, 12.100000f, 54.000000f, 27.000000f);
        lineTo(path, 54.000000f, 27.000000f);
        cubicTo(path, 54.000000f, 41.900000f, 41.900000f, 54.000000f, 27.000000f, 54.000000f);
        lineTo(path, 27.000000f, 54.000000f);
        cubicTo(path, 12.100000f, 54.000000f, 0.000000f, 41.900000f, 0.000000f, 27.000000f);
        lineTo(path, 0.000000f, 27.000000f);
        close(path);
        drawPath(canvas, path, paint1);
        save(canvas);
        // This third save holds the 12,12 glyph offset. The disc was already drawn without it, so
        // it moves only the three shapes below.
        concat(canvas, matrix_svg2);
        // paint1 is reused for all four shapes, so each colors entry must be applied before its own
        // draw.
        setColor(paint1, colors[1]);
        Path path1 = newPath(looper);
        moveTo(path1, 22.000000f, 13.500000f);
        lineTo(path1, 22.000000f, 6.500000f);
        cubicTo(path1, 22.000000f, 2.900000f, 19.100000f, 0.000000f, 15.500000f, 0.000000f);
        cubicTo(path1, 13.600000f, 0.000000f, 12.000000f, 0.800000f, 10.800000f, 2.000000f);
        // This straight edge from (10.8,2.0) to (20.7,17.4) has slope 15.4 / 9.9 ≈ 1.56. That
        // matches path3's bar from (7.8,0.5) to (25.8,28.5), with slope 28 / 18 ≈ 1.56, so the gap
        // between the two parallel edges shows as the slash.
        lineTo(path1, 20.700000f, 17.400000f);
        cubicTo(path1, 21.500000f, 16.300000f, 22.000000f, 15.000000f, 22.000000f, 13.500000f);
        setFillType(path1, Path.FillType.EVEN_ODD);
        drawPath(canvas, path1, paint1);
        setColor(paint1, colors[2]);
        Path path2 = newPath(looper);
        moveTo(path2, 25.500000f, 13.900000f);
        cubicTo(path2, 24.700000f, 13.800000f, 23.900000f, 14.300000f, 23.800000f, 15.100000f);
        cubicTo(path2, 23.600000f, 16.700000f, 22.900000f, 18.100000f, 21.900000f, 19.300000f);
        // This lower edge, from (21.9,19.3) to (23.5,21.9), has slope 2.6 / 1.6 ≈ 1.6. It runs
        // along the same slash direction, which cuts the right arm of the arc off from path3.
        lineTo(path2, 23.500000f, 21.900000f);
        cubicTo(path2, 25.200000f, 20.200000f, 26.400000f, 18.100000f, 26.800000f, 15.600000f);
        cubicTo(path2, 26.900000f, 14.800000f, 26.300000f, 14.000000f, 25.500000f, 13.900000f);
        setFillType(path2, Path.FillType.EVEN_ODD);
        drawPath(canvas, path2, paint1);
        setColor(paint1, colors[3]);
        Path path3 = newPath(looper);
        // path3 starts at the top of the slash and runs round the capsule's left half, the U arc
        // and the stem down to y 30. It then comes back up the bar to (7.8,0.5), so a single
        // closed shape carries both the left side and the slash.
        moveTo(path3, 7.800000f, 0.500000f);
        cubicTo(path3, 7.500000f, 0.000000f, 6.900000f, -0.100000f, 6.500000f, 0.200000f);
        cubicTo(path3, 6.000000f, 0.500000f, 5.900000f, 1.100000f, 6.200000f, 1.500000f);
        lineTo(path3, 9.000000f, 6.000000f);
        cubicTo(path3, 9.000000f, 6.200000f, 9.000000f, 6.300000f, 9.000000f, 6.500000f);
        lineTo(path3, 9.000000f, 13.500000f);
        cubicTo(path3, 9.000000f, 17.100000f, 11.900000f, 20.000000f, 15.500000f, 20.000000f);
        cubicTo(path3, 16.300000f, 20.000000f, 17.100000f, 19.800000f, 17.800000f, 19.600000f);
        lineTo(path3, 19.000000f, 21.500000f);
        cubicTo(path3, 17.900000f, 21.900000f, 16.800000f, 22.200000f, 15.600000f, 22.200000f);
        cubicTo(path3, 11.500000f, 22.200000f, 8.000000f, 19.200000f, 7.400000f, 15.100000f);
        cubicTo(path3, 7.200000f, 14.300000f, 6.500000f, 13.800000f, 5.700000f, 13.900000f);
        cubicTo(path3, 4.800000f, 14.000000f, 4.300000f, 14.800000f, 4.400000f, 15.600000f);
        cubicTo(path3, 5.200000f, 20.500000f, 9.200000f, 24.400000f, 14.000000f, 25.100000f);
        lineTo(path3, 14.000000f, 28.500000f);
        cubicTo(path3, 14.000000f, 29.300000f, 14.700000f, 30.000000f, 15.500000f, 30.000000f);
        cubicTo(path3, 16.300000f, 30.000000f, 17.000000f, 29.300000f, 17.000000f, 28.500000f);
        lineTo(path3, 17.000000f, 25.100000f);
        cubicTo(path3, 18.300000f, 24.900000f, 19.500000f, 24.600000f, 20.600000f, 24.000000f);
        lineTo(path3, 24.200000f, 29.500000f);
        cubicTo(path3, 24.400000f, 29.800000f, 24.700000f, 30.000000f, 25.000000f, 30.000000f);
        cubicTo(path3, 25.200000f, 30.000000f, 25.400000f, 29.900000f, 25.500000f, 29.800000f);
        cubicTo(path3, 26.000000f, 29.500000f, 26.100000f, 28.900000f, 25.800000f, 28.500000f);
        lineTo(path3, 7.800000f, 0.500000f);
        close(path3);
        setFillType(path3, Path.FillType.EVEN_ODD);
        drawPath(canvas, path3, paint1);
        // Three restore(canvas) calls pair with the three save(canvas) calls above. Keep them matched.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        // finish(looper) comes after all three restores, so every canvas change is undone before
        // it runs.
        finish(looper);
    }
}
