// Stand-in for the Phenix image library (outside SDK): scales and centre-crops a bitmap to a given size.
package com.taobao.phenix.compat.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class CropBitmapProcessor implements BitmapProcessor {
    private final int width;
    private final int height;

    public CropBitmapProcessor(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String getId() {
        return "crop" + width + "x" + height;
    }

    @Override
    public Bitmap process(String key, BitmapSupplier supplier, Bitmap bitmap) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        Bitmap dst = supplier.get(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(dst).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return dst;
    }
}
