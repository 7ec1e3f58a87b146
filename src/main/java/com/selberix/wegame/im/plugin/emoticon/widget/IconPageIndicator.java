/*
 * Keeps a horizontally scrolling row of tab views in step with a ViewPager whose adapter
 * implements IconPagerAdapter. setViewPager rebuilds the row from the adapter's tab views and
 * registers the indicator as a page-change listener. From then on each selected page is mapped to
 * its tab through getPageForItem, and only that tab is marked selected. Pager events then go on to
 * the one listener set through setOnPageChangeListener, and tab clicks go to the
 * OnIconClickListener with the tab's index. setViewPager must run before setCurrentItem or any
 * page event, since both read the stored pager.
 */
package com.selberix.wegame.im.plugin.emoticon.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The tab strip under a ViewPager whose adapter is an IconPagerAdapter: one tab view per group of
 * pages, the tab of the current page selected; a tab click is handed to the OnIconClickListener.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnIconClickListener {
        void onIconClick(View view, int position);
    }

    /**
     * Horizontal LinearLayout (its default orientation) holding the tab views in adapter order;
     * child i is tab i, which selectTab relies on.
     */
    private final LinearLayout tabs;

    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private OnIconClickListener itemClickListener;

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        tabs.removeAllViews();
        // The pager must already have its adapter, and that adapter must implement
        // IconPagerAdapter, or this cast fails.
        IconPagerAdapter adapter = (IconPagerAdapter) pager.getAdapter();
        for (int i = 0; i < adapter.getIconCount(); i++) {
            // Captured copy of the loop index, so a click reports the tab's index, not a page
            // index.
            final int index = i;
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onIconClick(view, index);
                    }
                }
            });
            tabs.addView(tab);
        }
        // Marks the tab of the page already shown, since no page-selected event arrives for it.
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnItemClickListener(OnIconClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Shows the pager page and selects its tab.
     */
    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        // Selects the tab directly as well as through onPageSelected, so the tab follows the item
        // even when the pager reports no new selection.
        selectTab(item);
    }

    private void selectTab(int item) {
        // Maps a page to its tab: if the adapter puts pages 0-2 under tab 0 and pages 3-4 under
        // tab 1, page 3 gives tab 1 and only child 1 is selected. A result outside the row selects
        // no tab.
        int tab = ((IconPagerAdapter) viewPager.getAdapter()).getPageForItem(item);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == tab);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is updated before the outside listener hears of the page.
        selectTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
