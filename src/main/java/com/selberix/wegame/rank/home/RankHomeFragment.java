/*
 * Shows the rank home screen: a two-page ViewPager for the vitality and talent rankings, driven by
 * tabs in a custom sub toolbar that also offers back and a rule button. onFirstInit builds the
 * toolbar and its rule dialog first, then the pager and its adapter, and links the toolbar tabs to
 * the pager last. Pages are created lazily: the adapter returns a cached fragment from mFragments,
 * or loads one by class name from getTabFragmentNameMap and caches it under its position.
 */
package com.selberix.wegame.rank.home;

import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.View;

import cn.brivovia.genericframework.basic.RegisterFragment;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.base.NGViewPager;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.core.platformadapter.gundam.SimpleTabLayoutFragment;
import com.selberix.wegame.rank.R;

/**
 * 排位首页
 */
@RegisterFragment(name = "rank_home_fragment")
public class RankHomeFragment extends SimpleTabLayoutFragment {

    // 二级子Bar
    private RankHomeToolBar mSubToolBar;

    // TabIndex 和 Fragment的映射
    private SparseArray<BaseFragment> mFragments = new SparseArray<BaseFragment>();

    // TabIndex 和 FragmentName的映射
    private SparseArray<String> mFragmentNameMap = new SparseArray<>();

    /**
     * Created in onFirstInit; it serves both pages and reads the fragment cache.
     */
    private SimpleFragmentPagerAdapter mAdapter;

    /**
     * One dialog instance is reused for both pages; only its title and text change.
     */
    private RankRuleDialog mRankRuleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_home;
    }

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    private void initToolBar() {
        mRankRuleDialog = new RankRuleDialog(getActivity());
        mSubToolBar = (RankHomeToolBar) $(R.id.sub_toolbar);
        mSubToolBar.setLeftSlot1(DrawableHelper.loadDrawable(getContext(), R.raw.navbar_icon_back));
        mSubToolBar.setRightSlot1(DrawableHelper.loadDrawable(getContext(), R.raw.rank_rule_icon));
        mSubToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }

            @Override
            public void onRightIcon1Click(View v) {
                // The rule text follows the visible page: 0 shows the vitality rule, 1 the talent
                // rule. getCount is 2, so the default branch is not reached.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        mRankRuleDialog.show(getContext().getResources().getString(R.string.rank_vitality_rule_dialog_title),
                                getContext().getResources().getString(R.string.rank_vitality_rule_dialog_content));
                        break;
                    case 1:
                        mRankRuleDialog.show(getContext().getResources().getString(R.string.rank_talent_rule_dialog_title),
                                getContext().getResources().getString(R.string.rank_talent_rule_dialog_content));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();

        // ToolBar
        initToolBar();

        // mViewPager is not declared here, so it is inherited; the right-icon listener reads it,
        // so that listener depends on this assignment having happened.
        mViewPager = (NGViewPager) $(R.id.view_pager);

        mAdapter = new SimpleFragmentPagerAdapter(getClass().getName(), getChildFragmentManager(), mViewPager) {
            @Override
            public Fragment getItem(int position) {
                // A position already loaded reuses its cached fragment instead of loading a new
                // one.
                BaseFragment fragment = mFragments.get(position);
                return fragment == null ? inflateFragment(position) : fragment;
            }

            @Override
            public int getCount() {
                // This count must match the two entries in getTabFragmentNameMap and the two
                // titles below.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "活力女神";
                    case 1:
                        return "游戏达人";
                }
                // Any position other than 0 or 1 gets an empty title.
                return "";
            }

        };
        mViewPager.setAdapter(mAdapter);

        // The tab strip lives in the toolbar, not in this fragment's layout, so it is bound to the
        // pager explicitly.
        mSubToolBar.getTabLayout().setViewPager(mViewPager);
    }

    /**
     * Resolves the class name for the position, loads it, and caches it so getItem returns the
     * same fragment next time.
     */
    private BaseFragment inflateFragment(int position) {
        BaseFragment fragment = loadFragment(getTabFragmentNameMap().get(position));
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    protected SparseArray<String> getTabFragmentNameMap() {
        // The map is filled on the first call only; later calls return the same two entries.
        if (mFragmentNameMap.size() == 0) {
            mFragmentNameMap.put(0, "com.selberix.wegame.rank.list.vitality.VitalityRankListFragment");
            mFragmentNameMap.put(1, "com.selberix.wegame.rank.list.talent.TalentRankListFragment");
        }
        return mFragmentNameMap;
    }

    @Override
    public int getFeature() {
        // Requests an immersive status bar for this page.
        return FEATURE_IMMERSION_STATUS_BAR;
    }
}
