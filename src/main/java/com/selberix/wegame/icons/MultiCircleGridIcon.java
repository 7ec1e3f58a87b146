/*
 * Draws a 24 by 24 icon in three layers. First comes a circle filled with shaders[0]. Then, under
 * a 45-degree rotation about (2, 19.7), it draws a stroked small circle and a rounded bar with a
 * stroked inner outline. Last comes a second such bar, turned a further 90 degrees about its own
 * center. draw(Object...) reads shaders[0], so initShaders() must have set it first. Every matrix,
 * paint and path comes through the Looper in args[1], and no viewport Rect is read, so nothing
 * stretches.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

public class MultiCircleGridIcon extends Element {
    /**
     * No bounds Rect is created here, and draw(Object...) never reads one.
     */
    public MultiCircleGridIcon() {
        this.width=24;
        this.height=24;
        this.background=0;
        this.type = 0;
        // The five colors are read in order as colors[0]..colors[4]. colors[0], colors[2] and colors[4] share one value,
        // and colors[1] and colors[3] share another. An array shorter than five fails on colors[4].
        this.colors = new int[]{-1,-2565928,-1,-2565928,-1};
    }

    @Override
    protected void initShaders(){
        // The endpoints are in a unit box: the matrix built in draw scales them by 24 to (24, 12)
        // and (0, 12). The first gradient color therefore sits at the right edge and the second at
        // the left, clamped beyond.
        this.shaders = new Shader[]{createGradient(1.000000f,0.500000f, 0.000000f,0.500000f, new int[]{-231754,-507521}, new float[]{0f,1f},Shader.TileMode.CLAMP)};
    }

    /**
     * Renders the icon.
     * @param args [Canvas, Looper]
     * */
    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];

        // Rotating 45 degrees about (2, 19.7) moves the small circle's center (4, 4) to about
        // (14.5, 10.0) and the bar center (4, 11) to about (9.6, 15.0).
        Matrix matrixGroup0000 = newMatrix(looper);
        // The second bar is drawn after both group matrices have been passed to concat(canvas, ...),
        // with no restore(canvas) between them.
        rotate(matrixGroup0000, 45.000000f,2.000000f,19.700000f);
        Matrix matrixGroup00000 = newMatrix(looper);
        // This pivot (4, 11) is the bar's own center, so the bar turns upright in place: end (0,
        // 11) goes to (4, 7) and end (8, 11) to (4, 15).
        rotate(matrixGroup00000, 90.000000f,4.000000f,11.000000f);
        //Paint
        Paint paint = newPaint(looper);
        setFlags(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        Paint paintStroke002 = newPaint(looper);
        setFlags(paintStroke002, 0x185);
        setStyle(paintStroke002, Paint.Style.STROKE);
        //Paint newFill0
        Paint paintNewFill0 = copyPaint(looper, paint);
        // Drawn before any save(canvas), so this circle uses the frame as received: center (12,
        // 12), radius 12, filling the whole box.
        Path pathNewObject0001 = newPath(looper);
        moveTo(pathNewObject0001, 12.000000f,0.000000f);
        cubicTo(pathNewObject0001, 18.600000f,0.000000f,24.000000f,5.400000f,24.000000f,12.000000f);
        cubicTo(pathNewObject0001, 24.000000f,18.600000f,18.600000f,24.000000f,12.000000f,24.000000f);
        cubicTo(pathNewObject0001, 5.400000f,24.000000f,0.000000f,18.600000f,0.000000f,12.000000f);
        cubicTo(pathNewObject0001, 0.000000f,5.400000f,5.400000f,0.000000f,12.000000f,0.000000f);
        close(pathNewObject0001);
        // gradient spans the whole 24x24 circle
        Matrix matrixGradient0001 = newMatrix(looper);
        // Translating by (0, 0) changes nothing; only the scale by 24 places the unit-space
        // gradient across the circle.
        translate(matrixGradient0001, 0.000000f,0.000000f);
        scale(matrixGradient0001, 24.000000f,24.000000f);
        setLocalMatrix(shaders[0], matrixGradient0001);
        setShader(paintNewFill0, shaders[0]);
        drawPath(canvas,pathNewObject0001,paintNewFill0);
        save(canvas);
        concat(canvas, matrixGroup0000);
        Paint paintNewFill0002 = copyPaint(looper, paintStroke002);
        setColor(paintNewFill0002, colors[0]);
        // Only this stroke gets an explicit width; the two outline strokes below keep
        // paintStroke002's width.
        setStrokeWidth(paintNewFill0002, 2.000000f);
        Path pathNewObject0003 = newPath(looper);
        // A circle of radius 4 at (4, 4); the 2-wide stroke covers radii 3 to 5.
        moveTo(pathNewObject0003, 4.000000f,0.000000f);
        cubicTo(pathNewObject0003, 6.200000f,0.000000f,8.000000f,1.800000f,8.000000f,4.000000f);
        cubicTo(pathNewObject0003, 8.000000f,6.200000f,6.200000f,8.000000f,4.000000f,8.000000f);
        cubicTo(pathNewObject0003, 1.800000f,8.000000f,0.000000f,6.200000f,0.000000f,4.000000f);
        cubicTo(pathNewObject0003, 0.000000f,1.800000f,1.800000f,0.000000f,4.000000f,0.000000f);
        close(pathNewObject0003);
        drawPath(canvas,pathNewObject0003,paintNewFill0002);
        Paint paintNewFill0004 = copyPaint(looper, paint);
        setColor(paintNewFill0004, colors[1]);
        Paint paintNewFill0005 = copyPaint(looper, paintNewFill0004);
        Path pathNewObject0006 = newPath(looper);
        // A rounded bar spanning x 0..8 and y 10..12 with corner radius 1, centered at (4, 11).
        moveTo(pathNewObject0006, 0.000000f,11.000000f);
        cubicTo(pathNewObject0006, 0.000000f,10.400000f,0.400000f,10.000000f,1.000000f,10.000000f);
        lineTo(pathNewObject0006, 7.000000f,10.000000f);
        cubicTo(pathNewObject0006, 7.600000f,10.000000f,8.000000f,10.400000f,8.000000f,11.000000f);
        lineTo(pathNewObject0006, 8.000000f,11.000000f);
        cubicTo(pathNewObject0006, 8.000000f,11.600000f,7.600000f,12.000000f,7.000000f,12.000000f);
        lineTo(pathNewObject0006, 1.000000f,12.000000f);
        cubicTo(pathNewObject0006, 0.400000f,12.000000f,0.000000f,11.600000f,0.000000f,11.000000f);
        lineTo(pathNewObject0006, 0.000000f,11.000000f);
        close(pathNewObject0006);
            
        drawPath(canvas,pathNewObject0006,paintNewFill0005);
        Paint paintNewFill0007 = copyPaint(looper, paintStroke002);
        setColor(paintNewFill0007, colors[2]);
        Path pathNewObject0008 = newPath(looper);
        // The same bar inset by 0.5 on every side with corner radius 0.5, stroked so its line runs
        // inside the filled bar's edge.
        moveTo(pathNewObject0008, 0.500000f,11.000000f);
        cubicTo(pathNewObject0008, 0.500000f,10.700000f,0.700000f,10.500000f,1.000000f,10.500000f);
        lineTo(pathNewObject0008, 7.000000f,10.500000f);
        cubicTo(pathNewObject0008, 7.300000f,10.500000f,7.500000f,10.700000f,7.500000f,11.000000f);
        lineTo(pathNewObject0008, 7.500000f,11.000000f);
        cubicTo(pathNewObject0008, 7.500000f,11.300000f,7.300000f,11.500000f,7.000000f,11.500000f);
        lineTo(pathNewObject0008, 1.000000f,11.500000f);
        cubicTo(pathNewObject0008, 0.700000f,11.500000f,0.500000f,11.300000f,0.500000f,11.000000f);
        lineTo(pathNewObject0008, 0.500000f,11.000000f);
        close(pathNewObject0008);
        drawPath(canvas,pathNewObject0008,paintNewFill0007);
        // Because this save comes before the 90-degree concat, the first final restore(canvas)
        // returns to the 45-degree frame and the second to the caller's frame.
        save(canvas);
        concat(canvas, matrixGroup00000);
        Paint paintNewFill00009 = copyPaint(looper, paint);
        setColor(paintNewFill00009, colors[3]);
        Paint paintNewFill00010 = copyPaint(looper, paintNewFill00009);
        Path pathNewObject00011 = newPath(looper);
        moveTo(pathNewObject00011, 0.000000f,11.000000f);
        cubicTo(pathNewObject00011, 0.000000f,10.400000f,0.400000f,10.000000f,1.000000f,10.000000f);
        lineTo(pathNewObject00011, 7.000000f,10.000000f);
        cubicTo(pathNewObject00011, 7.600000f,10.000000f,8.000000f,10.400000f,8.000000f,11.000000f);
        lineTo(pathNewObject00011, 8.000000f,11.000000f);
        cubicTo(pathNewObject00011, 8.000000f,11.600000f,7.600000f,12.000000f,7.000000f,12.000000f);
        lineTo(pathNewObject00011, 1.000000f,12.000000f);
        cubicTo(pathNewObject00011, 0.400000f,12.000000f,0.000000f,11.600000f,0.000000f,11.000000f);
        lineTo(pathNewObject00011, 0.000000f,11.000000f);
        close(pathNewObject00011);
            
        drawPath(canvas,pathNewObject00011,paintNewFill00010);
        Paint paintNewFill00012 = copyPaint(looper, paintStroke002);
        setColor(paintNewFill00012, colors[4]);
        Path pathNewObject00013 = newPath(looper);
        moveTo(pathNewObject00013, 0.500000f,11.000000f);
        cubicTo(pathNewObject00013, 0.500000f,10.700000f,0.700000f,10.500000f,1.000000f,10.500000f);
        lineTo(pathNewObject00013, 7.000000f,10.500000f);
        cubicTo(pathNewObject00013, 7.300000f,10.500000f,7.500000f,10.700000f,7.500000f,11.000000f);
        lineTo(pathNewObject00013, 7.500000f,11.000000f);
        cubicTo(pathNewObject00013, 7.500000f,11.300000f,7.300000f,11.500000f,7.000000f,11.500000f);
        lineTo(pathNewObject00013, 1.000000f,11.500000f);
        cubicTo(pathNewObject00013, 0.700000f,11.500000f,0.500000f,11.300000f,0.500000f,11.000000f);
        lineTo(pathNewObject00013, 0.500000f,11.000000f);
        close(pathNewObject00013);
        drawPath(canvas,pathNewObject00013,paintNewFill00012);
        // These two restore(canvas) calls mirror the two single-argument save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
}
