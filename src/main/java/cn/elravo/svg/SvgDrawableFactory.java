package cn.elravo.svg;

import android.graphics.drawable.Drawable;

import com.selberix.uikit.base.DrawableHelper;

/**
 * SVG drawables by resource id, alone or as the states of one StateListDrawable.
 */
public class SvgDrawableFactory {
    public static SvgDrawable create(int id) {
        return SvgResources.getSvgDrawable(id);
    }

    public static Drawable createStateListDrawable(int normal, int pressed, int pressedSelected, int checked, int disabled) {
        return DrawableHelper.createStateDrawable(create(normal), create(pressed), create(pressedSelected),
                create(checked), create(disabled));
    }
}
