package com.selberix.wegame.im.plugin.emoticon.widget;

import android.view.View;

/**
 * A pager adapter whose pages are grouped under tabs, for IconPageIndicator.
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    View getTabView(int index);

    int getIconCount();

    /**
     * The tab of a pager page.
     */
    int getPageForItem(int itemIndex);
}
