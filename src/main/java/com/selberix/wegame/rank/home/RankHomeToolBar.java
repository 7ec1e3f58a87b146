/*
 * Builds a sub toolbar holding a sliding two-tab strip. After the base initViews runs, the tab
 * layout is set up with a custom adapter that inflates each tab, remembers the text views of tabs
 * 0 and 1, and restyles tabs when their selection changes. setTabLayoutColor then recolors the
 * indicator and both remembered text views. It must run only after both tabs have been created,
 * because firstTabText and secondTabText stay null until createTabView has run for positions 0 and
 * 1.
 */
package com.selberix.wegame.rank.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.wegame.rank.R;

public class RankHomeToolBar extends SubToolBar {

    private SlidingTabLayout tabLayout;

    /**
     * Assigned when createTabView builds position 0; null before then.
     */
    private TextView firstTabText;

    /**
     * Assigned when createTabView builds position 1; null before then.
     */
    private TextView secondTabText;

    public RankHomeToolBar(Context context) {
        super(context);
    }

    public RankHomeToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankHomeToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RankHomeToolBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_rank_home_toolbar;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        // 初始化TabLayout
        initTabLayout();
    }

    protected void initTabLayout() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.toolbar_tab_layout);
        // Transparent borders and dividers leave the selected indicator as the only line drawn.
        tabLayout.setBottomBorderColor(Color.TRANSPARENT);
        tabLayout.setDividerColors(Color.TRANSPARENT);
        // Both values are given in dp and converted to pixels for the current screen density: a
        // 3dp tall indicator inset by 32dp padding.
        tabLayout.setSelectedIndicatorHeight(UiUtils.dpToPx(getContext(), 3.0F));
        tabLayout.setSelectedIndicatorPadding(UiUtils.dpToPx(getContext(), 32.0F));
        tabLayout.setCustomTabViewAdapter(new SlidingTabLayout.TabViewAdapter() {
            @Override
            public View createTabView(int position, ViewGroup container) {
                // The tab is inflated with the tab layout as parent for its layout params but not
                // attached; it is returned for the caller to add.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_rank_tab, tabLayout, false);
                TextView tabTextView = (TextView) view.findViewById(R.id.tab_text_view);
                // Only the first two tabs are remembered; any later position is inflated but never
                // recolored by setTabLayoutColor.
                if (position == 0) {
                    firstTabText = tabTextView;
                } else if (position == 1) {
                    secondTabText = tabTextView;
                }
                return view;
            }

            @Override
            public int getTabTextViewId() {
                // Tells the tab layout which child of each tab view holds the title text.
                return R.id.tab_text_view;
            }

            @Override
            public void onBindTab(int position, View tabView) {

            }

            @Override
            public void onTabSelected(int position, View tabView) {
                TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_text_view);
                // Selection is set before reading the text color, so getCurrentTextColor returns
                // the selected-state color. The indicator therefore takes the color that
                // setTabLayoutColor applied.
                tabTextView.setSelected(true);
                tabTextView.setTypeface(Typeface.DEFAULT_BOLD);
                tabLayout.setSelectedIndicatorColors(tabTextView.getCurrentTextColor());
            }

            @Override
            public void onTabUnselected(int position, View tabView) {
                TextView tabTextView = (TextView) tabView.findViewById(R.id.tab_text_view);
                tabTextView.setSelected(false);
                tabTextView.setTypeface(Typeface.DEFAULT);
            }
        });
    }

    public void setTabLayoutColor(int color) {
        tabLayout.setSelectedIndicatorColors(color);
        // The first row matches selected views; the negated attribute in the second row matches
        // views that are not selected.
        int[][] states = new int[][] {
                new int[] {android.R.attr.state_selected},
                new int[] {-android.R.attr.state_selected},
        };
        // Unselected text keeps the same RGB at alpha 153 of 255, about 60% opacity; e.g. opaque
        // red 0xFFFF0000 becomes 0x99FF0000.
        int[] colors = {
                color, Color.argb(153, Color.red(color), Color.green(color), Color.blue(color))
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        firstTabText.setTextColor(colorStateList);
        secondTabText.setTextColor(colorStateList);
    }

    public SlidingTabLayout getTabLayout() {
        return tabLayout;
    }
}
