/*
 * Draws a 50 by 51 icon through the Element drawing helpers. draw takes a Canvas and a Looper from
 * params and nests three translations whose sum moves the origin by (-3, -2): -43+0+40 and
 * -168+71+95. It then fills one even-odd outline twice. The outline is an outer rounded shape with
 * a circular hole of radius 12 centred at (26.5, 26.2). The first pass paints it with the radial
 * gradient shaders[0] and the second with the linear gradient shaders[1], both built by
 * initShaders.
 */
package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class AddFriendSearchIcon extends cn.elravo.svg.Element {
    public AddFriendSearchIcon() {

        type = 0;
        width = 50;
        height = 51;
        background = 0;

    }

    @Override
    public void draw(Object... params) {
        // params[0] must be the Canvas and params[1] the Looper. Other types throw
        // ClassCastException, and fewer than two entries throw ArrayIndexOutOfBoundsException.
        Canvas canvas1 = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix1 = this.newMatrix(looper);
        // With a scale of 1, the move to (0.5, 0.5) and back cancel out, so matrix1 adds no change
        // when it is combined into matrix5.
        this.translate(matrix1, (float) 0.5, (float) 0.5);
        this.scale(matrix1, (float) 1, (float) 1);
        this.translate(matrix1, (float) -0.5, (float) -0.5);
        Matrix matrix2 = this.newMatrix(looper);
        this.translate(matrix2, (float) -43, (float) -168);
        Matrix matrix3 = this.newMatrix(looper);
        this.translate(matrix3, (float) 0, (float) 71);
        Matrix matrix4 = this.newMatrix(looper);
        this.translate(matrix4, (float) 40, (float) 95);
        Paint paint1 = this.newPaint(looper);
        this.setFlags(paint1, 389);
        this.setStyle(paint1, Paint.Style.FILL);
        // The three nested save(canvas1) calls are closed by the three restore(canvas1) calls at the end,
        // so add or remove them only in matched pairs.
        this.save(canvas1);
        this.concat(canvas1, matrix2);
        this.save(canvas1);
        this.concat(canvas1, matrix3);
        this.save(canvas1);
        this.concat(canvas1, matrix4);
        // paint2 serves both passes. Its shader is replaced before the second drawPath, so that
        // pass uses only shaders[1].
        Paint paint2 = this.copyPaint(looper, paint1);
        Path path1 = this.newPath(looper);
        // The first subpath is the outer outline, closed back at its start (43.1, 9.6). The
        // second, starting at (26.5, 14.2), is the circle spanning 14.5 to 38.5 across and 14.2 to
        // 38.2 down.
        this.moveTo(path1, (float) 43.1, (float) 9.6);
        this.cubicTo(path1, (float) 50.5, (float) 16.9, (float) 51.9, (float) 28.1, (float) 47.3, (float) 36.9);
        this.cubicTo(path1, (float) 46.8, (float) 37.9, (float) 46.9, (float) 39, (float) 47.7, (float) 39.8);
        this.lineTo(path1, (float) 50.7, (float) 42.8);
        this.cubicTo(path1, (float) 52.8, (float) 44.9, (float) 52.8, (float) 48.4, (float) 50.7, (float) 50.5);
        // All control points equal the end point (50.7, 50.5), so this segment adds no visible
        // curve.
        this.cubicTo(path1, (float) 50.7, (float) 50.5, (float) 50.7, (float) 50.5, (float) 50.7, (float) 50.5);
        this.cubicTo(path1, (float) 48.6, (float) 52.6, (float) 45.1, (float) 52.6, (float) 43.1, (float) 50.5);
        this.lineTo(path1, (float) 40.1, (float) 47.4);
        this.cubicTo(path1, (float) 39.3, (float) 46.6, (float) 38.1, (float) 46.5, (float) 37.1, (float) 47);
        this.cubicTo(path1, (float) 28.4, (float) 51.6, (float) 17.2, (float) 50.2, (float) 9.8, (float) 42.8);
        this.cubicTo(path1, (float) 0.8, (float) 33.7, (float) 0.8, (float) 18.9, (float) 9.8, (float) 9.8);
        this.cubicTo(path1, (float) 18.9, (float) 0.4, (float) 33.9, (float) 0.4, (float) 43.1, (float) 9.6);
        this.close(path1);
        this.moveTo(path1, (float) 26.5, (float) 14.2);
        this.cubicTo(path1, (float) 19.9, (float) 14.2, (float) 14.5, (float) 19.6, (float) 14.5, (float) 26.2);
        this.cubicTo(path1, (float) 14.5, (float) 32.9, (float) 19.9, (float) 38.2, (float) 26.5, (float) 38.2);
        this.cubicTo(path1, (float) 33.1, (float) 38.2, (float) 38.5, (float) 32.9, (float) 38.5, (float) 26.2);
        this.cubicTo(path1, (float) 38.5, (float) 19.6, (float) 33.1, (float) 14.2, (float) 26.5, (float) 14.2);
        this.close(path1);
        Matrix matrix5 = this.newMatrix(looper);
        this.translate(matrix5, (float) 0, (float) 0);
        // Scaling by 53 maps the gradient's unit coordinates onto path space. Its centre (0.5,
        // 0.5) lands at (26.5, 26.5) and radius 0.5 becomes 26.5, which covers the outline's span
        // of about 0.8 to 52.8.
        this.scale(matrix5, (float) 53, (float) 53);
        // Because matrix1 reduces to the identity, matrix5 stays a plain scale by 53, the same as
        // matrix6, which skips this step.
        this.concatMatrix(matrix5, matrix1);
        this.setLocalMatrix(this.shaders[0], matrix5);
        this.setShader(paint2, this.shaders[0]);
        // EVEN_ODD turns the inner circle into a hole: a point inside both subpaths is enclosed
        // twice and stays unpainted.
        this.setFillType(path1, Path.FillType.EVEN_ODD);
        this.drawPath(canvas1, path1, paint2);
        // path2 repeats path1 point for point, so edit both lists together. Only the shader shaders[1]
        // and matrix6 differ.
        Path path2 = this.newPath(looper);
        this.moveTo(path2, (float) 43.1, (float) 9.6);
        this.cubicTo(path2, (float) 50.5, (float) 16.9, (float) 51.9, (float) 28.1, (float) 47.3, (float) 36.9);
        this.cubicTo(path2, (float) 46.8, (float) 37.9, (float) 46.9, (float) 39, (float) 47.7, (float) 39.8);
        this.lineTo(path2, (float) 50.7, (float) 42.8);
        this.cubicTo(path2, (float) 52.8, (float) 44.9, (float) 52.8, (float) 48.4, (float) 50.7, (float) 50.5);
        this.cubicTo(path2, (float) 50.7, (float) 50.5, (float) 50.7, (float) 50.5, (float) 50.7, (float) 50.5);
        this.cubicTo(path2, (float) 48.6, (float) 52.6, (float) 45.1, (float) 52.6, (float) 43.1, (float) 50.5);
        this.lineTo(path2, (float) 40.1, (float) 47.4);
        this.cubicTo(path2, (float) 39.3, (float) 46.6, (float) 38.1, (float) 46.5, (float) 37.1, (float) 47);
        this.cubicTo(path2, (float) 28.4, (float) 51.6, (float) 17.2, (float) 50.2, (float) 9.8, (float) 42.8);
        this.cubicTo(path2, (float) 0.8, (float) 33.7, (float) 0.8, (float) 18.9, (float) 9.8, (float) 9.8);
        this.cubicTo(path2, (float) 18.9, (float) 0.4, (float) 33.9, (float) 0.4, (float) 43.1, (float) 9.6);
        this.close(path2);
        this.moveTo(path2, (float) 26.5, (float) 14.2);
        this.cubicTo(path2, (float) 19.9, (float) 14.2, (float) 14.5, (float) 19.6, (float) 14.5, (float) 26.2);
        this.cubicTo(path2, (float) 14.5, (float) 32.9, (float) 19.9, (float) 38.2, (float) 26.5, (float) 38.2);
        this.cubicTo(path2, (float) 33.1, (float) 38.2, (float) 38.5, (float) 32.9, (float) 38.5, (float) 26.2);
        this.cubicTo(path2, (float) 38.5, (float) 19.6, (float) 33.1, (float) 14.2, (float) 26.5, (float) 14.2);
        this.close(path2);
        Matrix matrix6 = this.newMatrix(looper);
        this.translate(matrix6, (float) 0, (float) 0);
        this.scale(matrix6, (float) 53, (float) 53);
        this.setLocalMatrix(this.shaders[1], matrix6);
        this.setShader(paint2, this.shaders[1]);
        this.setFillType(path2, Path.FillType.EVEN_ODD);
        this.drawPath(canvas1, path2, paint2);
        this.restore(canvas1);
        this.restore(canvas1);
        this.restore(canvas1);
        this.finish(looper);

    }

    @Override
    protected void initShaders() {

        // draw() reads shaders[0] and shaders[1], so both entries must stay in this order. Each colour list
        // matches its stop list in length (4 and 4, 2 and 2).
        this.shaders = new Shader[]{this.radialGradient((float) 0.5, (float) 0.5, (float) 0.5, new int[]{-154018, -166303, -244635, -249754}, new float[]{0, (float) 0.4, (float) 0.8, 1}, Shader.TileMode.CLAMP), this.createGradient((float) 0.9, (float) 0, (float) 0.3, (float) 0.5, new int[]{-982785, 16711927}, new float[]{0, 1}, Shader.TileMode.CLAMP)};

    }
}
