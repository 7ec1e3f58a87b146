package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;

public class BackArrowIcon extends cn.elravo.svg.Element {
    public BackArrowIcon() {
        type = 0;
        width = 20;
        height = 20;
        background = 0;
        colors = new int[]{
                0xffa7acbb
        };
    }

    @Override
    public void draw(Object... os) {
        Canvas canvas = (Canvas) os[0];
        Looper looper = (Looper) os[1];

        Matrix m = newMatrix(looper);
        // The 10F and -10F offsets cancel each other and equal half of the 20 given to width and height.
        // Only the first factor passed to scale(m, …) is negated.
        translate(m, 10F, 10F);
        scale(m, -1F, 1F);
        translate(m, -10F, -10F);
        {
            Matrix m1 = newMatrix(looper);
            translate(m1, 4F, 2F);
            Paint paint = newPaint(looper);
            setFlags(paint, 389);
            setStyle(paint, Paint.Style.STROKE);
            Paint paint1 = copyPaint(looper, paint);
            setStrokeWidth(paint1, 1F);
            setStrokeCap(paint1, Paint.Cap.ROUND);
            setStrokeJoin(paint1, Paint.Join.ROUND);
            {
                // This save(canvas) and the one below pair with the two restore(canvas) calls that close
                // the block. Keep the counts equal.
                save(canvas);
                Paint paint2 = copyPaint(looper, paint1);
                setColor(paint2, colors[0]);
                setStrokeWidth(paint2, 4F);
                concat(canvas, m);
                save(canvas);
                concat(canvas, m1);
                Paint paint3 = copyPaint(looper, paint2);
                //path
                Path path = newPath(looper);
                moveTo(path, 9.5F, 0F);
                lineTo(path, 1F, 8F);
                lineTo(path, 9.5F, 16F);
                setFillType(path, Path.FillType.WINDING);
                //output
                drawPath(canvas, path, paint3);
                restore(canvas);
            }
            restore(canvas);
        }
        finish(looper);
    }
}
