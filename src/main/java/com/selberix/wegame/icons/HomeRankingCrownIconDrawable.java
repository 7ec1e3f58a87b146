/*
 * Draws a crown in a 64 by 64 box, turned 45 degrees by one canvas matrix that is set before any
 * shape and undone by the single restore at the end. Shapes are painted back to front: the body in
 * a horizontal gradient, then its right half again in a vertical gradient, then three balls on the
 * crown's points, shading over their lower parts, small highlights, and a small bar with its right
 * half overlaid. The solid fills take the eight entries of colors in index order. Each of the
 * three gradients in shaders is fitted to its shape with a local matrix before use.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;
import cn.elravo.svg.Element;

/**
 * Crown icon ——< 64 X 64 >
 */
public class HomeRankingCrownIconDrawable extends Element {


    public HomeRankingCrownIconDrawable() {
        mode = 0;

        width = 64;
        height = 64;

        anchor = 0;

        // draw uses one entry per solid shape, in index order 0 to 7. The first three entries are
        // equal, and so are the next three, so the three balls share one color and the three
        // highlights share another.
        colors = new int[]{ -407459,-407459,-407459,-529712,-529712,-529712,-2477271,-4121834 };
    }

    @Override
    public void draw(Object... objs) {
        Canvas canvas = (Canvas) objs[0];
        Looper looper = (Looper) objs[1];

        // The shifts of (31.8, 32.6) around rotate(-45) are equal and opposite, so the 45-degree
        // turn pivots on a fixed point instead of the origin; the last translate then moves the
        // whole crown by (7.8, 11.6).
        Matrix ovalM = obtainMatrix(looper);
        translate(ovalM, 31.8F, 32.6F);
        rotate(ovalM, -45F);
        translate(ovalM, -31.8F, -32.6F);
        translate(ovalM, 7.8F, 11.6F);

        // Base fill paint; every paint that draw uses is a copy of it, so each one starts with the
        // same flags and fill style and then gets its own color or shader.
        Paint saveLayer = obtainPaint(looper);
        setFlags(saveLayer, 389);
        setStyle(saveLayer, Paint.Style.FILL);

        save(canvas);
        concat(canvas, ovalM);
        Paint clip = copyPaint(looper, saveLayer);
        Path clipPath = obtainPath(looper);
        // Outline of the whole crown body: three points with two dips between them, running down
        // to a base whose bottom edge lies at y = 41.4 between rounded corners.
        moveTo(clipPath, 43.5F, 7.8F);
        cubicTo(clipPath, 42.2F, 7.9F, 41.1F, 8.7F, 40.6F, 9.8F);
        cubicTo(clipPath, 40.0F, 11.1F, 40.3F, 12.4F, 41.1F, 13.4F);
        lineTo(clipPath, 40.7F, 14.9F);
        cubicTo(clipPath, 40.0F, 18.0F, 37.2F, 20.1F, 34.0F, 20.1F);
        cubicTo(clipPath, 30.4F, 20.1F, 27.4F, 17.3F, 27.2F, 13.8F);
        lineTo(clipPath, 26.9F, 9.5F);
        cubicTo(clipPath, 28.6F, 8.4F, 29.5F, 6.4F, 29.1F, 4.2F);
        cubicTo(clipPath, 28.7F, 2.3F, 27.2F, 0.8F, 25.3F, 0.4F);
        cubicTo(clipPath, 21.9F, -0.3F, 19.0F, 2.2F, 19.0F, 5.3F);
        cubicTo(clipPath, 19.0F, 7.1F, 19.9F, 8.6F, 21.3F, 9.5F);
        lineTo(clipPath, 21.0F, 13.8F);
        cubicTo(clipPath, 20.7F, 17.4F, 17.7F, 20.1F, 14.2F, 20.1F);
        cubicTo(clipPath, 11.0F, 20.1F, 8.3F, 17.9F, 7.5F, 14.8F);
        lineTo(clipPath, 7.0F, 13.4F);
        cubicTo(clipPath, 7.8F, 12.5F, 8.0F, 11.1F, 7.5F, 9.8F);
        cubicTo(clipPath, 7.0F, 8.6F, 5.8F, 7.8F, 4.6F, 7.8F);
        cubicTo(clipPath, 2.3F, 7.7F, 0.6F, 9.7F, 1.0F, 11.8F);
        cubicTo(clipPath, 1.2F, 13.0F, 2.0F, 13.9F, 3.0F, 14.4F);
        lineTo(clipPath, 6.0F, 36.1F);
        cubicTo(clipPath, 6.0F, 39.1F, 8.4F, 41.4F, 11.3F, 41.4F);
        lineTo(clipPath, 36.7F, 41.4F);
        cubicTo(clipPath, 39.6F, 41.4F, 42.1F, 39.0F, 42.1F, 36.1F);
        lineTo(clipPath, 45.2F, 14.4F);
        cubicTo(clipPath, 46.2F, 13.9F, 47.0F, 13.0F, 47.2F, 11.8F);
        cubicTo(clipPath, 47.5F, 9.7F, 45.8F, 7.6F, 43.5F, 7.8F);
        close(clipPath);
        Matrix clipShader = obtainMatrix(looper);
        // Before this matrix the gradient runs from x = 0 to x = 1 at y = 0.5; the scale stretches
        // it to 48 by 43 so it spans the body's width, and the translate adds a vertical shift of
        // 1.
        translate(clipShader, 0F, -1);
        scale(clipShader, 48.0F, 43.0F);

        setLocalMatrix(shaders[0], clipShader);
        setShader(clip, shaders[0]);

        setFillType(clipPath, Path.FillType.WINDING);
        drawPath(canvas, clipPath, clip);

        Path ovalFillPath = obtainPath(looper);
        // Right half of the body, bounded on the left by the line x = 24.2. It is drawn over the
        // first fill, so that side shows the second gradient.
        moveTo(ovalFillPath, 43.5F, 7.8F);
        cubicTo(ovalFillPath, 42.2F, 7.9F, 41.1F, 8.7F, 40.6F, 9.8F);
        cubicTo(ovalFillPath, 40.0F, 11.1F, 40.3F, 12.4F, 41.1F, 13.4F);
        lineTo(ovalFillPath, 40.7F, 14.9F);
        cubicTo(ovalFillPath, 40.0F, 18.0F, 37.2F, 20.1F, 34.0F, 20.1F);
        cubicTo(ovalFillPath, 30.4F, 20.1F, 27.4F, 17.3F, 27.2F, 13.8F);
        lineTo(ovalFillPath, 26.9F, 9.5F);
        cubicTo(ovalFillPath, 28.6F, 8.4F, 29.5F, 6.4F, 29.1F, 4.2F);
        cubicTo(ovalFillPath, 28.7F, 2.3F, 27.2F, 0.8F, 25.3F, 0.4F);
        cubicTo(ovalFillPath, 24.9F, 0.3F, 24.6F, 0.3F, 24.2F, 0.3F);
        lineTo(ovalFillPath, 24.2F, 36.1F);
        lineTo(ovalFillPath, 24.2F, 41.4F);
        lineTo(ovalFillPath, 37.0F, 41.4F);
        cubicTo(ovalFillPath, 39.9F, 41.4F, 42.3F, 39.1F, 42.3F, 36.2F);
        lineTo(ovalFillPath, 42.3F, 36.1F);
        lineTo(ovalFillPath, 45.4F, 14.4F);
        cubicTo(ovalFillPath, 46.4F, 14.0F, 47.2F, 13.0F, 47.4F, 11.8F);
        cubicTo(ovalFillPath, 47.5F, 9.7F, 45.8F, 7.6F, 43.5F, 7.8F);
        close(ovalFillPath);
        Matrix otherShader = obtainMatrix(looper);
        translate(otherShader, 24.0F, 0F);
        // This vertical gradient goes from y = 1 (first color) to y = 0 and is stretched to 42
        // tall. Its positions end at 0.5, so the bottom color blends into the second color by
        // mid-height, and CLAMP keeps the upper half a flat second color.
        scale(otherShader, 24.0F, 42.0F);

        setLocalMatrix(shaders[1], otherShader);
        // setShader replaces the body gradient on the same paint, which works only because the
        // first drawPath has already run.
        setShader(clip, shaders[1]);

        setFillType(ovalFillPath, Path.FillType.WINDING);
        drawPath(canvas, ovalFillPath, clip);

        // One solid paint is reused for the three balls; setColor comes before each drawPath
        // because the paint draws with the last color set.
        Paint leftRing = copyPaint(looper, saveLayer);
        setColor(leftRing, colors[0]);
        Path leftRingPath = obtainPath(looper);
        // Circle of radius 3.5 about (4.4, 11.2), the ball on the left point; the zero-length
        // curves at (7.9, 11.2) and (0.9, 11.2) add no area.
        moveTo(leftRingPath, 0.9F, 11.2F);
        cubicTo(leftRingPath, 0.9F, 13.1F, 2.4F, 14.7F, 4.4F, 14.7F);
        cubicTo(leftRingPath, 6.3F, 14.7F, 7.9F, 13.2F, 7.9F, 11.2F);
        cubicTo(leftRingPath, 7.9F, 11.2F, 7.9F, 11.2F, 7.9F, 11.2F);
        cubicTo(leftRingPath, 7.9F, 9.3F, 6.3F, 7.7F, 4.4F, 7.7F);
        cubicTo(leftRingPath, 2.4F, 7.7F, 0.9F, 9.3F, 0.9F, 11.2F);
        cubicTo(leftRingPath, 0.9F, 11.2F, 0.9F, 11.2F, 0.9F, 11.2F);
        close(leftRingPath);
        setFillType(leftRingPath, Path.FillType.WINDING);
        drawPath(canvas, leftRingPath, leftRing);

        setColor(leftRing, colors[1]);
        Path midRingPath = obtainPath(looper);
        // The same circle moved to (43.8, 11.2), the ball on the right point.
        moveTo(midRingPath, 40.3F, 11.2F);
        cubicTo(midRingPath, 40.3F, 13.1F, 41.8F, 14.7F, 43.8F, 14.7F);
        cubicTo(midRingPath, 45.7F, 14.7F, 47.3F, 13.2F, 47.3F, 11.2F);
        cubicTo(midRingPath, 47.3F, 11.2F, 47.3F, 11.2F, 47.3F, 11.2F);
        cubicTo(midRingPath, 47.3F, 9.3F, 45.8F, 7.7F, 43.8F, 7.7F);
        cubicTo(midRingPath, 41.8F, 7.7F, 40.3F, 9.3F, 40.3F, 11.2F);
        cubicTo(midRingPath, 40.3F, 11.2F, 40.3F, 11.2F, 40.3F, 11.2F);
        close(midRingPath);
        setFillType(midRingPath, Path.FillType.WINDING);
        drawPath(canvas, midRingPath, leftRing);

        setColor(leftRing, colors[2]);
        Path bottomRingPath = obtainPath(looper);
        // Larger circle, radius 5.1 about (24.0, 5.2), on the middle point at the top.
        moveTo(bottomRingPath, 18.9F, 5.2F);
        cubicTo(bottomRingPath, 18.9F, 8.0F, 21.2F, 10.3F, 24.0F, 10.3F);
        cubicTo(bottomRingPath, 26.8F, 10.3F, 29.1F, 8.0F, 29.1F, 5.2F);
        cubicTo(bottomRingPath, 29.1F, 5.2F, 29.1F, 5.2F, 29.1F, 5.2F);
        cubicTo(bottomRingPath, 29.1F, 2.4F, 26.8F, 0.1F, 24.0F, 0.1F);
        cubicTo(bottomRingPath, 21.2F, 0.1F, 18.9F, 2.4F, 18.9F, 5.2F);
        cubicTo(bottomRingPath, 18.9F, 5.2F, 18.9F, 5.2F, 18.9F, 5.2F);
        close(bottomRingPath);
        setFillType(bottomRingPath, Path.FillType.WINDING);
        drawPath(canvas, bottomRingPath, leftRing);

        // Shading paint for the balls; it gets shaders[2] and no solid color.
        Paint rightShadow = copyPaint(looper, saveLayer);
        Path rightShadowPath = obtainPath(looper);
        // Three closed crescents, starting at x = 6.9, 46.3 and 27.6, one under each ball; a
        // single path and a single draw shade all three.
        moveTo(rightShadowPath, 6.9F, 8.8F);
        cubicTo(rightShadowPath, 6.5F, 10.9F, 4.7F, 12.7F, 2.3F, 13.9F);
        cubicTo(rightShadowPath, 2.9F, 14.4F, 3.6F, 14.7F, 4.4F, 14.7F);
        cubicTo(rightShadowPath, 6.3F, 14.7F, 7.9F, 13.1F, 7.9F, 11.2F);
        cubicTo(rightShadowPath, 7.8F, 10.3F, 7.5F, 9.4F, 6.9F, 8.8F);
        close(rightShadowPath);
        moveTo(rightShadowPath, 46.3F, 8.8F);
        cubicTo(rightShadowPath, 45.8F, 10.9F, 44.1F, 12.7F, 41.6F, 13.8F);
        cubicTo(rightShadowPath, 42.2F, 14.3F, 43.0F, 14.6F, 43.8F, 14.6F);
        cubicTo(rightShadowPath, 45.7F, 14.6F, 47.3F, 13.1F, 47.3F, 11.1F);
        cubicTo(rightShadowPath, 47.2F, 10.3F, 46.8F, 9.5F, 46.3F, 8.8F);
        close(rightShadowPath);
        moveTo(rightShadowPath, 27.6F, 1.6F);
        cubicTo(rightShadowPath, 27.7F, 1.9F, 27.8F, 2.2F, 27.8F, 2.6F);
        cubicTo(rightShadowPath, 27.8F, 5.0F, 24.8F, 7.0F, 21.1F, 7.0F);
        cubicTo(rightShadowPath, 20.4F, 7.0F, 19.8F, 6.9F, 19.2F, 6.8F);
        cubicTo(rightShadowPath, 19.8F, 8.9F, 21.8F, 10.4F, 24.1F, 10.4F);
        cubicTo(rightShadowPath, 26.9F, 10.4F, 29.2F, 8.1F, 29.2F, 5.3F);
        cubicTo(rightShadowPath, 29.2F, 3.8F, 28.6F, 2.5F, 27.6F, 1.6F);
        close(rightShadowPath);
        Matrix rightShadowShader = obtainMatrix(looper);
        translate(rightShadowShader, 2F, 1F);
        // The gradient runs from y = 1 up to y = 0, and its first color holds until position 0.3.
        // The matrix stretches it to 14 tall, about the height of the side balls, along with a (2,
        // 1) shift.
        scale(rightShadowShader, 46F, 14F);

        setLocalMatrix(shaders[2], rightShadowShader);
        setShader(rightShadow, shaders[2]);

        setFillType(rightShadowPath, Path.FillType.WINDING);
        drawPath(canvas, rightShadowPath, rightShadow);

        Paint leftInnerRing = copyPaint(looper, saveLayer);
        // Small ovals near (3.4, 9.2), (44.4, 9.2) and (23.9, 1.6), each on the upper part of a
        // ball, share this paint with colors[3] to colors[5].
        setColor(leftInnerRing, colors[3]);
        Path leftInnerRingPath = obtainPath(looper);
        moveTo(leftInnerRingPath, 2.6F, 9.7F);
        cubicTo(leftInnerRingPath, 2.7F, 9.9F, 3.2F, 9.8F, 3.6F, 9.6F);
        cubicTo(leftInnerRingPath, 4.0F, 9.4F, 4.3F, 9.0F, 4.2F, 8.8F);
        cubicTo(leftInnerRingPath, 4.2F, 8.8F, 4.2F, 8.8F, 4.2F, 8.8F);
        cubicTo(leftInnerRingPath, 4.1F, 8.6F, 3.6F, 8.7F, 3.2F, 8.9F);
        cubicTo(leftInnerRingPath, 2.8F, 9.1F, 2.5F, 9.5F, 2.6F, 9.7F);
        close(leftInnerRingPath);
        setFillType(leftInnerRingPath, Path.FillType.WINDING);
        drawPath(canvas, leftInnerRingPath, leftInnerRing);

        setColor(leftInnerRing, colors[4]);
        Path leftInnerRingPath1 = obtainPath(looper);
        moveTo(leftInnerRingPath1, 44.3F, 9.6F);
        cubicTo(leftInnerRingPath1, 44.7F, 9.9F, 45.2F, 9.9F, 45.3F, 9.7F);
        cubicTo(leftInnerRingPath1, 45.4F, 9.5F, 45.1F, 9.2F, 44.7F, 8.9F);
        cubicTo(leftInnerRingPath1, 44.7F, 8.9F, 44.7F, 8.9F, 44.7F, 8.9F);
        cubicTo(leftInnerRingPath1, 44.1F, 8.6F, 43.6F, 8.4F, 43.5F, 8.6F);
        cubicTo(leftInnerRingPath1, 43.3F, 8.9F, 43.7F, 9.3F, 44.3F, 9.6F);
        close(leftInnerRingPath1);
        setFillType(leftInnerRingPath1, Path.FillType.WINDING);
        drawPath(canvas, leftInnerRingPath1, leftInnerRing);

        setColor(leftInnerRing, colors[5]);
        Path pointRingPath = obtainPath(looper);
        moveTo(pointRingPath, 22.0F, 1.6F);
        cubicTo(pointRingPath, 22.0F, 1.9F, 22.9F, 2.1F, 23.9F, 2.1F);
        cubicTo(pointRingPath, 25.0F, 2.1F, 25.8F, 1.9F, 25.8F, 1.6F);
        cubicTo(pointRingPath, 25.8F, 1.6F, 25.8F, 1.6F, 25.8F, 1.6F);
        cubicTo(pointRingPath, 25.8F, 1.3F, 24.9F, 1.1F, 23.9F, 1.1F);
        cubicTo(pointRingPath, 22.9F, 1.1F, 22.0F, 1.4F, 22.0F, 1.6F);
        cubicTo(pointRingPath, 22.0F, 1.6F, 22.0F, 1.6F, 22.0F, 1.6F);
        close(pointRingPath);
        setFillType(pointRingPath, Path.FillType.WINDING);
        drawPath(canvas, pointRingPath, leftInnerRing);

        setColor(leftInnerRing, colors[6]);
        Path leftTopSystemBottomPath = obtainPath(looper);
        // Rounded bar on the body from x = 21.5 to 26.8 and y = 25.2 to 27.6, in colors[6].
        moveTo(leftTopSystemBottomPath, 25.6F, 27.6F);
        lineTo(leftTopSystemBottomPath, 22.7F, 27.6F);
        cubicTo(leftTopSystemBottomPath, 22.0F, 27.6F, 21.5F, 27.1F, 21.5F, 26.4F);
        cubicTo(leftTopSystemBottomPath, 21.5F, 25.7F, 22.0F, 25.2F, 22.7F, 25.2F);
        lineTo(leftTopSystemBottomPath, 25.6F, 25.2F);
        cubicTo(leftTopSystemBottomPath, 26.3F, 25.2F, 26.8F, 25.7F, 26.8F, 26.4F);
        cubicTo(leftTopSystemBottomPath, 26.8F, 27.1F, 26.2F, 27.6F, 25.6F, 27.6F);
        close(leftTopSystemBottomPath);
        setFillType(leftTopSystemBottomPath, Path.FillType.WINDING);
        drawPath(canvas, leftTopSystemBottomPath, leftInnerRing);

        setColor(leftInnerRing, colors[7]);
        Path leftTopSystemTopPath = obtainPath(looper);
        // The part of that bar from x = 24.0 rightward, drawn over it in colors[7], so the bar
        // shows two tones split at x = 24.
        moveTo(leftTopSystemTopPath, 25.6F, 25.2F);
        lineTo(leftTopSystemTopPath, 24.0F, 25.2F);
        lineTo(leftTopSystemTopPath, 24.0F, 27.6F);
        lineTo(leftTopSystemTopPath, 25.5F, 27.6F);
        cubicTo(leftTopSystemTopPath, 26.2F, 27.6F, 26.7F, 27.1F, 26.7F, 26.4F);
        cubicTo(leftTopSystemTopPath, 26.8F, 25.7F, 26.2F, 25.2F, 25.6F, 25.2F);
        close(leftTopSystemTopPath);
        setFillType(leftTopSystemTopPath, Path.FillType.WINDING);
        drawPath(canvas, leftTopSystemTopPath, leftInnerRing);

        // This single restore matches the save made before the rotation, and recycle runs only
        // after the last drawPath.
        restore(canvas);
        recycle(looper);

    }

    @Override
    protected void initShaders() {
        // Three gradients in unit coordinates: draw uses index 0 for the body, 1 for its right
        // half and 2 for the ball shading, and scales each one to its shape with a local matrix.
        shaders = new Shader[]{
                createLinearGradient(0.0F, 0.5F, 1.0F, 0.5F, new int[]{-403107, -407459}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP),
                createLinearGradient(0.5F, 1.0F, 0.5F, 0.0F, new int[]{-23293, -407459}, new float[]{ 0.0F, 0.5F }, Shader.TileMode.CLAMP),
                createLinearGradient(0.5F, 1.0F, 0.5F, 0.0F, new int[]{ -23293, 872415231}, new float[]{ 0.3F, 1.0F }, Shader.TileMode.CLAMP),
        };
    }
}
