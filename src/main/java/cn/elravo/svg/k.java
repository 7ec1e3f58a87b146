package cn.elravo.svg;

import android.graphics.drawable.Drawable;

/**
 * SvgDrawableFactory.createStateListDrawable under its one-letter name.
 */
public class k {
    public static Drawable a(int normal, int pressed, int pressedSelected, int checked, int disabled) {
        return SvgDrawableFactory.createStateListDrawable(normal, pressed, pressedSelected, checked, disabled);
    }
}
