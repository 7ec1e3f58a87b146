package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.e;

/**
 * Draws a rounded box, 159 by 59 at base size, with a notch pointing down from its bottom edge,
 * filled with one linear gradient.
 */
public class GradientMirrorLeftIcon extends e {
    public GradientMirrorLeftIcon() {
        this.p_2 = 3;
        this.g=149;
        this.h=43;
        i_3=new Rect();
        this.s=0;
        this.j = new int[]{-16777216};
    }
    
    @Override
    protected void j(){
        // The shader endpoints lie only 0.5 apart on y 567.1, from x -801.9 toward -802.4. The
        // matrix built in a(Object...) maps them onto the box; l[0] is assigned only here.
        this.l = new Shader[]{ a(-801.9f,567.1f, -802.4f,567.1f, new int[]{-249754,-172450}, new float[]{0f,1f},Shader.TileMode.CLAMP)};
    }
    
    /**
     * Renders the icon.
     * @param args [Canvas, Looper, Rect(viewport)]
     * */
    @Override
    public void a(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];
        //arguments
        Rect rect= (Rect) args[2];//viewPort
        a(rect, this.i_3, q, r);
        Matrix matrixGroup0000 = d(looper);
        // -423,-209 here and 423,209 two lines below sum to zero, so the two group offsets cancel.
        a(matrixGroup0000, -423.0f, -209.0f);
        Matrix matrixGroup000000 = d(looper);
        a(matrixGroup000000, 423.0f, 209.0f);
        Matrix matrixLinearGradient000 = d(looper);
        Matrix matrixLinearGradient = d(looper);
        // x' = 309x + 247940 and y' = -67.9y + 38521.1. So x -801.9 maps to 152.9, -802.4 to -1.6,
        // and y 567.1 to about 15: the gradient runs right to left across the 159-wide box. There
        // is no i_3 term here, so the gradient does not follow the bounds.
        a(matrixLinearGradient,new float[]{
            309.000000f,0.000000f,247940.000000f,
            0.000000f,-67.900000f,38521.100000f,
            0.000000f,0.000000f,1.000000f});
        a(matrixLinearGradient000, matrixLinearGradient);
        //Paint
        Paint paint = b(looper);
        a(paint, 0x185);
        a(paint, Paint.Style.FILL);
        a(canvas);
        Paint paintNewFill0 = a(looper, paint);
            b(paintNewFill0, j[0]);
        a(canvas, matrixGroup0000);
        a(canvas);
        a(canvas, matrixGroup000000);
        Paint paintNewFill0001 = a(looper, paintNewFill0);

        // the offsets stretch the outline to the current bounds
        Path pathNewObject0012 = c(looper);
        // The width offset goes only on the right-edge points and the height offset only on the
        // bottom ones. For an i_3 of 200 by 80, the right edge lands at 200 and the notch tip at y
        // 80. The notch x values 88.8..106.6 carry no width offset, so the notch keeps its
        // distance from the left edge.
        a(pathNewObject0012, 106.600000f,59.000000f + (i_3.height()-67.900000f)*1);
        c(pathNewObject0012, 97.700000f,67.900000f + (i_3.height()-67.900000f)*1);
        c(pathNewObject0012, 88.800000f,59.000000f + (i_3.height()-67.900000f)*1);
        c(pathNewObject0012, 12.000000f,59.000000f + (i_3.height()-67.900000f)*1);
        a(pathNewObject0012, 5.400000f,59.000000f + (i_3.height()-67.900000f)*1,0.000000f,53.600002f + (i_3.height()-67.900000f)*1,0.000000f,47.000000f + (i_3.height()-67.900000f)*1);
        // Corners have radius 12, with control points 5.4 in from the corner; 6.6/12 = 0.55 of the
        // radius.
        c(pathNewObject0012, 0.000000f,12.000000f);
        a(pathNewObject0012, 0.000000f,5.400000f,5.400000f,0.000000f,12.000000f,0.000000f);
        c(pathNewObject0012, 147.000000f + (i_3.width()-159.000000f)*1,0.000000f);
        a(pathNewObject0012, 153.600000f + (i_3.width()-159.000000f)*1,0.000000f,159.000000f + (i_3.width()-159.000000f)*1,5.400000f,159.000000f + (i_3.width()-159.000000f)*1,12.000000f);
        c(pathNewObject0012, 159.000000f + (i_3.width()-159.000000f)*1,47.000000f + (i_3.height()-67.900000f)*1);
        a(pathNewObject0012, 159.000000f + (i_3.width()-159.000000f)*1,53.600000f + (i_3.height()-67.900000f)*1,153.600000f + (i_3.width()-159.000000f)*1,59.000000f + (i_3.height()-67.900000f)*1,147.000000f + (i_3.width()-159.000000f)*1,59.000000f + (i_3.height()-67.900000f)*1);
        c(pathNewObject0012, 106.600000f,59.000000f + (i_3.height()-67.900000f)*1);
        a(pathNewObject0012);

        Matrix matrixGradient001 = d(looper);
        a(matrixGradient001, matrixLinearGradient000);
        a(l[0], matrixGradient001);
        a(paintNewFill0001, l[0]);
        a(pathNewObject0012 , (Path.FillType.WINDING));
        a(canvas, pathNewObject0012, paintNewFill0001);
        
        // These two b(canvas) calls mirror the two single-argument a(canvas) calls above.
        b(canvas);
        b(canvas);
        e(looper);
    }
    
    
    /**
     * rendering padding
     */
    @Override
    public boolean a(Rect rect) {
        // The values are fixed at 20, 11, 20 and 19; none is zero, so the method always returns
        // true.
        rect.left=20;
        rect.top=11;
        rect.right=20;
        rect.bottom=19;
        return (rect.left|rect.top|rect.right|rect.bottom)!=0;
    }
}
