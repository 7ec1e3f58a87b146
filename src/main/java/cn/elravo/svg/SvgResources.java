package cn.elravo.svg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks an SVG resource id up in the app's factory, then in the modules' sources, and wraps the
 * element in a drawable of its own colours.
 */
public class SvgResources {

    public static Element getElement(int id) {
        ElementSource factory = SvgFactoryRegistry.getFactory();
        Element element = factory != null ? factory.getElement(id) : null;
        return element != null ? element : SvgSourceRegistry.find(id);
    }

    /** null for an id no source knows. */
    public static SvgDrawable getSvgDrawable(int id) {
        Element element = getElement(id);
        return element != null ? new SvgDrawable(new ElementHolder(id, element)) : null;
    }

    public static SvgDrawable getDrawable(int id) {
        return getSvgDrawable(id);
    }

    /** An id no source knows is loaded as a plain resource; null when it is none. */
    public static Drawable getDrawable(Context context, int id) {
        Drawable drawable = getSvgDrawable(id);
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(id);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return drawable;
    }
}
