/*
 * Draws a 24 by 24 round icon. It first fills a circle covering the whole box with the gradient
 * shaders[0]. Then, under the rotated transform matrix1, it draws a stroked ring of radius 4 and
 * two 8 by 2 rounded bars, each bar as a fill plus a 1-wide outline. The second bar also gets
 * matrix2, a quarter turn about the first bar's centre, so the two bars cross. The fill and stroke
 * colours come from colors[0] to colors[4].
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class FemaleIcon extends cn.elravo.svg.Element {
    public FemaleIcon() {

        type = 0;
        width = 24;
        height = 24;
        background = 0;
        // draw() reads colors[0] to colors[4], one for each shape after the background, so five entries are
        // needed.
        colors = new int[]{-1, -1, -1, -1, -1};

    }

    @Override
    public void draw(Object... params) {
        // params[0] must be the Canvas and params[1] the Looper. A wrong type or a shorter array
        // throws before anything is drawn.
        Canvas canvas1 = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix1 = this.newMatrix(looper);
        // The move to (12, 12.5), the rotation by -315 degrees (the same as +45) and the move back
        // pivot the glyph about that point. The final move by (8, 5) shifts the glyph's local
        // coordinates, where the ring spans 0 to 8.
        this.translate(matrix1, (float) 12, (float) 12.5);
        this.rotate(matrix1, (float) -315);
        this.translate(matrix1, (float) -12, (float) -12.5);
        this.translate(matrix1, (float) 8, (float) 5);
        Matrix matrix2 = this.newMatrix(looper);
        // The pivot (4, 11) is the centre of the bar path3 (x 0 to 8, y 10 to 12). Turning -270
        // degrees, a quarter turn, about it makes path5 the same bar standing 2 wide and 8 tall
        // across the first one.
        this.translate(matrix2, (float) 4, (float) 11);
        this.rotate(matrix2, (float) -270);
        this.translate(matrix2, (float) -4, (float) -11);
        Paint paint1 = this.newPaint(looper);
        this.setFlags(paint1, 389);
        this.setStyle(paint1, Paint.Style.FILL);
        // paint1 is the fill template and paint2 the stroke template. paint3 narrows the stroke to
        // width 1 and paint4 fills the background. paint5, paint8 and paint11 are all copied from
        // paint3, so its width is set before them.
        Paint paint2 = this.newPaint(looper);
        this.setFlags(paint2, 389);
        this.setStyle(paint2, Paint.Style.STROKE);
        Paint paint3 = this.copyPaint(looper, paint2);
        this.setStrokeWidth(paint3, (float) 1);
        Paint paint4 = this.copyPaint(looper, paint1);
        Path path1 = this.newPath(looper);
        // The background spans 0 to 24 both ways, matching the 24 set for width and height and the 24 used
        // in matrix3.
        this.moveTo(path1, (float) 12, (float) 0);
        this.cubicTo(path1, (float) 18.6, (float) 0, (float) 24, (float) 5.4, (float) 24, (float) 12);
        this.cubicTo(path1, (float) 24, (float) 18.6, (float) 18.6, (float) 24, (float) 12, (float) 24);
        this.cubicTo(path1, (float) 5.4, (float) 24, (float) 0, (float) 18.6, (float) 0, (float) 12);
        this.cubicTo(path1, (float) 0, (float) 5.4, (float) 5.4, (float) 0, (float) 12, (float) 0);
        this.close(path1);
        Matrix matrix3 = this.newMatrix(looper);
        this.translate(matrix3, (float) 0, (float) 0);
        // Scaling by 24 maps the gradient's unit coordinates onto the 24-unit box, so a point at
        // (0.5, 0.5) lands at (12, 12), the circle's centre.
        this.scale(matrix3, (float) 24, (float) 24);
        this.setLocalMatrix(this.shaders[0], matrix3);
        this.setShader(paint4, this.shaders[0]);
        // The background is drawn before save(canvas1) and concat, so matrix1 does not touch it.
        this.drawPath(canvas1, path1, paint4);
        this.save(canvas1);
        // Everything after this is drawn under matrix1 until the final two restore(canvas1) calls. The
        // second save(canvas1) nests matrix2 inside it, so path5 and path6 get both.
        this.concat(canvas1, matrix1);
        Paint paint5 = this.copyPaint(looper, paint3);
        this.setColor(paint5, this.colors[0]);
        // Width 2 overrides paint3's width of 1, so the ring's stroke is twice as thick as the bar
        // outlines.
        this.setStrokeWidth(paint5, (float) 2);
        Path path2 = this.newPath(looper);
        // A circle of radius 4 centred at (4, 4), spanning 0 to 8 on both axes.
        this.moveTo(path2, (float) 4, (float) 0);
        this.cubicTo(path2, (float) 6.2, (float) 0, (float) 8, (float) 1.8, (float) 8, (float) 4);
        this.cubicTo(path2, (float) 8, (float) 6.2, (float) 6.2, (float) 8, (float) 4, (float) 8);
        this.cubicTo(path2, (float) 1.8, (float) 8, (float) 0, (float) 6.2, (float) 0, (float) 4);
        this.cubicTo(path2, (float) 0, (float) 1.8, (float) 1.8, (float) 0, (float) 4, (float) 0);
        this.close(path2);
        this.drawPath(canvas1, path2, paint5);
        Paint paint6 = this.copyPaint(looper, paint1);
        this.setColor(paint6, this.colors[1]);
        Paint paint7 = this.copyPaint(looper, paint6);
        Path path3 = this.newPath(looper);
        this.moveTo(path3, (float) 0, (float) 11);
        this.cubicTo(path3, (float) 0, (float) 10.4, (float) 0.4, (float) 10, (float) 1, (float) 10);
        this.lineTo(path3, (float) 7, (float) 10);
        this.cubicTo(path3, (float) 7.6, (float) 10, (float) 8, (float) 10.4, (float) 8, (float) 11);
        this.lineTo(path3, (float) 8, (float) 11);
        this.cubicTo(path3, (float) 8, (float) 11.6, (float) 7.6, (float) 12, (float) 7, (float) 12);
        this.lineTo(path3, (float) 1, (float) 12);
        this.cubicTo(path3, (float) 0.4, (float) 12, (float) 0, (float) 11.6, (float) 0, (float) 11);
        this.lineTo(path3, (float) 0, (float) 11);
        this.close(path3);
        this.drawPath(canvas1, path3, paint7);
        Paint paint8 = this.copyPaint(looper, paint3);
        this.setColor(paint8, this.colors[2]);
        this.setStrokeWidth(paint8, (float) 1);
        Path path4 = this.newPath(looper);
        // path4 is path3 inset by 0.5 on every side (0.5 to 7.5 across, 10.5 to 11.5 down). A
        // 1-wide stroke centred on it therefore reaches exactly the filled bar's edges at 0, 8, 10
        // and 12.
        this.moveTo(path4, (float) 0.5, (float) 11);
        this.cubicTo(path4, (float) 0.5, (float) 10.7, (float) 0.7, (float) 10.5, (float) 1, (float) 10.5);
        this.lineTo(path4, (float) 7, (float) 10.5);
        this.cubicTo(path4, (float) 7.3, (float) 10.5, (float) 7.5, (float) 10.7, (float) 7.5, (float) 11);
        this.lineTo(path4, (float) 7.5, (float) 11);
        this.cubicTo(path4, (float) 7.5, (float) 11.3, (float) 7.3, (float) 11.5, (float) 7, (float) 11.5);
        this.lineTo(path4, (float) 1, (float) 11.5);
        this.cubicTo(path4, (float) 0.7, (float) 11.5, (float) 0.5, (float) 11.3, (float) 0.5, (float) 11);
        this.lineTo(path4, (float) 0.5, (float) 11);
        this.close(path4);
        this.drawPath(canvas1, path4, paint8);
        // This second save nests inside the first. The first closing restore drops matrix2 and the
        // second drops matrix1, so the two counts must stay equal or later drawing on the canvas
        // inherits a transform.
        this.save(canvas1);
        this.concat(canvas1, matrix2);
        Paint paint9 = this.copyPaint(looper, paint1);
        this.setColor(paint9, this.colors[3]);
        Paint paint10 = this.copyPaint(looper, paint9);
        Path path5 = this.newPath(looper);
        this.moveTo(path5, (float) 0, (float) 11);
        this.cubicTo(path5, (float) 0, (float) 10.4, (float) 0.4, (float) 10, (float) 1, (float) 10);
        this.lineTo(path5, (float) 7, (float) 10);
        this.cubicTo(path5, (float) 7.6, (float) 10, (float) 8, (float) 10.4, (float) 8, (float) 11);
        this.lineTo(path5, (float) 8, (float) 11);
        this.cubicTo(path5, (float) 8, (float) 11.6, (float) 7.6, (float) 12, (float) 7, (float) 12);
        this.lineTo(path5, (float) 1, (float) 12);
        this.cubicTo(path5, (float) 0.4, (float) 12, (float) 0, (float) 11.6, (float) 0, (float) 11);
        this.lineTo(path5, (float) 0, (float) 11);
        this.close(path5);
        this.drawPath(canvas1, path5, paint10);
        Paint paint11 = this.copyPaint(looper, paint3);
        this.setColor(paint11, this.colors[4]);
        this.setStrokeWidth(paint11, (float) 1);
        Path path6 = this.newPath(looper);
        this.moveTo(path6, (float) 0.5, (float) 11);
        this.cubicTo(path6, (float) 0.5, (float) 10.7, (float) 0.7, (float) 10.5, (float) 1, (float) 10.5);
        this.lineTo(path6, (float) 7, (float) 10.5);
        this.cubicTo(path6, (float) 7.3, (float) 10.5, (float) 7.5, (float) 10.7, (float) 7.5, (float) 11);
        this.lineTo(path6, (float) 7.5, (float) 11);
        this.cubicTo(path6, (float) 7.5, (float) 11.3, (float) 7.3, (float) 11.5, (float) 7, (float) 11.5);
        this.lineTo(path6, (float) 1, (float) 11.5);
        this.cubicTo(path6, (float) 0.7, (float) 11.5, (float) 0.5, (float) 11.3, (float) 0.5, (float) 11);
        this.lineTo(path6, (float) 0.5, (float) 11);
        this.close(path6);
        this.drawPath(canvas1, path6, paint11);
        this.restore(canvas1);
        this.restore(canvas1);
        this.finish(looper);

    }

    @Override
    protected void initShaders() {

        // There is a single shader, because draw() reads only shaders[0].
        this.shaders = new Shader[]{this.createGradient((float) 1, (float) 0.5, (float) 0, (float) 0.5, new int[]{-231754, -507521}, new float[]{0, 1}, Shader.TileMode.CLAMP)};

    }
}
