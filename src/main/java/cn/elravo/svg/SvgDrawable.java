/*
 * A Drawable over an ElementHolder. draw moves the origin to the bounds, picks a scale and lets
 * the holder render with its own colour table swapped in. The colour setters write into that table
 * and invalidate the drawable. Alpha and the colour filter are applied through an offscreen layer,
 * and only when one of them is in effect. The intrinsic size and the padding are the element's
 * design units times deviceScale.
 */
package cn.elravo.svg;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;

/**
 * Draws an SVG element into its bounds: a plain element is stretched to them, a stretchable one
 * (type 3) keeps the device scale and lays its outline out on them. Each layer can be recoloured.
 */
public class SvgDrawable extends Drawable {
    protected ElementHolder svg;
    protected int alpha = 255;
    protected ColorFilter colorFilter;
    /**
     * Read once when the drawable is created; copy carries it over instead of reading it again.
     */
    protected float deviceScale = SvgEnvironment.getDeviceScale();

    public SvgDrawable(ElementHolder svg) {
        this.svg = svg;
    }

    public void setLayerColor(int layer, int color) {
        // An out-of-range layer is ignored and no invalidate happens.
        if (layer >= 0 && layer < svg.colors.length) {
            svg.colors[layer] = color;
            invalidateSelf();
        }
    }

    /** Every layer gets color. */
    public void setColor(int color) {
        java.util.Arrays.fill(svg.colors, color);
        invalidateSelf();
    }

    /** Back to the element's own colours. */
    public void reset() {
        svg.resetColors();
        invalidateSelf();
    }

    /** A drawable of the same element whose colours change apart from this one's. */
    public SvgDrawable copy() {
        // The holder copy clones the colour table but shares the element. Alpha, colour filter,
        // scale and bounds are copied too, but the Drawable callback is not.
        SvgDrawable copy = new SvgDrawable(svg.copy());
        copy.deviceScale = deviceScale;
        copy.alpha = alpha;
        copy.colorFilter = colorFilter;
        copy.setBounds(getBounds());
        return copy;
    }

    public boolean hasMultipleLayers() {
        return svg.colors.length > 1;
    }

    public void setDeviceScale(float deviceScale) {
        this.deviceScale = deviceScale;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // An empty bounds or zero design size is skipped, which also keeps the divisions below
        // from dividing by zero.
        if (svg == null || bounds.isEmpty() || svg.getWidth() <= 0 || svg.getHeight() <= 0) {
            return;
        }
        int count;
        // An offscreen layer is needed only to composite alpha or a filter; otherwise a plain save
        // is enough.
        if (alpha < 255 || colorFilter != null) {
            Paint layerPaint = new Paint();
            layerPaint.setAlpha(alpha);
            layerPaint.setColorFilter(colorFilter);
            count = canvas.saveLayer(bounds.left, bounds.top, bounds.right, bounds.bottom, layerPaint);
        } else {
            count = canvas.save();
        }
        // The origin is moved to the bounds corner so the element draws from 0,0.
        canvas.translate(bounds.left, bounds.top);
        float scaleX = deviceScale, scaleY = deviceScale;
        if (svg.getType() != 3) {
            // A 24×24 element in 48×96 bounds gets scaleX 2 and scaleY 4 and is stretched
            // unevenly. A type 3 element keeps deviceScale on both axes.
            scaleX = bounds.width() / (float) svg.getWidth();
            scaleY = bounds.height() / (float) svg.getHeight();
        }
        // The full bounds are passed on, so a stretchable element can size its outline from them
        // through scaleBounds.
        svg.render(canvas, Looper.myLooper(), bounds, scaleX, scaleY);
        // A single restore undoes the translate and, when one was made, the layer.
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the alpha or layer colours.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // A 24-unit width at deviceScale 2.75 gives 66 pixels.
        return Math.round(svg.getWidth() * deviceScale);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(svg.getHeight() * deviceScale);
    }

    @Override
    public boolean getPadding(Rect padding) {
        if (!svg.getPadding(padding)) {
            return super.getPadding(padding);
        }
        // Padding comes in design units and is scaled and rounded: 3 × 2.75 = 8.25 becomes 8.
        padding.set(Math.round(padding.left * deviceScale), Math.round(padding.top * deviceScale),
                Math.round(padding.right * deviceScale), Math.round(padding.bottom * deviceScale));
        return true;
    }
}
