/*
 * Turns the centre square of a bitmap into a circle, optionally surrounded by a coloured ring.
 * process draws the source through a clamped BitmapShader onto a square bitmap taken from the
 * supplier; a positive extraPaddingRatio enlarges that square and strokes the ring in borderColor.
 * getId combines both parameters, so instances with different settings report different ids.
 */
package com.selberix.wegame.core.platformadapter.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.taobao.pexode.PexodeOptions;
import com.taobao.phenix.bitmap.BitmapProcessor;

public class CircleTransform implements BitmapProcessor {
    private final int borderColor;
    private final float extraPaddingRatio;

    /**
     * No padding and border colour 0, so no ring is drawn.
     */
    public CircleTransform() {
        this(0, 0);
    }

    public CircleTransform(float extraPaddingRatio, int borderColor) {
        this.extraPaddingRatio = extraPaddingRatio;
        this.borderColor = borderColor;
    }

    @Override
    public String getId() {
        return "" + extraPaddingRatio + "" + borderColor;
    }

    @Override
    public Bitmap process(@NonNull String key, @NonNull BitmapSupplier supplier, @NonNull Bitmap bitmap) {

        // Offsets are zero or negative and shift the shader so the centre square lines up with the
        // output, e.g. 200x100 gives len 100, offsetX -50, offsetY 0.
        int len = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int offsetX = (len - bitmap.getWidth()) / 2;
        int offsetY = (len - bitmap.getHeight()) / 2;
        float radius = len / 2.0f;
        float extraPadding = 0.0f;
        float size = radius;
        if (extraPaddingRatio > 0) {
            // The ratio divides the radius, so a larger ratio gives a thinner ring: radius 50 with
            // ratio 10 gives padding 5, size 55 and a 110x110 output.
            extraPadding = radius / extraPaddingRatio;
            size += extraPadding;
        }
        int destSize = Math.round(size * 2.f);
        Bitmap dst = supplier.get(destSize, destSize,
                (bitmap.getConfig() != null) ? bitmap.getConfig() : PexodeOptions.CONFIG);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix martix = new Matrix();
        if (offsetX != 0 || offsetY != 0) {
            martix.setTranslate(offsetX, offsetY);
        }
        // Applied after the centring shift, moving the image into the padded area so the circle
        // drawn at (size, size) with the unpadded radius shows the centre square.
        martix.postTranslate(extraPadding, extraPadding);
        shader.setLocalMatrix(martix);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        canvas.drawCircle(size, size, radius, paint);

        if (extraPaddingRatio > 0) {
            Path path = new Path();
            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(extraPadding);
            // A stroke is centred on its path, so radius size minus half the padding makes the
            // ring fill exactly the band between radius and size.
            path.addCircle(size, size, size - extraPadding / 2, Path.Direction.CCW);
            canvas.drawPath(path, borderPaint);
        }

        return dst;
    }
}
