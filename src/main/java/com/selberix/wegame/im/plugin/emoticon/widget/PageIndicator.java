/*
 * Draws one round dot per page in a centred row, the current page's dot dark grey and the others
 * light grey; setItemCount rebuilds the dots and setCurrentItem recolours them.
 */
package com.selberix.wegame.im.plugin.emoticon.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current one dark.
 */
public class PageIndicator extends LinearLayout {

    /**
     * Last page passed to setCurrentItem, reapplied when the dots are rebuilt; if it is past the
     * new count, no dot is dark.
     */
    private int current;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setItemCount(int count) {
        removeAllViews();
        // 6 dp in pixels, e.g. 12 px at density 2; the half-size margins on each side leave 6 dp
        // between neighbouring dots.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrentItem(current);
    }

    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own oval drawable, so recolouring one never changes another.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == item ? 0xFF666666 : 0xFFCCCCCC);
            getChildAt(i).setBackground(dot);
        }
    }
}
