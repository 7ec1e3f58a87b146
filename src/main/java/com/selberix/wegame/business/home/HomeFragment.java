/*
 * Hosts the home screen's tab pages in a pager with swiping turned off, so only the navigation
 * bar's tab clicks move it. Each page is built on first request from the class name in the tab
 * map, then cached by position. switchTab and showTab keep the bar animation, the toolbar title
 * and the chat strip in step with the pager. From onFirstInit until onDestroy the fragment
 * observes account state changes so it can refresh the toolbar avatar. It opens a pending redirect
 * URL on first show and also when the back stack returns here.
 */
package com.selberix.wegame.business.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.uikit.base.NGViewPager;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.R;
import com.selberix.wegame.activity.MainActivity;
import com.selberix.wegame.business.home.chatandfriend.ChatAndFriendFragment;
import com.selberix.wegame.business.home.widget.MainNavigationBar;
import com.selberix.wegame.business.home.widget.MainToolBar;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;
import com.selberix.wegame.core.platformadapter.gundam.SimplePagerChildFragment;
import com.selberix.wegame.core.platformadapter.gundam.SimpleTabLayoutFragment;

/**
 * 首页：游戏、发现、消息三个选项卡，顶部工具条，底部导航栏。
 * A "redirectUrl" in the arguments is opened once the home page is shown; "tabAlias" picks the tab.
 */
public class HomeFragment extends SimpleTabLayoutFragment implements MainNavigationBar.TabActionListener,
        INotifyListener {

    /**
     * Used both to register in onFirstInit and to unregister in onDestroy; the two calls must name
     * the same notification.
     */
    private static final String NOTIFY_ACCOUNT_STATE_CHANGED = "notify_account_state_changed";

    private MainToolBar mMainToolBar;
    private MainNavigationBar mNavigationBar;
    private SimpleFragmentPagerAdapter mAdapter;

    /**
     * Tab pages built so far, keyed by pager position; the adapter checks here before building a
     * new one.
     */
    private final SparseArray<BaseFragment> mFragments = new SparseArray<>();
    /**
     * Filled by getTabFragmentNameMap on its first call; the number of entries is the pager's page
     * count.
     */
    private final SparseArray<String> mFragmentNameMap = new SparseArray<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public Class getHostActivity() {
        return MainActivity.class;
    }

    /**
     * The toolbar reserves the status bar's height, so the page draws under a see-through status bar.
     */
    @Override
    public int getFeature() {
        return FEATURE_IMMERSION_STATUS_BAR;
    }

    @Override
    public void onFirstInit() {
        super.onFirstInit();

        mMainToolBar = $(R.id.main_toolbar);
        mNavigationBar = $(R.id.main_navigation_bar);
        mViewPager = $(R.id.view_pager);
        // With swiping off, the pager moves only through switchTab.
        mViewPager.setPagingEnable(false);

        mAdapter = new SimpleFragmentPagerAdapter(getClass().getName(), getChildFragmentManager(), mViewPager) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = mFragments.get(position);
                // Each position is built once, and later calls return the cached instance.
                return fragment == null ? inflateFragment(position) : fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the tab map, so a tab added there also adds a page.
                return getTabFragmentNameMap().size();
            }
        };
        mViewPager.setAdapter(mAdapter);

        mNavigationBar.setActionListener(this);
        // The toolbar's avatar opens one's own page.
        mMainToolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onLeftSlot1Click(View v) {
                Navigation.startPage("com.selberix.wegame.user.home.fragments.UserHomeFragment");
            }
        });
        // Sets the bar and toolbar for the game tab; this call does not move the pager.
        showTab(MainNavigationBar.TAB_GAME);

        GenericFramework.getInstance().getEngine().addObserverByName(NOTIFY_ACCOUNT_STATE_CHANGED, this);

        // The first open's arguments may carry a redirect URL. Later returns to this page go
        // through beforePopBackStackTo.
        openRedirectUrl(getBundleArguments());
    }

    private BaseFragment inflateFragment(int position) {
        BaseFragment fragment = loadFragment(getTabFragmentNameMap().get(position));
        // The chat page shows its chat/friend strip in the home toolbar, bound when it first inits.
        if (fragment instanceof ChatAndFriendFragment) {
            ((ChatAndFriendFragment) fragment).setTabLayout(mMainToolBar);
        }
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    protected SparseArray<String> getTabFragmentNameMap() {
        // The map is filled on the first call only; later calls return the same map unchanged.
        if (mFragmentNameMap.size() == 0) {
            mFragmentNameMap.put(MainNavigationBar.TAB_GAME, "com.selberix.wegame.business.game.ui.GameListFragment");
            mFragmentNameMap.put(MainNavigationBar.TAB_PERSON, "com.selberix.wegame.business.square.ui.FindUserFragment");
            mFragmentNameMap.put(MainNavigationBar.TAB_IM, "com.selberix.wegame.business.home.chatandfriend.ChatAndFriendFragment");
        }
        return mFragmentNameMap;
    }

    /**
     * A tab asked for by "tabAlias": the bar and toolbar follow the pager.
     */
    @Override
    protected void onViewPagerChangeItem(int position) {
        showTab(position);
    }

    @Override
    public void beforePopBackStackTo(Bundle args) {
        super.beforePopBackStackTo(args);
        // Lets a page that pops back to home pass a new redirect URL in its arguments.
        openRedirectUrl(args);
    }

    private void openRedirectUrl(Bundle args) {
        // Null arguments, or a missing or empty URL, do nothing.
        final String redirectUrl = args != null ? args.getString("redirectUrl") : null;
        if (!TextUtils.isEmpty(redirectUrl)) {
            // Removed so that handling the same arguments a second time does not open the URL
            // again.
            args.remove("redirectUrl");
            // Opened after the home page is on screen, so the target page stacks above it.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    Navigation.openUrl(redirectUrl);
                }
            });
        }
    }

    private void switchTab(int tab) {
        // Tapping the tab that is already shown passes the tap to its page through onTabClicked
        // instead of switching. Pages of other types ignore the tap.
        if (mViewPager.getCurrentItem() == tab) {
            Fragment current = mAdapter.getFragment(tab);
            if (current instanceof SimplePagerChildFragment) {
                ((SimplePagerChildFragment) current).onTabClicked();
            }
            return;
        }
        // Passing false switches pages without the scroll animation.
        mViewPager.setCurrentItem(tab, false);
        showTab(tab);
    }

    private void showTab(int tab) {
        mNavigationBar.updateTabAnimation(tab);
        // The IM tab shows the chat/friend strip in place of the title.
        mMainToolBar.setTabLayoutVisibility(tab == MainNavigationBar.TAB_IM);
        switch (tab) {
            case MainNavigationBar.TAB_GAME:
                mMainToolBar.setTile(R.string.home_tab_game);
                break;
            case MainNavigationBar.TAB_PERSON:
                mMainToolBar.setTile(R.string.home_tab_find);
                break;
            default:
                // Any other tab, including the IM tab, clears the title, and the chat strip is
                // shown there instead.
                mMainToolBar.setTitle("");
                break;
        }
    }

    @Override
    public void onGameTabClick(View view) {
        switchTab(MainNavigationBar.TAB_GAME);
    }

    @Override
    public void onPersonTabClick(View view) {
        switchTab(MainNavigationBar.TAB_PERSON);
    }

    @Override
    public void onImTabClick(View view) {
        switchTab(MainNavigationBar.TAB_IM);
    }

    @Override
    public void onPersonTabLongClick(View view) {
    }

    @Override
    public void onNotify(NotifyMessage msg) {
        // Other notification names are ignored.
        if (NOTIFY_ACCOUNT_STATE_CHANGED.equals(msg.name)) {
            // Posted from the login state machine's thread; the toolbar is redrawn on the main thread.
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    mMainToolBar.updateAvatar();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onFirstInit, so the engine no longer calls this fragment.
        GenericFramework.getInstance().getEngine().removeObserverByName(NOTIFY_ACCOUNT_STATE_CHANGED, this);
        super.onDestroy();
    }
}
