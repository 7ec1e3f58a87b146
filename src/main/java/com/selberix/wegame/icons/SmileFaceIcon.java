/*
 * Draws a 24 by 24 icon in one fixed frame: a full circle in colors[0], then three shapes in
 * colors[1] on top. These are a ring, a short slanted band and a bent strip at the upper right.
 * There is no save, restore or matrix, so every shape lands at its written coordinates. Each paint
 * and path comes through the looper, and finish(looper) runs last.
 */
package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.Element;

public class SmileFaceIcon extends Element {
    public SmileFaceIcon() {
        this.width=24;
        this.height=24;
        this.background=0;
        this.type = 0;
        // colors[0] is used for the circle, and colors[1] for everything drawn after it.
        this.colors = new int[]{-13193473,-1};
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
        moveTo(pathNewObject0001, 12.000000f,0.000000f);
        cubicTo(pathNewObject0001, 18.600000f,0.000000f,24.000000f,5.400000f,24.000000f,12.000000f);
        cubicTo(pathNewObject0001, 24.000000f,18.600000f,18.600000f,24.000000f,12.000000f,24.000000f);
        cubicTo(pathNewObject0001, 5.400000f,24.000000f,0.000000f,18.600000f,0.000000f,12.000000f);
        cubicTo(pathNewObject0001, 0.000000f,5.400000f,5.400000f,0.000000f,12.000000f,0.000000f);
        close(pathNewObject0001);
        drawPath(canvas, pathNewObject0001, paintNewFill0);
            
        // The color changes only after the circle is drawn, so the circle keeps colors[0];
        // paintNewFill00003 is copied afterwards and takes colors[1].
        setColor(paintNewFill0, colors[1]);
        Paint paintNewFill00003 = copyPaint(looper, paintNewFill0);
        Path pathNewObject00004 = newPath(looper);
        // The outer loop lies within about x 4.6..16.3 and y 8.3..20; the inner loop added below
        // spans x 7.2..13.6 and y 11..17.3.
        moveTo(pathNewObject00004, 6.700000f,17.900000f);
        cubicTo(pathNewObject00004, 4.600000f,15.800000f,4.600000f,12.400000f,6.600000f,10.400000f);
        cubicTo(pathNewObject00004, 8.700000f,8.300000f,12.100000f,8.300000f,14.200000f,10.400000f);
        cubicTo(pathNewObject00004, 16.300000f,12.500000f,16.300000f,15.800000f,14.200000f,17.900000f);
        cubicTo(pathNewObject00004, 12.100000f,20.000000f,8.700000f,20.000000f,6.700000f,17.900000f);
        close(pathNewObject00004);
        // The inner loop runs opposite to the outer one. The outer goes up the left side and
        // across the top, while this one runs along the bottom from (8.2, 16.4) to (12.7, 16.4)
        // and then up the right. Under WINDING their counts cancel to zero inside, leaving a ring.
        moveTo(pathNewObject00004, 8.200000f,16.400000f);
        cubicTo(pathNewObject00004, 8.800000f,17.000000f,9.600000f,17.300000f,10.400000f,17.300000f);
        cubicTo(pathNewObject00004, 11.300000f,17.300000f,12.100000f,17.000000f,12.700000f,16.400000f);
        cubicTo(pathNewObject00004, 13.300000f,15.800000f,13.600000f,15.000000f,13.600000f,14.100000f);
        cubicTo(pathNewObject00004, 13.600000f,13.300000f,13.300000f,12.500000f,12.700000f,11.900000f);
        cubicTo(pathNewObject00004, 12.100000f,11.300000f,11.300000f,11.000000f,10.400000f,11.000000f);
        cubicTo(pathNewObject00004, 9.600000f,11.000000f,8.800000f,11.300000f,8.200000f,11.900000f);
        cubicTo(pathNewObject00004, 7.600000f,12.500000f,7.200000f,13.300000f,7.200000f,14.100000f);
        cubicTo(pathNewObject00004, 7.200000f,15.000000f,7.600000f,15.800000f,8.200000f,16.400000f);
        close(pathNewObject00004);
        setFillType(pathNewObject00004 , (Path.FillType.WINDING));
        drawPath(canvas, pathNewObject00004, paintNewFill00003);
        Path pathNewObject00005 = newPath(looper);
        // A four-point band about 1.8 units wide, from (16.1, 7.2) down to (12.9, 10.4) at the
        // ring's upper right.
        moveTo(pathNewObject00005, 16.100000f,7.200000f);
        lineTo(pathNewObject00005, 17.300000f,8.500000f);
        lineTo(pathNewObject00005, 14.200000f,11.600000f);
        lineTo(pathNewObject00005, 12.900000f,10.400000f);
        close(pathNewObject00005);
        //Path fillRule="evenodd"
        setFillType(pathNewObject00005 , (Path.FillType.EVEN_ODD));
        // This outline does not cross itself, so EVEN_ODD fills the same area WINDING would.
        drawPath(canvas, pathNewObject00005, paintNewFill00003);
        Path pathNewObject00006 = newPath(looper);
        // A bent strip with its outer corner at (18, 6.5). One arm reaches left to about x 13.4
        // and the other down to about y 11.1. Its inner corner (16.7, 7.8) meets the band's upper
        // end.
        moveTo(pathNewObject00006, 16.700000f,7.800000f);
        lineTo(pathNewObject00006, 14.000000f,7.300000f);
        cubicTo(pathNewObject00006, 13.600000f,7.200000f,13.300000f,6.800000f,13.400000f,6.400000f);
        cubicTo(pathNewObject00006, 13.500000f,6.000000f,13.900000f,5.700000f,14.300000f,5.800000f);
        lineTo(pathNewObject00006, 18.000000f,6.500000f);
        lineTo(pathNewObject00006, 18.700000f,10.300000f);
        cubicTo(pathNewObject00006, 18.800000f,10.700000f,18.500000f,11.100000f,18.100000f,11.100000f);
        cubicTo(pathNewObject00006, 17.700000f,11.200000f,17.300000f,11.000000f,17.200000f,10.500000f);
        lineTo(pathNewObject00006, 16.700000f,7.800000f);
        close(pathNewObject00006);
        setFillType(pathNewObject00006 , (Path.FillType.WINDING));
        drawPath(canvas, pathNewObject00006, paintNewFill00003);
        finish(looper);
    }
}
