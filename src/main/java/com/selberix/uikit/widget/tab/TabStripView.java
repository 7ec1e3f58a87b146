/*
 * Draws a tab row's selection indicator, bottom border and the vertical dividers between child
 * tabs, on top of the horizontal LinearLayout that holds the tab views. The owner reports
 * scrolling through setScrollPosition, and onDraw slides the indicator between the selected tab
 * and the next one, blending their colours. Colours come from a custom TabColorizer when one is
 * set. Otherwise they come from the built-in array colorizer, and setting arrays through this
 * class clears the custom one. Default border and divider colours are the theme foreground colour
 * with a reduced alpha.
 */
package com.selberix.uikit.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.selberix.uikit.tool.UiUtils;

/**
 * Tab strip that draws the sliding indicator, the bottom border and the dividers between tabs.
 */
class TabStripView extends LinearLayout {

    /**
     * Border thickness in dp, converted to whole pixels in the constructor; at density 3 it gives
     * 6 px.
     */
    private static final int DEFAULT_BORDER_WIDTH_DP = 2;

    private static final int DEFAULT_SELECTED_COLOR = 0xff33b5e5;

    private static final int DEFAULT_DIVIDER_WIDTH = 1;

    private static final float DEFAULT_DIVIDER_HEIGHT_RATIO = 0.5f;

    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 8;

    /**
     * Alpha passed to Color.argb for the default border colour; as a positive byte it widens to 38
     * of 255.
     */
    private static final byte PRIMARY_ALPHA = (byte) 0x26;

    /**
     * Alpha for the default divider colour; it widens to 32 of 255.
     */
    private static final byte SECONDARY_ALPHA = (byte) 0x20;

    /**
     * Pixels trimmed from both the left and right ends of the indicator.
     */
    private float indicatorInset;

    private int borderColor;

    /**
     * Index of the child the indicator starts from. onDraw calls getChildAt with it, so it must be
     * a valid child index whenever children exist.
     */
    private int selectedPosition;

    /**
     * When non-null, it overrides defaultColorizer for both the indicator and the divider colours.
     */
    private SlidingTabLayout.TabColorizer customColorizer;

    private final ArrayTabColorizer defaultColorizer;

    private final int bottomBorderThickness;

    private final Paint bottomBorderPaint;

    private final Paint indicatorPaint;

    private final Paint dividerPaint;

    private final float dividerHeightRatio;

    /**
     * Fraction from 0 to 1 of the way from selectedPosition toward the next tab.
     */
    private float positionOffset;

    /**
     * Float, but the constructor's dp default is truncated to whole pixels first.
     */
    private float indicatorHeight;


    TabStripView(Context context) {
        this(context, null);
    }

    TabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; this enables it so the strip is drawn.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue,
                true);
        // data is used directly as a packed colour, so the theme's colorForeground is expected to
        // resolve to a colour value.
        final int themeForegroundColor = outValue.data;

        this.borderColor = colorWithAlpha(themeForegroundColor, PRIMARY_ALPHA);

        defaultColorizer = new ArrayTabColorizer();
        defaultColorizer.setIndicatorColors(DEFAULT_SELECTED_COLOR);
        defaultColorizer.setDividerColors(colorWithAlpha(themeForegroundColor, SECONDARY_ALPHA));

        bottomBorderThickness = (int) (DEFAULT_BORDER_WIDTH_DP * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(borderColor);

        indicatorHeight = (int) (DEFAULT_INDICATOR_HEIGHT_DP * density);
        indicatorPaint = new Paint();

        dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT_RATIO;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (DEFAULT_DIVIDER_WIDTH * density));
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        customColorizer = tabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        customColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * This setter and the two below do not call invalidate, so the change shows only on the next
     * redraw.
     */
    void setBottomBorderColor(int color) {
        bottomBorderPaint.setColor(color);
    }

    void setIndicatorHeight(float indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    void setIndicatorInset(float indicatorInset) {
        this.indicatorInset = indicatorInset;
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        // Clamps the ratio to 0..1 before scaling; with height 48 and ratio 0.5 the divider is 24
        // px.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);

        /**
         * indicator and divider colors
         */
        final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer : defaultColorizer;

        // Locate the selected tab
        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();

            int color = tabColorizer.getIndicatorColor(selectedPosition);

            /**
             * when switch tab, show gradient color
             */
            if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next colour gets weight positionOffset; at 0.25 the colour is 25% next
                    // tab and 75% current tab.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges; current left 0, next left 100 and offset 0.25
                // give left 25.
                left = (int) (positionOffset * nextTitle.getLeft() +
                        (1.0f - positionOffset) * left);
                right = (int) (positionOffset * nextTitle.getRight() +
                        (1.0f - positionOffset) * right);
            }

            indicatorPaint.setColor(color);

            // The indicator sits flush with the bottom edge and is indicatorHeight tall, with 1.5
            // dp corner radii. It is drawn before the border, so the border paints over its lower
            // part.
            canvas.drawRoundRect(new RectF(left + indicatorInset, height - indicatorHeight, right - indicatorInset, height), UiUtils.dpToPx(getContext(), 1.5f),
                    UiUtils.dpToPx(getContext(), 1.5f), indicatorPaint);
        }

        // Draw the bottom border
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the tabs
        int separatorTop = (height - dividerHeightPx) / 2;
        // Dividers go only between neighbours, at each child's right edge except the last,
        // vertically centred; height 48 and divider height 24 give a line from 12 to 36.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    //color alpha
    private static int colorWithAlpha(int baseColor, byte alpha) {
        // Keeps the RGB of baseColor and replaces its alpha.
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    /**
     * Mixes each RGB channel as color1 * ratio + color2 * (1 - ratio), truncated to int; the
     * result is always fully opaque, because alpha is not blended.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Default colorizer
     */
    private static class ArrayTabColorizer implements SlidingTabLayout.TabColorizer {
        /**
         * Each getter picks an entry by position modulo length, so colours repeat; with two
         * colours, position 3 uses index 1. An empty array makes the modulo divide by zero.
         */
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        final public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        final public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
