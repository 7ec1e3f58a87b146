/*
 * Rounds an image through the inherited round-shape feature and then, unless gravity is exactly
 * Gravity.CENTER, replaces the bitmap shader's local matrix. The new matrix scales the bitmap to
 * cover the host view and aligns the overflowing axis by gravity. The host must be set before
 * transform runs, because computeMatrix reads its width and height. The single matrix field is
 * reset and rebuilt on every call.
 */
package com.selberix.wegame.core.platformadapter.image.phenix;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;

import com.taobao.uikit.feature.features.RoundFeature;
import com.taobao.uikit.feature.view.BitmapShapeDrawable;

/**
 * 按gravity调整圆角形状中位图的位置。
 */
public class GravityDrawable extends RoundFeature {
    /**
     * Reused by every computeMatrix call; reset() clears the previous scale and translation before
     * the new values are set.
     */
    private final Matrix matrix = new Matrix();

    private int gravity;

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public Drawable transform(Drawable targetDrawable) {
        final Drawable drawable = super.transform(targetDrawable);

        // At exactly Gravity.CENTER the shader keeps whatever matrix the superclass gave it. Any
        // other value, including a vertical-only or horizontal-only gravity, goes through
        // computeMatrix.
        if (gravity != Gravity.CENTER) {
            // The bitmap comes from the untransformed input drawable, not from the shape drawable
            // returned by the superclass.
            final Bitmap bitmap = extractBitmap(targetDrawable);
            // The shader matrix changes only when a bitmap can be extracted, getHost() is non-null
            // (computeMatrix reads its size), and the result is a ShapeDrawable painted with a
            // BitmapShader.
            if (bitmap != null && getHost() != null) {
                if (drawable instanceof ShapeDrawable) {
                    final Paint paint = ((ShapeDrawable) drawable).getPaint();
                    if (paint != null && paint.getShader() instanceof BitmapShader) {
                        final BitmapShader bitmapShader = (BitmapShader) paint.getShader();

                        bitmapShader.setLocalMatrix(computeMatrix(bitmap));
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Builds a cover-fit matrix: one axis fills the view exactly and the other overflows, and
     * gravity picks which part of the overflow stays visible.
     */
    private Matrix computeMatrix(Bitmap bitmap) {
        float dx = 0.0f, dy = 0.0f, scale = 1.0f;

        final int hGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        final int vGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

        final int viewWidth = getHost().getWidth();
        final int viewHeight = getHost().getHeight();
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // Cross-multiplied aspect test, true when the bitmap is relatively wider than the view.
        // Example: a 200x100 bitmap in a 100x100 view gives 20000 > 10000, so scale = 100/100 =
        // 1.0. The scaled width is 200, so centering gives dx = (100 - 200) * 0.5 = -50, RIGHT
        // gives -100 and LEFT gives 0.
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            scale = viewHeight / (float) bitmapHeight;

            switch (hGravity) {
                // Any horizontal value not listed falls through to centering. This includes 0,
                // which is what a gravity such as Gravity.TOP leaves in the horizontal bits.
                default:
                case Gravity.CENTER_HORIZONTAL:
                    dx = (viewWidth - bitmapWidth * scale) * 0.5f;
                    break;

                case Gravity.END:
                case Gravity.RIGHT:
                    dx = viewWidth - bitmapWidth * scale;
                    break;

                case Gravity.START:
                case Gravity.LEFT:
                    dx = 0.0f;
                    break;
            }
        } else {
            // The bitmap is relatively taller, or the aspect ratios are equal. Width fills the
            // view, and vertical gravity places the overflow; an equal ratio yields dy = 0 in
            // every case.
            scale = viewWidth / (float) bitmapWidth;

            switch (vGravity) {
                default:
                case Gravity.CENTER_VERTICAL:
                    dy = (viewHeight - bitmapHeight * scale) * 0.5f;
                    break;

                case Gravity.BOTTOM:
                    dy = viewHeight - bitmapHeight * scale;
                    break;

                case Gravity.TOP:
                    dy = 0.0f;
                    break;
            }
        }

        matrix.reset();
        matrix.setScale(scale, scale);
        // Translation is applied after scaling, so dx and dy are in view pixels. Half a pixel is
        // added to both offsets.
        matrix.postTranslate(dx + 0.5f, dy + 0.5f);

        return matrix;
    }

    /**
     * Returns null for any drawable that is neither kind, and transform then leaves the shader
     * unchanged.
     */
    private Bitmap extractBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof BitmapShapeDrawable) {
            return ((BitmapShapeDrawable) drawable).getBitmap();
        } else {
            return null;
        }
    }
}
