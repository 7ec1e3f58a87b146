/*
 * Base for a tab host backed by a ViewPager that can open on a tab named by a tabAlias argument.
 * onCreate copies the arguments, and beforePopBackStackTo replaces them. onResume, or a pop back
 * while visible, looks the alias up in PageAliasRegistry, matches the page key against the
 * subclass's position-to-fragment map, clears the request and posts the tab switch to the pager.
 * Because the request is cleared, each alias acts once and later resumes leave the current tab
 * alone.
 */
package com.selberix.wegame.core.platformadapter.gundam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.selberix.uikit.base.NGViewPager;
import com.selberix.wegame.core.fragments.WegameSimpleFragment;
import com.selberix.wegame.core.pagerouting.PageAliasRegistry;

/**
 * tab + viewpager
 */
public abstract class SimpleTabLayoutFragment extends WegameSimpleFragment {

    /**
     * 选项卡无效位置
     */
    public final static int KEY_TAB_INVALID_POSITION = -1;

    protected NGViewPager mViewPager;

    /**
     * Stays Bundle.EMPTY when no arguments arrive; notifyChangeTabIfNeed clears it only after
     * finding tabAlias, which EMPTY never holds.
     */
    private Bundle mRequestArgs = Bundle.EMPTY;
    private Bundle mParamsArgs = Bundle.EMPTY;
    /**
     * A request with more than one entry carries something besides tabAlias, so it is copied into
     * mParamsArgs.
     */
    private final int MinRequestArgCount = 1;

    /**
     * Notify viewpager change tab item with {position}
     *
     * @param position child tab position
     */
    protected final void notifyChangeTabItem(final int position) {
        if (position != KEY_TAB_INVALID_POSITION && mViewPager != null) {
            // Posting defers the switch to the pager's message queue, after the current resume or
            // pop-back pass; onViewPagerChangeItem runs before setCurrentItem.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    onViewPagerChangeItem(position);
                    mViewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * 当child tab 的位置发生变化的时候，将会被回调
     *
     * @param position child tab position
     */
    protected void onViewPagerChangeItem(int position) {
        // subclass override
    }

    /**
     * 获取选项卡参数
     */
    protected Bundle getTabBundleArgs() {
        return mRequestArgs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getBundleArguments();
        if (args != null) {
            mRequestArgs = new Bundle(args);
        }
    }

    @Override
    public void beforePopBackStackTo(Bundle args) {
        super.beforePopBackStackTo(args);

        if (args != null) {
            mRequestArgs = new Bundle(args);
        }

        // Only a visible fragment switches now; otherwise the stored request waits for onResume.
        if (isVisible() && getUserVisibleHint()) {
            notifyChangeTabIfNeed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyChangeTabIfNeed();
    }

    private void notifyChangeTabIfNeed() {
        // 从外部进来的 注册表 key
        if (mRequestArgs.containsKey("tabAlias")) {
            String pageKey = PageAliasRegistry.getPage(mRequestArgs.getString("tabAlias"));
            int position = KEY_TAB_INVALID_POSITION;

            // position is assigned inside the condition and stays -1 when the alias has no page or
            // the page is not in the map; notifyChangeTabItem then does nothing.
            if (!TextUtils.isEmpty(pageKey) && (position = findTargetPosition(pageKey)) > KEY_TAB_INVALID_POSITION) {
                // do notifyChangeTabItem only when found valid position
            }

            // 拷贝页面参数
            if (mRequestArgs.size() > MinRequestArgCount) {
                mParamsArgs = new Bundle(mRequestArgs);
            }

            // 清空请求参数
            mRequestArgs.clear();

            notifyChangeTabItem(position);
        }
    }

    private int findTargetPosition(String pageKey) {
        SparseArray<String> regMap = getTabFragmentNameMap();
        int size = regMap.size();
        int position = KEY_TAB_INVALID_POSITION;
        // Looks up keys 0 to size-1 with get(index), so tab positions must be the map keys; for
        // {0:A, 1:B} and key B it returns 1, and an absent key returns -1.
        for (int index = 0; index < size ; index++) {
            if (TextUtils.equals(regMap.get(index), pageKey)) {
                position = index;
                break;
            }
        }
        return position;
    }

    /**
     * Page key: Tab Fragment Name
     * @return 注册表 key 映射子 fragment 的选项卡位置，
     */
    protected abstract SparseArray<String> getTabFragmentNameMap();
}
