/*
 * Fills a single closed outline in a fixed 28 by 28 frame with one FILL-style paint set to
 * colors[0] and obtained through the looper, then calls finish(looper). There is no matrix or
 * save, so the shape sits at its literal coordinates.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * Draws one closed outline in the single color colors[0]: a wide top edge at y 2 narrowing to a stem
 * that ends near y 25.8.
 */
public class StrokeOutlineIcon extends Element {
    public StrokeOutlineIcon() {
        this.width=28;
        this.height=28;
        this.background=0;
        this.type = 0;
        // draw(Object...) reads only colors[0], so one entry is enough.
        this.colors = new int[]{-10459534};
    }
    
    /**
     * Renders the icon.
     * @param args [Canvas, Looper]
     * */
    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];
        //Paint
        Paint paint = newPaint(looper);
        setFlags(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        //Paint newFill0
        Paint paintNewFill0 = copyPaint(looper, paint);
            setColor(paintNewFill0, colors[0]);
        Path pathNewObject0001 = newPath(looper);
        // Traced clockwise from the top-left corner. It runs across the top to x 21.2, down the
        // right slope to the stem at x 16.5, then along a slanted bottom. From there it goes up
        // the left stem at x 10.6 and back along the left slope.
        moveTo(pathNewObject0001, 6.000000f,2.000000f);
        lineTo(pathNewObject0001, 21.200000f,2.000000f);
        cubicTo(pathNewObject0001, 22.000000f,2.000000f,22.700000f,2.400000f,23.100000f,3.100000f);
        cubicTo(pathNewObject0001, 23.400000f,3.800000f,23.300000f,4.700000f,22.800000f,5.300000f);
        lineTo(pathNewObject0001, 17.900000f,11.400000f);
        cubicTo(pathNewObject0001, 17.000000f,12.400000f,16.500000f,13.800000f,16.500000f,15.100000f);
        lineTo(pathNewObject0001, 16.500000f,24.800000f);
        cubicTo(pathNewObject0001, 16.500000f,25.100000f,16.300000f,25.400000f,16.100000f,25.600000f);
        cubicTo(pathNewObject0001, 15.800000f,25.800000f,15.400000f,25.800000f,15.100000f,25.700000f);
        // The stem's bottom is slanted: its right side ends near y 25.8, while the left side
        // reaches only y 22.2.
        lineTo(pathNewObject0001, 11.700000f,24.000000f);
        cubicTo(pathNewObject0001, 11.000000f,23.700000f,10.600000f,23.000000f,10.600000f,22.200000f);
        lineTo(pathNewObject0001, 10.600000f,14.700000f);
        cubicTo(pathNewObject0001, 10.600000f,13.200000f,10.100000f,11.800000f,9.100000f,10.800000f);
        lineTo(pathNewObject0001, 4.500000f,5.300000f);
        cubicTo(pathNewObject0001, 4.000000f,4.700000f,3.800000f,3.900000f,4.200000f,3.200000f);
        cubicTo(pathNewObject0001, 4.500000f,2.500000f,5.200000f,2.000000f,6.000000f,2.000000f);
        close(pathNewObject0001);
        //Path fillRule="evenodd"
        setFillType(pathNewObject0001 , (Path.FillType.EVEN_ODD));
        // The outline does not cross itself, so EVEN_ODD fills the same area WINDING would, and
        // the FILL style paints it solid rather than as a line.
        drawPath(canvas, pathNewObject0001, paintNewFill0);
        finish(looper);
    }
}
