// Stand-in for the Phenix image library (outside SDK): rounds the chosen corners of a bitmap.
package com.taobao.phenix.compat.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.taobao.phenix.bitmap.BitmapProcessor;

public class RoundedCornersBitmapProcessor implements BitmapProcessor {
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersBitmapProcessor(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersBitmapProcessor(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public String getId() {
        return "rounded" + radius + "_" + margin + "_" + cornerType;
    }

    @Override
    public Bitmap process(String key, BitmapSupplier supplier, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap dst = supplier.get(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        boolean top = cornerType == CornerType.ALL || cornerType == CornerType.TOP;
        boolean bottom = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM;
        boolean left = cornerType == CornerType.ALL || cornerType == CornerType.LEFT;
        boolean right = cornerType == CornerType.ALL || cornerType == CornerType.RIGHT;
        float r = radius;
        float[] radii = {
                top || left ? r : 0, top || left ? r : 0, top || right ? r : 0, top || right ? r : 0,
                bottom || right ? r : 0, bottom || right ? r : 0, bottom || left ? r : 0, bottom || left ? r : 0};
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin), radii, Path.Direction.CW);
        new Canvas(dst).drawPath(path, paint);
        return dst;
    }
}
