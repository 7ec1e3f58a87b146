package com.selberix.wegame.icons;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import cn.elravo.svg.e;

public class UserAvatarIcon extends e {

    public UserAvatarIcon() {
        p_2 = 0;
        g = 30;
        h = 30;
        s = 0x00000000;
        j = new int[]{0xffa7acbb, 0xffffffff};
    }

    @Override
    public void a(Object... extra) {
        Canvas canvas = (Canvas) extra[0];
        Looper looper = (Looper) extra[1];
        final Matrix matrix0 = d(looper);
        // The pairs given to matrix0 to matrix5 sum to (0, -2). That moves the circle below from y
        // 2..32 to y 0..30, inside the 30 by 30 set in the constructor.
        a(matrix0, -502.0f, -606.0f);
        final Matrix matrix1 = d(looper);
        a(matrix1, 165.0f, 226.0f);
        final Matrix matrix2 = d(looper);
        a(matrix2, 0.0f, 85.0f);
        final Matrix matrix3 = d(looper);
        a(matrix3, 50.0f, 0.0f);
        final Matrix matrix4 = d(looper);
        a(matrix4, 0.0f, 255.0f);
        final Matrix matrix5 = d(looper);
        a(matrix5, 287.0f, 38.0f);
        final Paint paint0 = b(looper);
        a(paint0, 389);
        a(paint0, Paint.Style.FILL);
        a(canvas);
        a(canvas, matrix0);
        a(canvas);
        a(canvas, matrix1);
        a(canvas);
        a(canvas, matrix2);
        a(canvas);
        a(canvas, matrix3);
        a(canvas);
        a(canvas, matrix4);
        a(canvas);
        a(canvas, matrix5);
        final Paint paint1 = a(looper, paint0);
        b(paint1, j[0]);
        final Path path0 = c(looper);
        a(path0, 15.0f, 2.0f);
        // Circle of radius 15 centred at (15, 17). 8.3 is 15 × 0.5523, the cubic quarter-circle
        // factor, which gives control points at 6.7 and 23.3.
        a(path0, 23.3f, 2.0f, 30.0f, 8.7f, 30.0f, 17.0f);
        a(path0, 30.0f, 25.3f, 23.3f, 32.0f, 15.0f, 32.0f);
        a(path0, 6.7f, 32.0f, 0.0f, 25.3f, 0.0f, 17.0f);
        a(path0, 0.0f, 8.7f, 6.7f, 2.0f, 15.0f, 2.0f);
        a(path0);
        a(canvas, path0, paint1);
        b(paint1, j[1]);
        final Path path1 = c(looper);
        a(path1, 15.3f, 7.5f);
        a(path1, 16.8f, 7.5f, 18.1f, 7.9f, 19.0f, 8.8f);
        a(path1, 20.0f, 9.6f, 20.4f, 10.8f, 20.4f, 12.2f);
        a(path1, 20.4f, 13.4f, 20.1f, 14.4f, 19.5f, 15.2f);
        a(path1, 19.3f, 15.4f, 18.7f, 16.0f, 17.5f, 17.0f);
        a(path1, 17.1f, 17.4f, 16.7f, 17.8f, 16.5f, 18.3f);
        a(path1, 16.3f, 18.7f, 16.1f, 19.3f, 16.1f, 19.9f);
        c(path1, 16.1f, 20.3f);
        c(path1, 13.6f, 20.3f);
        c(path1, 13.6f, 19.9f);
        a(path1, 13.6f, 19.0f, 13.7f, 18.2f, 14.0f, 17.6f);
        a(path1, 14.4f, 16.9f, 15.3f, 15.9f, 16.8f, 14.6f);
        c(path1, 17.2f, 14.2f);
        a(path1, 17.6f, 13.6f, 17.8f, 13.0f, 17.8f, 12.4f);
        a(path1, 17.8f, 11.6f, 17.6f, 10.9f, 17.1f, 10.4f);
        a(path1, 16.6f, 10.0f, 16.0f, 9.7f, 15.1f, 9.7f);
        a(path1, 14.0f, 9.7f, 13.2f, 10.0f, 12.8f, 10.7f);
        a(path1, 12.3f, 11.3f, 12.1f, 12.1f, 12.1f, 13.2f);
        c(path1, 9.6f, 13.2f);
        a(path1, 9.6f, 11.4f, 10.1f, 10.1f, 11.1f, 9.1f);
        a(path1, 12.1f, 8.0f, 13.5f, 7.5f, 15.3f, 7.5f);
        a(path1);
        a(path1, 14.8f, 21.6f);
        a(path1, 15.3f, 21.6f, 15.8f, 21.7f, 16.1f, 22.0f);
        a(path1, 16.5f, 22.4f, 16.6f, 22.8f, 16.6f, 23.3f);
        a(path1, 16.6f, 23.8f, 16.5f, 24.2f, 16.1f, 24.5f);
        a(path1, 15.8f, 24.8f, 15.3f, 25.0f, 14.8f, 25.0f);
        a(path1, 14.3f, 25.0f, 13.9f, 24.8f, 13.6f, 24.5f);
        a(path1, 13.3f, 24.2f, 13.1f, 23.8f, 13.1f, 23.3f);
        a(path1, 13.1f, 22.8f, 13.3f, 22.4f, 13.6f, 22.0f);
        a(path1, 13.9f, 21.7f, 14.3f, 21.6f, 14.8f, 21.6f);
        a(path1);
        // With EVEN_ODD, any area covered by both subpaths would stay unfilled. The hook spans y
        // 7.5 to 20.3 and the dot y 21.6 to 25.0, so they do not overlap.
        a(path1, Path.FillType.EVEN_ODD);
        a(canvas, path1, paint1);
        // Six b(canvas) calls match the six a(canvas) calls above; keep the counts equal.
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        b(canvas);
        e(looper);
    }

}
