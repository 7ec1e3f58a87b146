/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager. setViewPager registers
 * one page listener and builds one tab per adapter page inside an inner strip view. Page scrolls
 * then move the strip's indicator and scroll the row along with the current tab. Page selection
 * updates each tab's selected flag and the adapter's selected and unselected callbacks. The
 * styling setters pass straight to the strip. The tab view adapter must be set before
 * setViewPager, because tabs are made only when a pager is attached.
 */
package com.selberix.uikit.widget.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;

/**
 * A row of tabs, one per page of a ViewPager, with an indicator under the selected tab that slides
 * with the pages. A TabViewAdapter makes and styles the tab views; without one each tab is a plain
 * TextView with the page title.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /** Colours of the indicator and of the divider after a tab. */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /** Makes the view of each tab and is told when a tab is bound, selected, unselected or tapped again. */
    public abstract static class TabViewAdapter {
        /**
         * Called once per page from populateTabStrip, with the strip as root. The returned view is
         * added to the strip right after, so it must not already have a parent, and a null return
         * fails at setOnClickListener.
         */
        public abstract View createTabView(int position, ViewGroup root);

        /** Id of the TextView in the tab view that shows the page title; 0 when the tab sets it itself. */
        public int getTabTextViewId() {
            return 0;
        }

        /**
         * Called after the tab has its title, click listener and place in the strip, so its parent
         * is already set here.
         */
        public void onBindTab(int position, View tabView) {
        }

        /**
         * Called from selectTab for the new position only when the position changes, not again for
         * the same position.
         */
        public void onTabSelected(int position, View tabView) {
        }

        /**
         * Called for every other tab on each selection change, including tabs that were never
         * selected.
         */
        public void onTabUnselected(int position, View tabView) {
        }

        /**
         * Called from the tab's click when its page is already the pager's current item, before
         * setCurrentItem. Selection callbacks are not repeated, since selectTab returns when the
         * position is unchanged.
         */
        public void onTabReselected(int position, View tabView) {
        }
    }

    /**
     * Holds the tab views as its children, index i for page i, and receives the indicator and
     * colour settings.
     */
    private final TabStripView tabStrip;
    /**
     * Null until setViewPager is called; populateTabStrip and the click handlers read it.
     */
    private ViewPager viewPager;
    /**
     * Read only while tabs are built and selected, so changing it later does not affect existing
     * tabs until setViewPager runs again.
     */
    private TabViewAdapter tabViewAdapter;
    /**
     * -1 means no tab is selected yet, so the first selectTab call after building always runs,
     * even for page 0.
     */
    private int selectedPosition = -1;
    /**
     * A single instance, so setViewPager can remove the exact listener it added to the old pager.
     */
    private final PageListener pageListener = new PageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the row's full width when its tabs are narrower than the row.
        setFillViewport(true);
        tabStrip = new TabStripView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setBottomBorderColor(int color) {
        tabStrip.setBottomBorderColor(color);
    }

    public void setSelectedIndicatorHeight(float height) {
        tabStrip.setIndicatorHeight(height);
    }

    public void setSelectedIndicatorPadding(float padding) {
        tabStrip.setIndicatorInset(padding);
    }

    public void setCustomTabViewAdapter(TabViewAdapter adapter) {
        tabViewAdapter = adapter;
    }

    /**
     * Detaches from the previous pager, drops its tabs and the selection, then rebuilds. Passing
     * null leaves an empty row.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        tabStrip.removeAllViews();
        // Reset so that selectTab on the new pager is not skipped when its current item equals the
        // old selection.
        selectedPosition = -1;
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    /**
     * With no adapter on the pager, no tabs are made. Tabs are rebuilt only by setViewPager, not
     * when the adapter's count changes.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView = null;
            if (tabViewAdapter != null) {
                tabView = tabViewAdapter.createTabView(i, tabStrip);
                int textId = tabViewAdapter.getTabTextViewId();
                if (textId != 0) {
                    // If the id names a view that is not a TextView, the cast throws. If the id is
                    // missing, titleView is null and the title is left unset.
                    titleView = (TextView) tabView.findViewById(textId);
                }
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                // 16dp of padding on every side, converted to pixels for this screen.
                int padding = UiUtils.dpToPxRounded(getContext(), 16);
                titleView.setPadding(padding, padding, padding, padding);
                tabView = titleView;
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of the loop index, so each click listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reselect is reported only with a custom adapter; plain TextView tabs just
                    // set the same item again.
                    if (position == viewPager.getCurrentItem() && tabViewAdapter != null) {
                        tabViewAdapter.onTabReselected(position, v);
                    }
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
            if (tabViewAdapter != null) {
                tabViewAdapter.onBindTab(i, tabView);
            }
        }
        // Marks the pager's current page, which also places the indicator at offset 0.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Example: going from selectedPosition 1 to 3 with four tabs, tab 3 gets setSelected(true) and
     * onTabSelected, and tabs 0, 1 and 2 get setSelected(false) and onTabUnselected.
     */
    private void selectTab(int position) {
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        tabStrip.setScrollPosition(position, 0f);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setSelected(i == position);
            if (tabViewAdapter != null) {
                if (i == position) {
                    tabViewAdapter.onTabSelected(i, tabView);
                } else {
                    tabViewAdapter.onTabUnselected(i, tabView);
                }
            }
        }
    }

    /**
     * At offset 0 the tab is centred, and as the page scrolls the row moves by that fraction of
     * the tab's width. Example: left 300, width 100, row width 400. At offset 0 the scroll is 300
     * - 150 = 150, so the tab sits at 150 to 250 on screen; at offset 0.5 the scroll is 200.
     * HorizontalScrollView clamps values past either end.
     */
    private void scrollToTab(int position, float offset) {
        View tabView = tabStrip.getChildAt(position);
        // getChildAt gives null for a position with no tab, for example before any tabs are built.
        if (tabView != null) {
            int target = tabView.getLeft() + (int) (offset * tabView.getWidth());
            scrollTo(target - (getWidth() - tabView.getWidth()) / 2, 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Skips pages that have no tab view, so the strip and the scroll are never given a
            // missing index.
            if (position < tabStrip.getChildCount()) {
                tabStrip.setScrollPosition(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            // Re-centres the new tab at offset 0 once the page settles.
            scrollToTab(position, 0f);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
