package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * Draws one closed outline in the single color j[0]: a wide top edge at y 2 narrowing to a stem
 * that ends near y 25.8.
 */
public class StrokeOutlineIcon extends e {
    public StrokeOutlineIcon() {
        this.g=28;
        this.h=28;
        this.s=0;
        this.p_2 = 0;
        // a(Object...) reads only j[0], so one entry is enough.
        this.j = new int[]{-10459534};
    }
    
    /**
     * Renders the icon.
     * @param args [Canvas, Looper]
     * */
    @Override
    public void a(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];
        //Paint
        Paint paint = b(looper);
        a(paint, 0x185);
        a(paint, Paint.Style.FILL);
        //Paint newFill0
        Paint paintNewFill0 = a(looper, paint);
            b(paintNewFill0, j[0]);
        Path pathNewObject0001 = c(looper);
        // There is no bounds offset anywhere in this path, so every coordinate is fixed.
        a(pathNewObject0001, 6.000000f,2.000000f);
        c(pathNewObject0001, 21.200000f,2.000000f);
        a(pathNewObject0001, 22.000000f,2.000000f,22.700000f,2.400000f,23.100000f,3.100000f);
        a(pathNewObject0001, 23.400000f,3.800000f,23.300000f,4.700000f,22.800000f,5.300000f);
        c(pathNewObject0001, 17.900000f,11.400000f);
        a(pathNewObject0001, 17.000000f,12.400000f,16.500000f,13.800000f,16.500000f,15.100000f);
        c(pathNewObject0001, 16.500000f,24.800000f);
        a(pathNewObject0001, 16.500000f,25.100000f,16.300000f,25.400000f,16.100000f,25.600000f);
        a(pathNewObject0001, 15.800000f,25.800000f,15.400000f,25.800000f,15.100000f,25.700000f);
        // The bottom of the stem slants: its right side reaches y 25.8 while its left side stops
        // at y 24.
        c(pathNewObject0001, 11.700000f,24.000000f);
        a(pathNewObject0001, 11.000000f,23.700000f,10.600000f,23.000000f,10.600000f,22.200000f);
        c(pathNewObject0001, 10.600000f,14.700000f);
        a(pathNewObject0001, 10.600000f,13.200000f,10.100000f,11.800000f,9.100000f,10.800000f);
        c(pathNewObject0001, 4.500000f,5.300000f);
        a(pathNewObject0001, 4.000000f,4.700000f,3.800000f,3.900000f,4.200000f,3.200000f);
        a(pathNewObject0001, 4.500000f,2.500000f,5.200000f,2.000000f,6.000000f,2.000000f);
        a(pathNewObject0001);
        //Path fillRule="evenodd"
        a(pathNewObject0001 , (Path.FillType.EVEN_ODD));
        a(canvas, pathNewObject0001, paintNewFill0);
        e(looper);
    }
}
