/*
 * Hosts two ranking pages under a sliding tab bar on the game detail screen. Position 0 builds a
 * GameRankFragment with rank type 2 and position 1 one with type 3, each on a copy of this page's
 * arguments plus its own stat record. onViewCreated reads gameId and fightType, styles the tab bar
 * and binds it to the pager. onShow and onHide add or remove the season review entry and show or
 * hide the tab bar.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.pojo.AcLogInfo;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.wegame.R;
import com.selberix.wegame.business.playstation.BasePage;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.game.GameController;
import com.selberix.wegame.core.pagerouting.Navigation;

public class GameRankTabsFragment extends GameDetailPagerBase {

    private SlidingTabLayout tabLayout;

    private int gameId;
    private int fightType;

    private GameController gameInfo;
    private BasePage parentFragment;

    public GameRankTabsFragment(Activity activity, BasePage fragment, Bundle bundle, GameController gameInfo) {
        super(activity, bundle);
        this.gameInfo = gameInfo;
        this.parentFragment = fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_rank_tabs;
    }

    @Override
    public void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        Bundle bundle = getBundleArguments();
        gameId = BundleExtras.getInt(bundle, "gameId");
        fightType = BundleExtras.getInt(bundle, "fightType");

        tabLayout = getTabLayout();

        tabLayout.setSelectedIndicatorColors(getContext().getResources().getColor(R.color.c_t_reverse));
        // Color 0 is fully transparent, which removes the bottom border and dividers; the
        // indicator is 3 dp tall and inset by 32 dp.
        tabLayout.setBottomBorderColor(0);
        tabLayout.setDividerColors(0);
        tabLayout.setSelectedIndicatorHeight(UiUtils.dpToPx(getContext(), 3.0F));
        tabLayout.setSelectedIndicatorPadding(UiUtils.dpToPx(getContext(), 32.0F));
        tabLayout.setCustomTabViewAdapter(new SlidingTabLayout.TabViewAdapter() {
            @Override
            public View createTabView(int position, ViewGroup root) {
                // The tab is inflated without attaching to the root, so the tab view itself is
                // returned for the tab layout to place. The color selector lets the text follow
                // the selected state.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_rank_tab, tabLayout, false);
                TextView nameView = (TextView) view.findViewById(R.id.tab_text_view);
                nameView.setTextColor(getContext().getResources().getColorStateList(R.color.game_detail_tab_text_color_selector));
                return view;
            }

            @Override
            public int getTabTextViewId() {
                return R.id.tab_text_view;
            }

            @Override
            public void onTabSelected(int position, View view) {
                // Selection bolds the text and repaints the indicator in the tab's current text
                // color, so the indicator matches the selector's selected color; unselecting
                // restores normal weight.
                TextView textView = (TextView) view.findViewById(R.id.tab_text_view);
                textView.setSelected(true);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                tabLayout.setSelectedIndicatorColors(textView.getCurrentTextColor());
            }

            @Override
            public void onTabUnselected(int position, View view) {
                TextView textView = (TextView) view.findViewById(R.id.tab_text_view);
                textView.setSelected(false);
                textView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(int position, View view) {

            }
        });
        tabLayout.setViewPager(getViewPager().getViewPager());
    }

    @Override
    protected int getPageCount() {
        // Must match the cases in createPage and getPageTitle; positions outside 0 and 1 get an
        // empty title and a null page.
        return 2;
    }

    @Override
    protected CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = "单机榜";
                break;

            case 1:
                title = "历史总榜";
                break;

        }
        return title;
    }

    @Override
    protected BasePage createPage(int position) {
        BasePage page = null;
        GameController gameInfo = this.gameInfo;
        Bundle bundle = getBundleArguments();
        // Each page works on a copy, so its type and extraStat don't change this page's own
        // arguments, e.g. type 2 on page 0 never leaks into page 1.
        Bundle newBundle = new Bundle(bundle);

        int gameId = BundleExtras.getInt(bundle, "gameId");

        switch (position) {
            case 0:
                // 单机赛季榜
                newBundle.putParcelable("extraStat", new AcLogInfo()
                        .setAction("season_rank")
                        .putParam("wegameid", gameId)
                );
                newBundle.putInt("type", 2);
                page = new GameRankFragment(getGameActivity(), parentFragment, newBundle, gameInfo);
                break;

            case 1:
                // 单机历史总榜
                newBundle.putParcelable("extraStat", new AcLogInfo()
                        .setAction("season_total_rank")
                        .putParam("wegameid", gameId)
                );
                newBundle.putInt("type", 3);
                page = new GameRankFragment(getGameActivity(), parentFragment, newBundle, gameInfo);
                break;

        }

        return page;
    }

    @Override
    public void onShow() {
        super.onShow();
        // 显示历史排名
        setRightText(getContext().getString(R.string.season_review), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History type comes from the fightType read in onViewCreated: 0 opens type 2,
                // anything else opens type 1.
                int type = (fightType == 0) ? 2 : 1;
                Navigation.startPage("com.selberix.wegame.rank.history.RankHistoryFragment",
                        new BundleBuilder().put("gameId", gameId).put("type", type).build());
            }
        });
        tabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHide() {
        super.onHide();
        // 隐藏历史排名
        setRightIcon((Drawable) null, null);
        // INVISIBLE hides the tab bar but keeps its space in the layout, unlike GONE.
        tabLayout.setVisibility(View.INVISIBLE);
    }

}
