/*
 * Paints a 30 by 30 icon: a grey disc with a white question-mark shape on it. draw stacks six
 * translations on the canvas, then fills the disc and the mark with one paint whose color changes
 * between the two draws. The disc must therefore be drawn before the color switches to white. draw
 * needs a Canvas and a Looper as its first two arguments; fewer arguments, or other types, make
 * the casts fail.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.Element;

public class UserAvatarIcon extends Element {

    public UserAvatarIcon() {
        type = 0;
        width = 30;
        height = 30;
        background = 0x00000000;
        colors = new int[]{0xffa7acbb, 0xffffffff};
    }

    @Override
    public void draw(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = newMatrix(looper);
        // The six translations sum to x -502 + 165 + 0 + 50 + 0 + 287 = 0 and y -606 + 226 + 85 +
        // 0 + 255 + 38 = -2, so every path point moves up by 2.
        translate(matrix0, -502.0f, -606.0f);
        final Matrix matrix1 = newMatrix(looper);
        translate(matrix1, 165.0f, 226.0f);
        final Matrix matrix2 = newMatrix(looper);
        translate(matrix2, 0.0f, 85.0f);
        final Matrix matrix3 = newMatrix(looper);
        translate(matrix3, 50.0f, 0.0f);
        final Matrix matrix4 = newMatrix(looper);
        translate(matrix4, 0.0f, 255.0f);
        final Matrix matrix5 = newMatrix(looper);
        translate(matrix5, 287.0f, 38.0f);
        final Paint paint0 = newPaint(looper);
        setFlags(paint0, 389);
        setStyle(paint0, Paint.Style.FILL);
        save(canvas);
        concat(canvas, matrix0);
        save(canvas);
        concat(canvas, matrix1);
        save(canvas);
        concat(canvas, matrix2);
        save(canvas);
        concat(canvas, matrix3);
        save(canvas);
        concat(canvas, matrix4);
        save(canvas);
        concat(canvas, matrix5);
        final Paint paint1 = copyPaint(looper, paint0);
        setColor(paint1, colors[0]);
        final Path path0 = newPath(looper);
        // The disc is a circle centered at (15, 17) with radius 15. It spans y 2 to 32 in path
        // units and 0 to 30 after the 2-unit lift, filling the icon. The 8.3 offsets (23.3 - 15)
        // are 0.552 × 15, the usual cubic quarter-circle approximation.
        moveTo(path0, 15.0f, 2.0f);
        cubicTo(path0, 23.3f, 2.0f, 30.0f, 8.7f, 30.0f, 17.0f);
        cubicTo(path0, 30.0f, 25.3f, 23.3f, 32.0f, 15.0f, 32.0f);
        cubicTo(path0, 6.7f, 32.0f, 0.0f, 25.3f, 0.0f, 17.0f);
        cubicTo(path0, 0.0f, 8.7f, 6.7f, 2.0f, 15.0f, 2.0f);
        close(path0);
        drawPath(canvas, path0, paint1);
        // paint1 is reused: changing its color only now keeps the disc already drawn grey while
        // the mark on top comes out white.
        setColor(paint1, colors[1]);
        final Path path1 = newPath(looper);
        // The first subpath traces the hook of the mark from (15.3, 7.5) down to a stem between x
        // 13.6 and 16.1 that ends at y 20.3. The second subpath, starting at (14.8, 21.6), is a
        // near-circle of radius about 1.7 for the dot.
        moveTo(path1, 15.3f, 7.5f);
        cubicTo(path1, 16.8f, 7.5f, 18.1f, 7.9f, 19.0f, 8.8f);
        cubicTo(path1, 20.0f, 9.6f, 20.4f, 10.8f, 20.4f, 12.2f);
        cubicTo(path1, 20.4f, 13.4f, 20.1f, 14.4f, 19.5f, 15.2f);
        cubicTo(path1, 19.3f, 15.4f, 18.7f, 16.0f, 17.5f, 17.0f);
        cubicTo(path1, 17.1f, 17.4f, 16.7f, 17.8f, 16.5f, 18.3f);
        cubicTo(path1, 16.3f, 18.7f, 16.1f, 19.3f, 16.1f, 19.9f);
        lineTo(path1, 16.1f, 20.3f);
        lineTo(path1, 13.6f, 20.3f);
        lineTo(path1, 13.6f, 19.9f);
        cubicTo(path1, 13.6f, 19.0f, 13.7f, 18.2f, 14.0f, 17.6f);
        cubicTo(path1, 14.4f, 16.9f, 15.3f, 15.9f, 16.8f, 14.6f);
        lineTo(path1, 17.2f, 14.2f);
        cubicTo(path1, 17.6f, 13.6f, 17.8f, 13.0f, 17.8f, 12.4f);
        cubicTo(path1, 17.8f, 11.6f, 17.6f, 10.9f, 17.1f, 10.4f);
        cubicTo(path1, 16.6f, 10.0f, 16.0f, 9.7f, 15.1f, 9.7f);
        cubicTo(path1, 14.0f, 9.7f, 13.2f, 10.0f, 12.8f, 10.7f);
        cubicTo(path1, 12.3f, 11.3f, 12.1f, 12.1f, 12.1f, 13.2f);
        lineTo(path1, 9.6f, 13.2f);
        cubicTo(path1, 9.6f, 11.4f, 10.1f, 10.1f, 11.1f, 9.1f);
        cubicTo(path1, 12.1f, 8.0f, 13.5f, 7.5f, 15.3f, 7.5f);
        close(path1);
        moveTo(path1, 14.8f, 21.6f);
        cubicTo(path1, 15.3f, 21.6f, 15.8f, 21.7f, 16.1f, 22.0f);
        cubicTo(path1, 16.5f, 22.4f, 16.6f, 22.8f, 16.6f, 23.3f);
        cubicTo(path1, 16.6f, 23.8f, 16.5f, 24.2f, 16.1f, 24.5f);
        cubicTo(path1, 15.8f, 24.8f, 15.3f, 25.0f, 14.8f, 25.0f);
        cubicTo(path1, 14.3f, 25.0f, 13.9f, 24.8f, 13.6f, 24.5f);
        cubicTo(path1, 13.3f, 24.2f, 13.1f, 23.8f, 13.1f, 23.3f);
        cubicTo(path1, 13.1f, 22.8f, 13.3f, 22.4f, 13.6f, 22.0f);
        cubicTo(path1, 13.9f, 21.7f, 14.3f, 21.6f, 14.8f, 21.6f);
        close(path1);
        // The dot's y range, 21.6 to 25.0, lies below the hook's 7.5 to 20.3, so the two subpaths
        // never overlap. The even-odd rule can only matter where the hook overlaps itself.
        setFillType(path1, Path.FillType.EVEN_ODD);
        drawPath(canvas, path1, paint1);
        // Six restore(canvas) calls match the six save(canvas) calls above; keep the counts equal.
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        restore(canvas);
        finish(looper);
    }

}
