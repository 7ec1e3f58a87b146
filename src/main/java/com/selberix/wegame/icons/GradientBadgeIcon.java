/*
 * Paints a 64 by 34 rounded rectangle twice: first with a two-colour gradient, then with a plain
 * colour fill over it. initShaders builds the gradient into shaders[0]. draw fits that gradient to
 * the shape through a local matrix before the first fill. The second outline repeats the first
 * point for point, so both fills cover the same area.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

/**
 * Fills one 64 by 34 rounded outline twice: first with the gradient in shaders[0], then with a paint
 * built from basePaint rather than gradientPaint.
 */
public class GradientBadgeIcon extends cn.elravo.svg.Element {
    {
        type = 0;
        width = 64;
        height = 34;
        background = 0;
        colors = new int[]{0x66000000};
    }

    public GradientBadgeIcon() {
    }

    @Override
    protected void initShaders() {
        // The gradient is defined over the unit box from (0, 0) to (1, 1), with stops at 0 and 1.
        // CLAMP holds the end colours beyond that range, and draw is what scales the box to the
        // shape.
        shaders = new Shader[] {createGradient(0,0,1,1, new int[]{0xFFFFA167,0xFFFF27CC},
                new float[]{0,1}, Shader.TileMode.CLAMP)};
    }
    @Override
    public void draw(Object... data) {
        // The varargs must begin with a Canvas and then a Looper, or these casts fail.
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
    // The offsets cancel, -495 + 495 = 0 and -461 + 461 = 0, so the outline sits at its own
    // coordinates.
    offsetMatrix = newMatrix(looper);
    translate(offsetMatrix, -495, -461);
    restoreMatrix = newMatrix(looper);
    translate(restoreMatrix, 495, 461);
    basePaint = newPaint(looper);
    setFlags(basePaint, 389);
    setStyle(basePaint, Paint.Style.FILL);
    save(canvas);
    concat(canvas, offsetMatrix);
    save(canvas);
    concat(canvas, restoreMatrix);
    gradientPaint = copyPaint(looper, basePaint);
    badgePath = newPath(looper);
    // The straight edges meet corner arcs of radius 6, each drawn as a single cubic, for example
    // from (58, 0) to (64, 6).
    moveTo(badgePath, 6, 0);
    lineTo(badgePath, 58, 0);
    cubicTo(badgePath, 61.3f, 0, 64, 2.7f, 64, 6);
    lineTo(badgePath, 64, 28);
    cubicTo(badgePath, 64, 31.3f, 61.3f, 34, 58, 34);
    lineTo(badgePath, 6, 34);
    cubicTo(badgePath, 2.7f, 34, 0, 31.3f, 0, 28);
    lineTo(badgePath, 0, 6);
    cubicTo(badgePath, 0, 2.7f, 2.7f, 0, 6, 0);
    close(badgePath);
    // The scale factors 65 and 35 are one more than the badge's 64 and 34, which matches the
    // one-unit shift by -1, so the unit gradient box is sized to the badge plus one unit.
    shaderMatrix = newMatrix(looper);
    translate(shaderMatrix, -1, -1);
    scale(shaderMatrix, 65, 35);
    // The local matrix is set on the shared shaders[0] on every draw. draw therefore relies on
    // initShaders having filled that array first, and the shader keeps this matrix after the call.
    setLocalMatrix(shaders[0], shaderMatrix);
    setShader(gradientPaint, shaders[0]);
    setFillType(badgePath, Path.FillType.EVEN_ODD);
    drawPath(canvas, badgePath, gradientPaint);
    // Because this paint is copied from basePaint, no shader reaches the overlay, and it fills
    // with the flat colour set next.
    overlayPaint = copyPaint(looper, basePaint);
    // 671088640 is 0x28000000 in hex, not colors[0]'s 0x66000000.
    setColor(overlayPaint, 671088640);
    // overlayPath repeats badgePath point for point, so any edit to one outline needs the same
    // edit in the other or the two fills will no longer line up.
    overlayPath = newPath(looper);
    moveTo(overlayPath, 6, 0);
    lineTo(overlayPath, 58, 0);
    cubicTo(overlayPath, 61.3f, 0, 64, 2.7f, 64, 6);
    lineTo(overlayPath, 64, 28);
    cubicTo(overlayPath, 64, 31.3f, 61.3f, 34, 58, 34);
    lineTo(overlayPath, 6, 34);
    cubicTo(overlayPath, 2.7f, 34, 0, 31.3f, 0, 28);
    lineTo(overlayPath, 0, 6);
    cubicTo(overlayPath, 0, 2.7f, 2.7f, 0, 6, 0);
    close(overlayPath);
    setFillType(overlayPath, Path.FillType.EVEN_ODD);
    drawPath(canvas, overlayPath, overlayPaint);
    // These two restores undo the two saves that were made before the translations.
    restore(canvas);
    restore(canvas);
    finish(looper);

    }
}
