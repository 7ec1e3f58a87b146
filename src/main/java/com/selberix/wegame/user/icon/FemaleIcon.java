package com.selberix.wegame.user.icon;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Looper;

public class FemaleIcon extends cn.elravo.svg.e {
    public FemaleIcon() {

        p_2 = 0;
        g = 24;
        h = 24;
        s = 0;
        // a() reads j[0] to j[4], one for each shape after the background, so five entries are
        // needed.
        j = new int[]{-1, -1, -1, -1, -1};

    }

    @Override
    public void a(Object... params) {
        Canvas canvas1 = (Canvas) params[0];
        Looper looper = (Looper) params[1];
        Matrix matrix1 = this.d(looper);
        // The (12, 12.5) step, then -315, then its undo, centre the turn on that point. -315
        // differs from 45 by a full 360.
        this.a(matrix1, (float) 12, (float) 12.5);
        this.a(matrix1, (float) -315);
        this.a(matrix1, (float) -12, (float) -12.5);
        this.a(matrix1, (float) 8, (float) 5);
        Matrix matrix2 = this.d(looper);
        // (4, 11) is the centre of the bar in path3 (x 0 to 8, y 10 to 12), so this turn, 90 off
        // by 360, spins the bar about its middle.
        this.a(matrix2, (float) 4, (float) 11);
        this.a(matrix2, (float) -270);
        this.a(matrix2, (float) -4, (float) -11);
        Paint paint1 = this.b(looper);
        this.a(paint1, 389);
        this.a(paint1, Paint.Style.FILL);
        Paint paint2 = this.b(looper);
        this.a(paint2, 389);
        // paint2 is the only STROKE base; every outline paint below derives from it, and every
        // fill from paint1.
        this.a(paint2, Paint.Style.STROKE);
        Paint paint3 = this.a(looper, paint2);
        this.a(paint3, (float) 1);
        Paint paint4 = this.a(looper, paint1);
        Path path1 = this.c(looper);
        // The background spans 0 to 24 both ways, matching the 24 set for g and h and the 24 used
        // in matrix3.
        this.a(path1, (float) 12, (float) 0);
        this.a(path1, (float) 18.6, (float) 0, (float) 24, (float) 5.4, (float) 24, (float) 12);
        this.a(path1, (float) 24, (float) 18.6, (float) 18.6, (float) 24, (float) 12, (float) 24);
        this.a(path1, (float) 5.4, (float) 24, (float) 0, (float) 18.6, (float) 0, (float) 12);
        this.a(path1, (float) 0, (float) 5.4, (float) 5.4, (float) 0, (float) 12, (float) 0);
        this.a(path1);
        Matrix matrix3 = this.d(looper);
        this.a(matrix3, (float) 0, (float) 0);
        this.b(matrix3, (float) 24, (float) 24);
        this.a(this.l[0], matrix3);
        this.a(paint4, this.l[0]);
        this.a(canvas1, path1, paint4);
        this.a(canvas1);
        // Everything after this is drawn under matrix1 until the final two b(canvas1) calls. The
        // second a(canvas1) nests matrix2 inside it, so path5 and path6 get both.
        this.a(canvas1, matrix1);
        Paint paint5 = this.a(looper, paint3);
        this.b(paint5, this.j[0]);
        this.a(paint5, (float) 2);
        Path path2 = this.c(looper);
        this.a(path2, (float) 4, (float) 0);
        this.a(path2, (float) 6.2, (float) 0, (float) 8, (float) 1.8, (float) 8, (float) 4);
        this.a(path2, (float) 8, (float) 6.2, (float) 6.2, (float) 8, (float) 4, (float) 8);
        this.a(path2, (float) 1.8, (float) 8, (float) 0, (float) 6.2, (float) 0, (float) 4);
        this.a(path2, (float) 0, (float) 1.8, (float) 1.8, (float) 0, (float) 4, (float) 0);
        this.a(path2);
        this.a(canvas1, path2, paint5);
        Paint paint6 = this.a(looper, paint1);
        this.b(paint6, this.j[1]);
        Paint paint7 = this.a(looper, paint6);
        Path path3 = this.c(looper);
        this.a(path3, (float) 0, (float) 11);
        this.a(path3, (float) 0, (float) 10.4, (float) 0.4, (float) 10, (float) 1, (float) 10);
        this.c(path3, (float) 7, (float) 10);
        this.a(path3, (float) 7.6, (float) 10, (float) 8, (float) 10.4, (float) 8, (float) 11);
        this.c(path3, (float) 8, (float) 11);
        this.a(path3, (float) 8, (float) 11.6, (float) 7.6, (float) 12, (float) 7, (float) 12);
        this.c(path3, (float) 1, (float) 12);
        this.a(path3, (float) 0.4, (float) 12, (float) 0, (float) 11.6, (float) 0, (float) 11);
        this.c(path3, (float) 0, (float) 11);
        this.a(path3);
        this.a(canvas1, path3, paint7);
        Paint paint8 = this.a(looper, paint3);
        this.b(paint8, this.j[2]);
        this.a(paint8, (float) 1);
        Path path4 = this.c(looper);
        // path4 is path3 inset by 0.5 on each side (0.5 to 7.5, 10.5 to 11.5). 0.5 is half of the
        // 1 passed for paint8.
        this.a(path4, (float) 0.5, (float) 11);
        this.a(path4, (float) 0.5, (float) 10.7, (float) 0.7, (float) 10.5, (float) 1, (float) 10.5);
        this.c(path4, (float) 7, (float) 10.5);
        this.a(path4, (float) 7.3, (float) 10.5, (float) 7.5, (float) 10.7, (float) 7.5, (float) 11);
        this.c(path4, (float) 7.5, (float) 11);
        this.a(path4, (float) 7.5, (float) 11.3, (float) 7.3, (float) 11.5, (float) 7, (float) 11.5);
        this.c(path4, (float) 1, (float) 11.5);
        this.a(path4, (float) 0.7, (float) 11.5, (float) 0.5, (float) 11.3, (float) 0.5, (float) 11);
        this.c(path4, (float) 0.5, (float) 11);
        this.a(path4);
        this.a(canvas1, path4, paint8);
        this.a(canvas1);
        this.a(canvas1, matrix2);
        Paint paint9 = this.a(looper, paint1);
        this.b(paint9, this.j[3]);
        Paint paint10 = this.a(looper, paint9);
        // path5 and path6 copy path3 and path4 exactly, so change both copies together.
        Path path5 = this.c(looper);
        this.a(path5, (float) 0, (float) 11);
        this.a(path5, (float) 0, (float) 10.4, (float) 0.4, (float) 10, (float) 1, (float) 10);
        this.c(path5, (float) 7, (float) 10);
        this.a(path5, (float) 7.6, (float) 10, (float) 8, (float) 10.4, (float) 8, (float) 11);
        this.c(path5, (float) 8, (float) 11);
        this.a(path5, (float) 8, (float) 11.6, (float) 7.6, (float) 12, (float) 7, (float) 12);
        this.c(path5, (float) 1, (float) 12);
        this.a(path5, (float) 0.4, (float) 12, (float) 0, (float) 11.6, (float) 0, (float) 11);
        this.c(path5, (float) 0, (float) 11);
        this.a(path5);
        this.a(canvas1, path5, paint10);
        Paint paint11 = this.a(looper, paint3);
        this.b(paint11, this.j[4]);
        this.a(paint11, (float) 1);
        Path path6 = this.c(looper);
        this.a(path6, (float) 0.5, (float) 11);
        this.a(path6, (float) 0.5, (float) 10.7, (float) 0.7, (float) 10.5, (float) 1, (float) 10.5);
        this.c(path6, (float) 7, (float) 10.5);
        this.a(path6, (float) 7.3, (float) 10.5, (float) 7.5, (float) 10.7, (float) 7.5, (float) 11);
        this.c(path6, (float) 7.5, (float) 11);
        this.a(path6, (float) 7.5, (float) 11.3, (float) 7.3, (float) 11.5, (float) 7, (float) 11.5);
        this.c(path6, (float) 1, (float) 11.5);
        this.a(path6, (float) 0.7, (float) 11.5, (float) 0.5, (float) 11.3, (float) 0.5, (float) 11);
        this.c(path6, (float) 0.5, (float) 11);
        this.a(path6);
        this.a(canvas1, path6, paint11);
        this.b(canvas1);
        this.b(canvas1);
        this.e(looper);

    }

    @Override
    protected void j() {

        // There is a single shader, because a() reads only l[0].
        this.l = new Shader[]{this.a((float) 1, (float) 0.5, (float) 0, (float) 0.5, new int[]{-231754, -507521}, new float[]{0, 1}, Shader.TileMode.CLAMP)};

    }
}
