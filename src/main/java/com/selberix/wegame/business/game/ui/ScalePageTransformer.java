/*
 * Sets each ViewPager page's scale from its position. Pages between 0.3 and 0.5 are enlarged to 2
 * minus their distance from 0.75, and all other pages keep scale 1.
 */
package com.selberix.wegame.business.game.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    private ViewAction listener;
    float maxScale = 7f / 4f;
    private static final float focusPoint = 3f / 4f;

    public ScalePageTransformer(final ViewAction listener) {
        this.listener = listener;
    }

    @Override
    public void transformPage(final View view, final float position) {
        if (position <= 0) {
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 0.5f && position >= 0.3f) {
            // Example: position 0.5 gives 2 − 0.25 = 1.75 and position 0.3 gives 2 − 0.45 = 1.55,
            // so the scale jumps from 1 to 1.55 on entering the range.
            view.setScaleX(1 - Math.abs(position - focusPoint) + 1);
            view.setScaleY(1 - Math.abs(position - focusPoint) + 1);
        } else {
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }

}
