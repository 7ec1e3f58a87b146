package cn.elravo.svg;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;

/**
 * One drawable's hold on an element: the element is shared by every drawable of its id, the
 * colour table is this holder's own copy, put in place only while the element draws.
 */
public class ElementHolder {
    private final int id;
    private final Element element;
    private final int[] originalColors;
    int[] colors;

    public ElementHolder(int id, Element element) {
        this.id = id;
        this.element = element;
        element.ensureInit();
        int[] table = element.getColors();
        originalColors = table != null ? table.clone() : new int[0];
        colors = originalColors.clone();
    }

    private ElementHolder(ElementHolder source) {
        id = source.id;
        element = source.element;
        originalColors = source.originalColors;
        colors = source.colors.clone();
    }

    public int getWidth() {
        return element.getWidth();
    }

    public int getHeight() {
        return element.getHeight();
    }

    public int getType() {
        return element.getType();
    }

    public boolean getPadding(Rect out) {
        return element.getPadding(out);
    }

    /** Draws the element on a canvas scaled by scaleX, scaleY; bounds is the viewport. */
    public void render(Canvas canvas, Looper looper, Rect bounds, float scaleX, float scaleY) {
        synchronized (element) {
            int[] shared = element.getColors();
            element.setColors(colors);
            element.setRenderScale(scaleX, scaleY);
            int count = canvas.save();
            canvas.scale(scaleX, scaleY);
            try {
                element.renderTo(canvas, looper, bounds);
            } finally {
                canvas.restoreToCount(count);
                element.setColors(shared);
            }
        }
    }

    void resetColors() {
        colors = originalColors.clone();
    }

    ElementHolder copy() {
        return new ElementHolder(this);
    }
}
