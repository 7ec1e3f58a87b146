/*
 * Hosts a two-tab pager of CommonRankListFragment pages for one game, a score list and an all-time
 * history list, under a single RankHomeToolBar whose tabs follow the pager. Each page is told to
 * hide its own toolbar and drive this shared one from its scroll, so the toolbar starts
 * transparent over the header and turns opaque as the selected list scrolls. Pages are either
 * recovered from the child fragment manager in initFragments or created on demand in
 * inflateFragment. Both paths wire the toolbar the same way and cache the page in mFragments.
 */
package com.selberix.wegame.rank.battle;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import cn.brivovia.genericframework.tools.BundleBuilder;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.uikit.base.NGViewPager;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.BundleExtras;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.core.platformadapter.gundam.SimpleTabLayoutFragment;
import com.selberix.wegame.rank.R;
import com.selberix.wegame.rank.history.RankHistoryModel;
import com.selberix.wegame.rank.home.RankHomeToolBar;

public class SinglePlayerRankFragment extends SimpleTabLayoutFragment {

    private RankHomeToolBar mSubToolBar;
    private int mGameId;
    private SimpleFragmentPagerAdapter mAdapter;

    /**
     * Pages by tab position, filled by initFragments and inflateFragment and read by the pager
     * adapter.
     */
    private SparseArray<BaseFragment> mFragments = new SparseArray<>();
    /**
     * Tab position to fragment class name, filled on first use by getTabFragmentNameMap.
     */
    private SparseArray<String> mFragmentNameMap = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_single_rank;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getBundleArguments() != null) {
            mGameId = BundleExtras.getInt(getBundleArguments(), "gameId");
        }
    }


    private void initToolBar() {
        mSubToolBar = (RankHomeToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setRightText3(getContext().getString(R.string.season_review));
        mSubToolBar.setDrawableColor(Color.WHITE);
        mSubToolBar.setBackgroundColor(Color.WHITE);
        // Starts fully transparent so the list header shows through; the pages raise the alpha as
        // they scroll.
        mSubToolBar.setBgAlpha(0);
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }

            @Override
            public void onRightText3Click(View v) {
                // The review action always opens the history page in score mode, matching the
                // score list in tab 0.
                Navigation.startPage("com.selberix.wegame.rank.history.RankHistoryFragment", new BundleBuilder()
                        .put("gameId", mGameId).put("type", RankHistoryModel.TYPE_SCORE).build());
            }
        });
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();
        // The toolbar is looked up before initFragments because recovered pages are handed
        // mSubToolBar.
        initToolBar();
        initFragments();

        mViewPager = (NGViewPager) $(R.id.view_pager);
        mAdapter = new SimpleFragmentPagerAdapter(getClass().getName(), getChildFragmentManager(), mViewPager) {
            @Override
            public Fragment getItem(int position) {
                // Reuses a cached page when there is one, otherwise creates and caches a new one.
                BaseFragment fragment = mFragments.get(position);
                if (fragment == null) {
                    fragment = inflateFragment(position);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The pager always has exactly two tabs.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String rankTitle = "";
                // Positions other than 0 and 1 get an empty title.
                switch (position) {
                    case 0:
                        rankTitle = "单机榜";
                        break;
                    case 1:
                        rankTitle = "历史总榜";
                        break;
                }
                return rankTitle;
            }
        };
        mViewPager.setAdapter(mAdapter);

        // Binds the tab layout to the pager once the adapter is set, then colours the tabs white
        // to match the transparent background.
        mSubToolBar.getTabLayout().setViewPager(mViewPager);
        mSubToolBar.setTabLayoutColor(Color.WHITE);
    }

    private void initFragments() {
        FragmentManager fm = getChildFragmentManager();
        // On first creation the manager holds no pages and nothing is recovered. Otherwise its
        // pages are rewired and cached by their index in the manager's list.
        if (fm == null || fm.getFragments() == null || fm.getFragments().isEmpty()) {
            return;
        }
        mFragments.clear();
        Fragment fragment;
        for (int idx = 0; idx < fm.getFragments().size(); idx++) {
            fragment = fm.getFragments().get(idx);
            if (fragment instanceof CommonRankListFragment) {
                CommonRankListFragment item = ((CommonRankListFragment) fragment);
                // Recovered pages are again told to hide their own toolbar and drive this one, as
                // in inflateFragment.
                item.setToolBarVisible(false);
                item.initScrollListener(mSubToolBar);
            }
            mFragments.put(idx, (BaseFragment) fragment);
        }
    }

    private BaseFragment inflateFragment(int position) {
        BaseFragment baseFragment = loadFragment(getTabFragmentNameMap().get(position));
        // Both tabs load the same class and differ only in the type argument: score at 0, history
        // at 1.
        if (position == 0) {
            baseFragment.setBundleArguments(new BundleBuilder().put("gameId", mGameId)
                    .put("type", BattleRankModel.TYPE_SCORE).build());
        } else if (position == 1) {
            baseFragment.setBundleArguments(new BundleBuilder().put("gameId", mGameId)
                    .put("type", BattleRankModel.TYPE_HISTORY).build());
        }
        if (baseFragment instanceof CommonRankListFragment) {
            CommonRankListFragment item = ((CommonRankListFragment) baseFragment);
            item.setToolBarVisible(false);
            item.initScrollListener(mSubToolBar);
        }

        mFragments.put(position, baseFragment);
        return baseFragment;
    }

    @Override
    protected SparseArray<String> getTabFragmentNameMap() {
        // Filled once on first use, with both positions mapping to CommonRankListFragment.
        if (mFragmentNameMap.size() == 0) {
            mFragmentNameMap.put(0, CommonRankListFragment.class.getName());
            mFragmentNameMap.put(1, CommonRankListFragment.class.getName());
        }
        return mFragmentNameMap;
    }
}
