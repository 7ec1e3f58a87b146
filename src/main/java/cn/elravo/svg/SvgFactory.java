package cn.elravo.svg;

import android.graphics.drawable.Drawable;

/**
 * The drawable of an SVG resource id, or null.
 */
public class SvgFactory {
    public static Drawable getDrawable(int id) {
        return SvgResources.getSvgDrawable(id);
    }
}
