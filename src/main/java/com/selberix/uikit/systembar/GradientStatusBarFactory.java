/*
 * Builds rectangle drawables filled with a linear gradient of one color, whose alpha rises along a
 * cubic curve toward the edge named by the gravity. Results are kept in a static LRU cache of ten
 * entries. The cache key is a hash of color, step count and gravity, so repeated calls with the
 * same arguments return the same Drawable instance.
 */
package com.selberix.uikit.systembar;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;
import android.view.Gravity;

public class GradientStatusBarFactory {

    private static final LruCache<Integer, Drawable> drawableCache = new LruCache<Integer, Drawable>(10);

    private GradientStatusBarFactory(){
    }

    public static Drawable createGradientDrawable(final int color, final int steps, final int gravity) {
        final int hashcode = ((color * 31 + steps) * 31 + gravity);
        Drawable drawable = drawableCache.get(hashcode);
        if(drawable == null){

            // Fewer than two steps still give two stops, because getAlpha divides by steps - 1.
            final int stopCount = Math.max(steps, 2);
            final PaintDrawable gradientDrawable = new PaintDrawable();
            gradientDrawable.setShape(new RectShape());

            final int[] colors = new int[stopCount];
            final int red = Color.red(color);
            final int green = Color.green(color);
            final int blue = Color.blue(color);
            final int alpha = Color.alpha(color);
            for (int i = 0; i < stopCount; i++) {
                // Example with color 0x80000000 and 8 steps: the base alpha is 128. Stop 0 gets 0,
                // stop 7 gets 128, and stop 4 gets (4/7)^3 ≈ 0.187 of 128, which truncates to 23.
                int stopAlpha = (int) (alpha * getAlpha(i, stopCount));
                colors[i] = Color.argb(stopAlpha, red, green, blue);
            }

            float startXFactor = 0;
            float endXFactor = 0;
            float startYFactor = 0;
            float endYFactor = 0;
            // The fully opaque end sits on the named edge. LEFT and TOP put factor 1 on the start
            // side, where colors[0] is transparent, so the gradient runs back toward x or y = 0.
            // RIGHT and BOTTOM put factor 1 on the end side.
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    startXFactor = 1;
                    break;
                case Gravity.RIGHT:
                    endXFactor = 1;
                    break;
            }
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    startYFactor = 1;
                    break;
                case Gravity.BOTTOM:
                    endYFactor = 1;
                    break;
            }

            // Final copies so the anonymous shader factory can capture them.
            final float startXFactor0 = startXFactor;
            final float endXFactor0 = endXFactor;
            final float startYFactor0 = startYFactor;
            final float endYFactor0 = endYFactor;
            // The shader is rebuilt from the drawable's current size on every resize, so one
            // cached drawable can fill any bounds.
            gradientDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    return new LinearGradient(startXFactor0 * width, startYFactor0 * height,
                            endXFactor0 * width, endYFactor0 * height,
                            colors, null, Shader.TileMode.CLAMP
                    );
                }
            });
            drawable = gradientDrawable;
            drawableCache.put(hashcode, drawable);
        }
        return drawable;
    }

    /**
     * @param index [0, steps)
     * @param steps [2, +∞)
     * @return [0, 1]
     */
    private static float getAlpha(int index, int steps) {
        // 三次方曲线
        final float position = index * 1.0f / (steps - 1);
        // position runs from 0 at index 0 to 1 at the last index, so cubing it keeps early stops
        // nearly transparent; for example, index 1 of 8 gives (1/7)^3 ≈ 0.003.
        float alpha = (float) Math.pow(position, 3.0f);
        // Keeps the result within [0, 1] as documented.
        alpha = Math.min(alpha, 1.0f);
        alpha = Math.max(alpha, 0f);
        return alpha;
    }

}
