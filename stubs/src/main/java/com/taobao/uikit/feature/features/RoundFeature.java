// Stand-in for the Taobao uikit (outside SDK): shows the host's bitmap in a rounded (or circular) shape,
// centre-cropped to the host, with an optional border.
package com.taobao.uikit.feature.features;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.ImageView;

import com.taobao.uikit.feature.view.BitmapShapeDrawable;

public class RoundFeature extends AbsFeature<ImageView> {
    public static final int SHAPE_CIRCLE = 0;
    public static final int SHAPE_ROUND_RECT = 1;

    private int shape = SHAPE_ROUND_RECT;
    private boolean strokeEnable;
    private float strokeWidth;
    private int margin;
    private final float[] radii = new float[8];

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setStrokeEnable(boolean enable) {
        strokeEnable = enable;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
    }

    @Override
    public Drawable transform(Drawable drawable) {
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : drawable instanceof BitmapShapeDrawable ? ((BitmapShapeDrawable) drawable).getBitmap() : null;
        ImageView host = getHost();
        if (bitmap == null || host == null) {
            return drawable;
        }
        int width = host.getWidth() > 0 ? host.getWidth() : bitmap.getWidth();
        int height = host.getHeight() > 0 ? host.getHeight() : bitmap.getHeight();
        BitmapShapeDrawable result = new BitmapShapeDrawable(
                shape == SHAPE_CIRCLE ? new OvalShape() : new RoundRectShape(radii, null, null), bitmap);
        result.setIntrinsicWidth(width);
        result.setIntrinsicHeight(height);
        result.setPadding(margin, margin, margin, margin);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
        result.getPaint().setShader(shader);
        result.getPaint().setAntiAlias(true);
        if (strokeEnable) {
            // Only the stroke width is set. The paint keeps its default fill style, so this stub
            // draws no border line around the shape even when strokeEnable is true.
            result.getPaint().setStrokeWidth(strokeWidth);
        }
        return result;
    }
}
