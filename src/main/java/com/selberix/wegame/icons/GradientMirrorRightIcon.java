package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Looper;

import cn.elravo.svg.Element;

/**
 * This is the mirror of GradientMirrorLeftIcon: the same rounded box with its notch measured from
 * the right edge instead of the left.
 */
public class GradientMirrorRightIcon extends Element {
    public GradientMirrorRightIcon() {
        this.width=149;
        this.height=43;
        bounds=new Rect();
        this.background=0;
        this.type = 3;
        this.colors = new int[]{-16777216};
    }

    @Override
    protected void initShaders(){
        // The endpoints are 0.5 apart on y 567.1, from x -957.1 toward -957.6; shaders[0] is assigned
        // only here.
        this.shaders = new Shader[]{createGradient(-957.1f,567.1f, -957.6f,567.1f, new int[]{-249754,-172450}, new float[]{0f,1f},Shader.TileMode.CLAMP)};
    }

    /**
     * Renders the icon.
     * @param args [Canvas, Looper, Rect(viewport)]
     * */
    @Override
    public void draw(Object... args) {
        Canvas canvas = (Canvas)args[0];
        Looper looper = (Looper)args[1];
        //arguments
        Rect rect= (Rect) args[2];//viewPort

        scaleBounds(rect, this.bounds, baseWidth, baseHeight);

        Matrix matrixGroup0000 = newMatrix(looper);
        // -423,-209 here and 423,209 two lines below sum to zero, so the two group offsets cancel.
        translate(matrixGroup0000, -423.0f, -209.0f);
        Matrix matrixGroup000000 = newMatrix(looper);
        translate(matrixGroup000000, 423.0f, 209.0f);
        Matrix matrixLinearGradient000 = newMatrix(looper);
        Matrix matrixLinearGradient = newMatrix(looper);
        // x' = -309x - 295741 and y' = -67.9y + 38521.1. So x -957.1 maps to 2.9, -957.6 to 157.4,
        // and y 567.1 to about 15: left to right, the reverse of the left icon. There is no bounds
        // term, so the gradient stays fixed as the bounds change.
        setValues(matrixLinearGradient,new float[]{
            -309.000000f,0.000000f,-295741.000000f,
            0.000000f,-67.900000f,38521.100000f,
            0.000000f,0.000000f,1.000000f});
        concatMatrix(matrixLinearGradient000, matrixLinearGradient);
        //Paint
        Paint paint = newPaint(looper);
        setFlags(paint, 0x185);
        setStyle(paint, Paint.Style.FILL);
        //Paint newFill0
        save(canvas);
        Paint paintNewFill0 = copyPaint(looper, paint);
            setColor(paintNewFill0, colors[0]);
        concat(canvas, matrixGroup0000);
        save(canvas);
        concat(canvas, matrixGroup000000);
        Paint paintNewFill0001 = copyPaint(looper, paintNewFill0);

        // the offsets stretch the outline to the current bounds
        Path pathNewObject0012 = newPath(looper);
        // The notch x values 52.4..70.2 carry the width offset, and 159-70.2 = 88.8 and 159-52.4 =
        // 106.6 match the left icon's notch. The notch therefore tracks the right edge; for a bounds
        // 200 wide its tip sits at x 102.3.
        moveTo(pathNewObject0012, 52.400000f + (bounds.width()-159.000000f)*1,59.000000f + (bounds.height()-67.900000f)*1);
        lineTo(pathNewObject0012, 61.300003f + (bounds.width()-159.000000f)*1,67.900000f + (bounds.height()-67.900000f)*1);
        lineTo(pathNewObject0012, 70.200005f + (bounds.width()-159.000000f)*1,59.000000f + (bounds.height()-67.900000f)*1);
        lineTo(pathNewObject0012, 147.000000f + (bounds.width()-159.000000f)*1,59.000000f + (bounds.height()-67.900000f)*1);
        cubicTo(pathNewObject0012, 153.600000f + (bounds.width()-159.000000f)*1,59.000000f + (bounds.height()-67.900000f)*1,159.000000f + (bounds.width()-159.000000f)*1,53.600000f + (bounds.height()-67.900000f)*1,159.000000f + (bounds.width()-159.000000f)*1,47.000000f + (bounds.height()-67.900000f)*1);
        // Only the left edge at x 0 and the top edge at y 0 have no offset, so only they stay
        // fixed.
        lineTo(pathNewObject0012, 159.000000f + (bounds.width()-159.000000f)*1,12.000000f);
        cubicTo(pathNewObject0012, 159.000000f + (bounds.width()-159.000000f)*1,5.400000f,153.600000f + (bounds.width()-159.000000f)*1,0.000000f,147.000000f + (bounds.width()-159.000000f)*1,0.000000f);
        lineTo(pathNewObject0012, 12.000000f,0.000000f);
        cubicTo(pathNewObject0012, 5.400000f,0.000000f,0.000000f,5.400000f,0.000000f,12.000000f);
        lineTo(pathNewObject0012, 0.000000f,47.000000f + (bounds.height()-67.900000f)*1);
        cubicTo(pathNewObject0012, 0.000000f,53.600000f + (bounds.height()-67.900000f)*1,5.400000f,59.000000f + (bounds.height()-67.900000f)*1,12.000000f,59.000000f + (bounds.height()-67.900000f)*1);
        lineTo(pathNewObject0012, 52.400000f + (bounds.width()-159.000000f)*1,59.000000f + (bounds.height()-67.900000f)*1);
        close(pathNewObject0012);

        Matrix matrixGradient001 = newMatrix(looper);
        concatMatrix(matrixGradient001, matrixLinearGradient000);
        setLocalMatrix(shaders[0], matrixGradient001);
        setShader(paintNewFill0001, shaders[0]);
        setFillType(pathNewObject0012 , (Path.FillType.WINDING));
        drawPath(canvas, pathNewObject0012, paintNewFill0001);
        
        // These two restore(canvas) calls mirror the two single-argument save(canvas) calls above.
        restore(canvas);
        restore(canvas);
        finish(looper);
    }
    
    
    /**
     * rendering padding
     */
    @Override
    public boolean getPadding(Rect rect) {
        // The values are fixed at 20, 11, 20 and 19; none is zero, so the method always returns
        // true.
        rect.left=20;
        rect.top=11;
        rect.right=20;
        rect.bottom=19;
        return (rect.left|rect.top|rect.right|rect.bottom)!=0;
    }
}
