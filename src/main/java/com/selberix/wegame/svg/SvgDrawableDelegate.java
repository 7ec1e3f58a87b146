/*
 * Lets DrawableHelper load, tint, copy and classify SVG drawables through its delegate hook. Each
 * colouring method acts only when the drawable is an SvgDrawable and layerType is zero or more;
 * otherwise the drawable is left untouched. mutateDrawable and getLayerType treat anything other
 * than an SvgDrawable as having no SVG support.
 */
package com.selberix.wegame.svg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.SvgResources;

import com.selberix.uikit.base.DrawableHelper;

public class SvgDrawableDelegate implements DrawableHelper.DrawableDelegate {

    @Override
    public Drawable loadDrawable(Context context, int drawableId) {
        return SvgResources.getDrawable(context, drawableId);
    }

    @Override
    public Drawable loadTintedDrawable(Context context, int drawableId, int layerType, @ColorInt int color) {
        // Unlike loadDrawable, this asks SvgResources for an SvgDrawable directly and does not use
        // the Context. With a negative layerType the drawable is returned without colour, and a
        // null lookup is returned as null.
        SvgDrawable drawable = SvgResources.getSvgDrawable(drawableId);
        if (drawable != null && layerType > -1) {
            drawable.setLayerColor(layerType, color);
        }
        return drawable;
    }

    @Override
    public void applyLayer(Drawable drawable, int layerType, @ColorInt int color) {
        if (drawable instanceof SvgDrawable && layerType > -1) {
            SvgDrawable svgDrawable = (SvgDrawable) drawable;
            // applyLayer calls reset before setting the colour, and applyColor does not.
            // invalidateSelf then asks the drawable to redraw with the new colour.
            svgDrawable.reset();
            svgDrawable.setLayerColor(layerType, color);
            svgDrawable.invalidateSelf();
        }
    }

    @Override
    public void applyColor(Drawable drawable, int layerType, @ColorInt int color) {
        if (drawable instanceof SvgDrawable && layerType > -1) {
            SvgDrawable svgDrawable = (SvgDrawable) drawable;
            svgDrawable.setLayerColor(layerType, color);
            svgDrawable.invalidateSelf();
        }
    }

    @Override
    public Drawable mutateDrawable(Drawable sourceDrawable) {
        if (sourceDrawable instanceof SvgDrawable) {
            SvgDrawable svgDrawable = (SvgDrawable) sourceDrawable;
            return svgDrawable.copy();
        }
        // A drawable that is not an SvgDrawable gives null instead of a copy, so callers must
        // handle a null result.
        return null;
    }

    // 2: multi-layer SVG, 1: single-layer SVG, 0: not an SVG drawable
    @Override
    public int getLayerType(Drawable sourceDrawable) {
        if (sourceDrawable instanceof SvgDrawable) {
            SvgDrawable svgDrawable = (SvgDrawable) sourceDrawable;
            if (svgDrawable.hasMultipleLayers()) {
                return 2;
            } else {
                return 1;
            }
        }
        return 0;
    }
}
