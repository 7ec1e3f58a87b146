package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * Draws a 24-unit gradient circle, then a small ring and two rounded bars. Each bar is filled
 * first and then outlined.
 */
public class MultiCircleGridIcon extends e {
    public MultiCircleGridIcon() {
        this.g=24;
        this.h=24;
        this.s=0;
        this.p_2 = 0;
        // The five colors are read in order as j[0]..j[4]. j[0], j[2] and j[4] share one value,
        // and j[1] and j[3] share another. An array shorter than five fails on j[4].
        this.j = new int[]{-1,-2565928,-1,-2565928,-1};
    }

    @Override
    protected void j(){
        // The endpoints are in a unit box, from (1,0.5) to (0,0.5), so the gradient runs right to
        // left along the middle.
        this.l = new Shader[]{a(1.000000f,0.500000f, 0.000000f,0.500000f, new int[]{-231754,-507521}, new float[]{0f,1f},Shader.TileMode.CLAMP)};
    }

    /**
     * Renders the icon.
     * @param args [Canvas, Looper]
     * */
    @Override
    public void a(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];

        Matrix matrixGroup0000 = d(looper);
        // The second bar is drawn after both group matrices have been passed to a(canvas, ...),
        // with no b(canvas) between them.
        a(matrixGroup0000, 45.000000f,2.000000f,19.700000f);
        Matrix matrixGroup00000 = d(looper);
        a(matrixGroup00000, 90.000000f,4.000000f,11.000000f);
        //Paint
        Paint paint = b(looper);
        a(paint, 0x185);
        a(paint, Paint.Style.FILL);
        Paint paintStroke002 = b(looper);
        a(paintStroke002, 0x185);
        a(paintStroke002, Paint.Style.STROKE);
        //Paint newFill0
        Paint paintNewFill0 = a(looper, paint);
        Path pathNewObject0001 = c(looper);
        // This is a circle of radius 12 about (12,12) made from four cubics. The control points
        // sit 6.6 from each anchor, which is 0.55 of the radius.
        a(pathNewObject0001, 12.000000f,0.000000f);
        a(pathNewObject0001, 18.600000f,0.000000f,24.000000f,5.400000f,24.000000f,12.000000f);
        a(pathNewObject0001, 24.000000f,18.600000f,18.600000f,24.000000f,12.000000f,24.000000f);
        a(pathNewObject0001, 5.400000f,24.000000f,0.000000f,18.600000f,0.000000f,12.000000f);
        a(pathNewObject0001, 0.000000f,5.400000f,5.400000f,0.000000f,12.000000f,0.000000f);
        a(pathNewObject0001);
        // gradient spans the whole 24x24 circle
        Matrix matrixGradient0001 = d(looper);
        a(matrixGradient0001, 0.000000f,0.000000f);
        b(matrixGradient0001, 24.000000f,24.000000f);
        // With the values 0,0 and 24,24 set above, the unit-box endpoints become x 24 to x 0 at y
        // 12.
        a(l[0], matrixGradient0001);
        a(paintNewFill0, l[0]);
        a(canvas,pathNewObject0001,paintNewFill0);
        a(canvas);
        a(canvas, matrixGroup0000);
        Paint paintNewFill0002 = a(looper, paintStroke002);
        b(paintNewFill0002, j[0]);
        // Only this paint gets the 2.0 value; the later outline paints come from paintStroke002
        // without it.
        a(paintNewFill0002, 2.000000f);
        Path pathNewObject0003 = c(looper);
        // This is a circle of radius 4 about (4,4); its control offset of 2.2 is again 0.55 of the
        // radius.
        a(pathNewObject0003, 4.000000f,0.000000f);
        a(pathNewObject0003, 6.200000f,0.000000f,8.000000f,1.800000f,8.000000f,4.000000f);
        a(pathNewObject0003, 8.000000f,6.200000f,6.200000f,8.000000f,4.000000f,8.000000f);
        a(pathNewObject0003, 1.800000f,8.000000f,0.000000f,6.200000f,0.000000f,4.000000f);
        a(pathNewObject0003, 0.000000f,1.800000f,1.800000f,0.000000f,4.000000f,0.000000f);
        a(pathNewObject0003);
        a(canvas,pathNewObject0003,paintNewFill0002);
        Paint paintNewFill0004 = a(looper, paint);
        b(paintNewFill0004, j[1]);
        Paint paintNewFill0005 = a(looper, paintNewFill0004);
        Path pathNewObject0006 = c(looper);
        // The filled bar is 8 by 2, covering x 0..8 and y 10..12, with ends of radius 1.
        a(pathNewObject0006, 0.000000f,11.000000f);
        a(pathNewObject0006, 0.000000f,10.400000f,0.400000f,10.000000f,1.000000f,10.000000f);
        c(pathNewObject0006, 7.000000f,10.000000f);
        a(pathNewObject0006, 7.600000f,10.000000f,8.000000f,10.400000f,8.000000f,11.000000f);
        c(pathNewObject0006, 8.000000f,11.000000f);
        a(pathNewObject0006, 8.000000f,11.600000f,7.600000f,12.000000f,7.000000f,12.000000f);
        c(pathNewObject0006, 1.000000f,12.000000f);
        a(pathNewObject0006, 0.400000f,12.000000f,0.000000f,11.600000f,0.000000f,11.000000f);
        c(pathNewObject0006, 0.000000f,11.000000f);
        a(pathNewObject0006);
            
        a(canvas,pathNewObject0006,paintNewFill0005);
        Paint paintNewFill0007 = a(looper, paintStroke002);
        b(paintNewFill0007, j[2]);
        Path pathNewObject0008 = c(looper);
        // The outline path sits 0.5 inside the filled bar on every side: x 0.5..7.5, y 10.5..11.5,
        // with ends of radius 0.5.
        a(pathNewObject0008, 0.500000f,11.000000f);
        a(pathNewObject0008, 0.500000f,10.700000f,0.700000f,10.500000f,1.000000f,10.500000f);
        c(pathNewObject0008, 7.000000f,10.500000f);
        a(pathNewObject0008, 7.300000f,10.500000f,7.500000f,10.700000f,7.500000f,11.000000f);
        c(pathNewObject0008, 7.500000f,11.000000f);
        a(pathNewObject0008, 7.500000f,11.300000f,7.300000f,11.500000f,7.000000f,11.500000f);
        c(pathNewObject0008, 1.000000f,11.500000f);
        a(pathNewObject0008, 0.700000f,11.500000f,0.500000f,11.300000f,0.500000f,11.000000f);
        c(pathNewObject0008, 0.500000f,11.000000f);
        a(pathNewObject0008);
        a(canvas,pathNewObject0008,paintNewFill0007);
        a(canvas);
        a(canvas, matrixGroup00000);
        Paint paintNewFill00009 = a(looper, paint);
        b(paintNewFill00009, j[3]);
        Paint paintNewFill00010 = a(looper, paintNewFill00009);
        Path pathNewObject00011 = c(looper);
        // These are the same coordinates as the first bar; only the group matrices in effect
        // differ.
        a(pathNewObject00011, 0.000000f,11.000000f);
        a(pathNewObject00011, 0.000000f,10.400000f,0.400000f,10.000000f,1.000000f,10.000000f);
        c(pathNewObject00011, 7.000000f,10.000000f);
        a(pathNewObject00011, 7.600000f,10.000000f,8.000000f,10.400000f,8.000000f,11.000000f);
        c(pathNewObject00011, 8.000000f,11.000000f);
        a(pathNewObject00011, 8.000000f,11.600000f,7.600000f,12.000000f,7.000000f,12.000000f);
        c(pathNewObject00011, 1.000000f,12.000000f);
        a(pathNewObject00011, 0.400000f,12.000000f,0.000000f,11.600000f,0.000000f,11.000000f);
        c(pathNewObject00011, 0.000000f,11.000000f);
        a(pathNewObject00011);
            
        a(canvas,pathNewObject00011,paintNewFill00010);
        Paint paintNewFill00012 = a(looper, paintStroke002);
        b(paintNewFill00012, j[4]);
        Path pathNewObject00013 = c(looper);
        a(pathNewObject00013, 0.500000f,11.000000f);
        a(pathNewObject00013, 0.500000f,10.700000f,0.700000f,10.500000f,1.000000f,10.500000f);
        c(pathNewObject00013, 7.000000f,10.500000f);
        a(pathNewObject00013, 7.300000f,10.500000f,7.500000f,10.700000f,7.500000f,11.000000f);
        c(pathNewObject00013, 7.500000f,11.000000f);
        a(pathNewObject00013, 7.500000f,11.300000f,7.300000f,11.500000f,7.000000f,11.500000f);
        c(pathNewObject00013, 1.000000f,11.500000f);
        a(pathNewObject00013, 0.700000f,11.500000f,0.500000f,11.300000f,0.500000f,11.000000f);
        c(pathNewObject00013, 0.500000f,11.000000f);
        a(pathNewObject00013);
        a(canvas,pathNewObject00013,paintNewFill00012);
        // These two b(canvas) calls mirror the two single-argument a(canvas) calls above.
        b(canvas);
        b(canvas);
        e(looper);
    }
}
