/*
 * Hosts a row of child pages in an UltraViewPager, building each page lazily the first time the
 * adapter asks for its position. Each built page is kept in a position-keyed cache for the life of
 * this page. Subclasses give the count, the initial index and a factory for each position.
 * Lifecycle calls and the actions flag go to every built page, while show, hide, full-screen
 * checks and permission results go only to the page at the selected index, which the page-change
 * listener keeps in currentPage.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.wegame.R;
import com.selberix.wegame.business.playstation.BasePage;
import com.tmall.ultraviewpager.UltraViewPager;

public abstract class GameDetailPagerBase extends BasePage {
    private PagerAdapter pagerAdapter;
    private UltraViewPager pager;
    /**
     * Index of the selected tab; it is set from getInitialPage in onViewCreated and then updated
     * on every page selection.
     */
    private int currentPage;
    /**
     * Built pages keyed by position. Entries are never removed, so destroyItem only detaches a
     * view, and the same page object returns when its position is instantiated again.
     */
    private SparseArray<BasePage> pages = new SparseArray<>();

    public GameDetailPagerBase(Activity context, Bundle bundle) {
        super(context, bundle);
    }

    public UltraViewPager getViewPager() {
        return pager;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        pager = (UltraViewPager) findView(R.id.view_pager);

        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // contentView stays null for a cached page, so setup, onCreate, onViewCreated and
                // onStart run once per position, and later calls only re-add the existing root
                // view.
                BasePage page = pages.get(position);
                View contentView = null;
                if (page == null) {
                    page = createPage(position);
                    page.setToolBar(getToolBar());
                    page.setTabLayout(getTabLayout());
                    page.setParentPage(GameDetailPagerBase.this);
                    page.onCreate();
                    page.setActionsEnabled(isActionsEnabled());
                    pages.put(position, page);
                    contentView = page.createView(LayoutInflater.from(getContext()), container);
                }
                container.addView(page.getRootView());
                if (contentView != null) {
                    page.onViewCreated(contentView);
                    page.onStart();
                    // Only a top-level pager shows its current page here; a nested pager leaves
                    // that to its parent, which reaches this page through onShow.
                    if (getParentPage() == null && position == pager.getCurrentItem()) {
                        page.onShow();
                    }
                }
                return page.getRootView();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return getPageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page's root view as the key object, so an identity
                // comparison matches a view to its item.
                return view == o;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return GameDetailPagerBase.this.getPageTitle(position);
            }

        };

        currentPage = getInitialPage();
        pager.setAdapter(pagerAdapter);

        pager.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (pages.get(currentPage) != null) {
                    pages.get(currentPage).onHide();
                }
                if (pages.get(position) != null) {
                    pages.get(position).onShow();
                }
                currentPage = position;
            }
        });
        pager.setCurrentItem(currentPage);

        // currentPage is compared with the number of built pages, not with a key: with initial
        // page 1 and pages 0 and 1 built, the size of 2 lets page 1 be shown.
        if (getParentPage() == null && currentPage < pages.size()) {
            pages.get(currentPage).onShow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only pages already built get the lifecycle call; positions the pager has never
        // instantiated have no entry yet.
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.onPause();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.onDestroy();
            }
        }
    }

    public SparseArray<BasePage> getPages() {
        return pages;
    }

    /**
     * Must return a page for every position below getPageCount, since instantiateItem calls
     * methods on the result straight away.
     */
    protected abstract BasePage createPage(int position);

    protected abstract int getPageCount();


    protected int getInitialPage() {
        return 0;
    }

    protected CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public void setActionsEnabled(boolean actionsEnabled) {
        super.setActionsEnabled(actionsEnabled);
        // Pages built later take the flag from isActionsEnabled when they are instantiated, so
        // built and unbuilt pages end up in step.
        for (int i = 0; i < pages.size(); i++) {
            BasePage page = pages.valueAt(i);
            if (page != null) {
                page.setActionsEnabled(actionsEnabled);
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        BasePage page = getCurrentPage();
        if (page != null) {
            page.onShow();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        BasePage page = getCurrentPage();
        if (page != null) {
            page.onHide();
        }
    }


    /**
     * Returns true as soon as the selected child reports full screen; otherwise this page's own
     * answer applies. No child is asked when none has been built at the selected index.
     */
    @Override
    public boolean isFullScreen() {
        BasePage currentPage = getCurrentPage();
        if (currentPage != null && currentPage.isFullScreen()) {
            return true;
        }

        return super.isFullScreen();
    }

    /**
     * The selected child handles the result first; this page's own handling runs only when the
     * child returns false or is not built.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        BasePage currentPage = getCurrentPage();
        if (currentPage != null) {
            if (currentPage.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return true;
            }
        }

        return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Nullable
    private BasePage getCurrentPage() {
        // Null when the page at currentPage has not been built yet.
        return pages.get(currentPage);
    }
}
