package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class DefaultAvatarIcon extends cn.elravo.svg.Element {
    public DefaultAvatarIcon() {
        type = 0;
        width = 80;
        height = 80;
        background = 0;
        colors = new int[]{
                0xffffffff
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        translate(m, 12F, 12F);
        Matrix m1 = newMatrix(looper);
        translate(m1, 10F, 7F);
        Paint paint = newPaint(looper);
        setFlags(paint, 389);
        setStyle(paint, Paint.Style.FILL);
        {
            Paint paint1 = copyPaint(looper, paint);
            //path
            Path path = newPath(looper);
            moveTo(path, 0F, 40F);
            // The 17.9 and 62.1 values are 40 ∓ 22.1, about 0.55 × 40. 40 is half of the 80 given
            // to width and height.
            cubicTo(path, 0F, 17.9F, 17.9F, 0F, 40F, 0F);
            lineTo(path, 40F, 0F);
            cubicTo(path, 62.1F, 0F, 80F, 17.9F, 80F, 40F);
            lineTo(path, 80F, 40F);
            cubicTo(path, 80F, 62.1F, 62.1F, 80F, 40F, 80F);
            lineTo(path, 40F, 80F);
            cubicTo(path, 17.9F, 80F, 0F, 62.1F, 0F, 40F);
            lineTo(path, 0F, 40F);
            close(path);
            {
                // gradient scaled to the full icon size
                Matrix m2 = newMatrix(looper);
                translate(m2, 0F, 0F);
                // These 80F values must track the 80 in width and height.
                scale(m2, 80F, 80F);
                // shaders is assigned only in initShaders() below, so shaders must be filled before this line runs, or
                // shaders[0] fails.
                setLocalMatrix(shaders[0], m2);
                setShader(paint1, shaders[0]);
                //output
                drawPath(canvas, path, paint1);
            }
            // This save(canvas) and the one inside the next block pair with the two restore(canvas) calls
            // that close them.
            save(canvas);
            {
                Paint paint2 = copyPaint(looper, paint);
                setColor(paint2, colors[0]);
                concat(canvas, m);
                save(canvas);
                concat(canvas, m1);
                Paint paint3 = copyPaint(looper, paint2);
                //path
                Path path1 = newPath(looper);
                moveTo(path1, 18F, 0F);
                // The offsets of 6.1 from 18 are about 0.55 × 11, where 11 is the distance from 18
                // to 29 or to 7.
                cubicTo(path1, 24.1F, 0F, 29F, 4.9F, 29F, 11F);
                cubicTo(path1, 29F, 17.1F, 24.1F, 22F, 18F, 22F);
                cubicTo(path1, 11.9F, 22F, 7F, 17.1F, 7F, 11F);
                cubicTo(path1, 7F, 4.9F, 11.9F, 0F, 18F, 0F);
                close(path1);
                //output
                drawPath(canvas, path1, paint3);
                //path
                Path path2 = newPath(looper);
                moveTo(path2, 0F, 39.8F);
                cubicTo(path2, 0.8F, 30.6F, 6.7F, 26F, 17.7F, 26F);
                cubicTo(path2, 29.2F, 26F, 35.1F, 31F, 35.5F, 41F);
                lineTo(path2, 35.5F, 41F);
                cubicTo(path2, 35.5F, 41.5F, 35.1F, 42F, 34.5F, 42F);
                cubicTo(path2, 34.5F, 42F, 34.5F, 42F, 34.5F, 42F);
                lineTo(path2, 2F, 42F);
                cubicTo(path2, 0.9F, 42F, 0F, 41.1F, 0F, 40F);
                cubicTo(path2, 0F, 39.9F, 0F, 39.9F, 0F, 39.8F);
                close(path2);
                // EVEN_ODD is set only on this path. The other two paths keep whatever fill type
                // newPath(looper) returns.
                setFillType(path2, Path.FillType.EVEN_ODD);
                //output
                drawPath(canvas, path2, paint3);
                restore(canvas);
            }
            restore(canvas);
        }
        finish(looper);
    }

    @Override
    protected void initShaders() {
        // CLAMP repeats the end colors beyond the gradient's ends. The colors and positions arrays
        // stay the same length, one position per color.
        shaders = new Shader[]{
                createGradient(1F, 0.5F, 0F, 0.5F, new int[]{
                        0xff2ddfc2, 0xff00c5a5
                }, new float[]{0F, 1F}, Shader.TileMode.CLAMP)
        };
    }
}
