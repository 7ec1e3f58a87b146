/*
 * Hosts a two-page pager (chat conversations at position 0, friend list at position 1) whose tab
 * strip belongs to a toolbar passed in through setTabLayout, which must run before onFirstInit for
 * the tabs to bind. Child fragments are created lazily by loadFragment from a class name and
 * cached per position. mSelectedFragment tracks the page on screen, so selection and unselection
 * of this host are passed on to it, along with page-view and friend-list analytics.
 */
package com.selberix.wegame.business.home.chatandfriend;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.aclog.AcLogger;
import com.selberix.uikit.base.NGViewPager;
import com.selberix.uikit.widget.tab.SlidingTabLayout;
import com.selberix.wegame.R;
import com.selberix.wegame.business.home.widget.MainToolBar;
import com.selberix.wegame.core.pagerouting.PageAliasRegistry;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.user.relation.friendlist.FriendListFragment;

/**
 * 聊天页面
 */
public class ChatAndFriendFragment extends SimplePagerChildFragment {
    /**
     * Position-to-fragment cache filled by inflateFragment, so repeated getItem calls, including
     * the one in onPageSelected, return the same instance rather than loading a new one.
     */
    private SparseArray<BaseFragment> mFragments = new SparseArray<>();
    private NGViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private SlidingTabLayout mTabLayout;
    /**
     * Inner page currently on screen; read when the host is selected or unselected and on page
     * switches, so the previous page can be told it lost focus.
     */
    private Fragment mSelectedFragment;
    private MainToolBar mMainToolBar;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_and_friend;
    }

    public void setTabLayout(MainToolBar toolBar) {
        if (null == toolBar) {
            return;
        }
        mMainToolBar = toolBar;
        mTabLayout = toolBar.getTabLayout();
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();

        mViewPager = (NGViewPager) $(R.id.view_pager);
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = mFragments.get(position);
                if (fragment != null) {
                    return fragment;
                }

                return inflateFragment(position);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case 0:
                        title = "聊天";
                        break;
                    case 1:
                        title = "好友";
                        break;
                }
                return title;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Tabs are bound only if setTabLayout ran earlier; otherwise the pager works without a tab
        // strip.
        if (mTabLayout != null) {
            mTabLayout.setViewPager(mViewPager);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Fragment currentFragment = mAdapter.getItem(position);

                // Logging and callbacks run only while this host is in the foreground, but
                // mSelectedFragment is still updated below so a later host selection reaches the
                // right page.
                if (isSelfForeground()) {
                    String fragmentName = getFragmentNameByPosition(mViewPager.getCurrentItem());
                    AcLogger.pageSwitch(getHostFragmentName(), fragmentName);
                    AcLogger.pageView(PageAliasRegistry.getAlias(fragmentName));

                    // The old page is notified before the new one: switching from 0 to 1 unselects
                    // the conversation list, then selects the friend list.
                    if (mSelectedFragment instanceof SimplePagerChildFragment) {
                        ((SimplePagerChildFragment) mSelectedFragment).onFragmentPageUnselected();
                    }
                    if (currentFragment instanceof SimplePagerChildFragment) {
                        ((SimplePagerChildFragment) currentFragment).onFragmentPageSelected();
                    }

                    // The red value is "1" if the toolbar's right point is visible, else "0";
                    // mMainToolBar must have been set through setTabLayout by now.
                    if (currentFragment instanceof FriendListFragment){
                        AcLogger.newEvent("click_friend_list")
                                .put("red", mMainToolBar.isRightPointVisible() ? "1" : "0")
                                .commit();
                    }
                }
                mSelectedFragment = currentFragment;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private BaseFragment inflateFragment(int position) {
        BaseFragment baseFragment = loadFragment(getFragmentNameByPosition(position));
        mFragments.put(position, baseFragment);

        // The fragment created for the current position becomes the selected one, so the page on
        // screen is known even before any page change event arrives.
        if (mViewPager.getCurrentItem() == position) {
            mSelectedFragment = baseFragment;
        }

        return baseFragment;
    }

    @Override
    public void initView() {

    }

    /**
     * Returns null for any position other than 0 or 1; getCount keeps the pager within that range.
     */
    private String getFragmentNameByPosition(int position) {
        String fragmentName = null;
        switch (position) {
            case 0:
                fragmentName = "com.selberix.wegame.im.conversation.ConversationListFragment";
                break;
            case 1:
                fragmentName = "com.selberix.wegame.user.relation.friendlist.FriendListFragment";
                break;
        }
        return fragmentName;
    }

    @Override
    public String getFragmentName() {
        // Reads mViewPager, so only valid after onFirstInit.
        return getFragmentNameByPosition(mViewPager.getCurrentItem());
    }

    @Override
    public void onFragmentPageSelected() {
        super.onFragmentPageSelected();
        // Passes this host's selection on to the inner page on screen, and logs the friend list
        // event again if that page is the friend list.
        if (mSelectedFragment instanceof SimplePagerChildFragment) {
            ((SimplePagerChildFragment) mSelectedFragment).onFragmentPageSelected();
        }

        if (mSelectedFragment instanceof FriendListFragment){
            AcLogger.newEvent("click_friend_list")
                    .put("red", mMainToolBar.isRightPointVisible() ? "1" : "0")
                    .commit();
        }
    }

    @Override
    public void onFragmentPageUnselected() {
        super.onFragmentPageUnselected();
        if (mSelectedFragment instanceof SimplePagerChildFragment) {
            ((SimplePagerChildFragment) mSelectedFragment).onFragmentPageUnselected();
        }
    }

}
