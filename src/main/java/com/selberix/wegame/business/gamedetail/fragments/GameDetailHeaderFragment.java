/*
 * Hosts the game detail pager and animates the header around it: a horizontally scrolling
 * UltraViewPager with a dot indicator, plus rank and share labels. The labels slide sideways as
 * the pager leaves the initial page, and a tap on either jumps to the rank or share page.
 * onViewCreated wires the views and listeners and then calls initAnimators, so the play methods
 * and setAnimationProgress need it to have run first. Two value animators drive the pager's alpha
 * and vertical offset, the label offsets and the alpha of every view registered through
 * addOverlayView. Subclasses supply the page indexes through getRankIndex and getShareIndex.
 */
package com.selberix.wegame.business.gamedetail.fragments;

import android.util.SparseArray;
import android.view.View;

/**
 * Game detail page with a view pager, rank/share labels and enter/exit animations.
 */

public abstract class GameDetailHeaderFragment extends com.selberix.wegame.business.gamedetail.fragments.GameDetailPagerBase {

    private com.tmall.ultraviewpager.UltraViewPager viewPager;

    private com.selberix.wegame.core.game.GameController gameInfo;

    private android.view.View rankLabelView;
    private android.view.View shareLabelView;

    private com.selberix.uikit.widget.toolbar.SubToolBar subToolBar;
    private com.selberix.uikit.widget.tab.SlidingTabLayout tabLayout;

    private android.animation.ValueAnimator showAnimator;
    private android.animation.ValueAnimator hideAnimator;

    /**
     * Vertical distance in pixels (40dp) the pager starts below its rest position on a forward
     * enter run; set in initAnimators.
     */
    private int topOffset;
    /**
     * Upward distance in pixels (25dp) the pager has travelled at full hide progress.
     */
    private int bottomOffset;

    /**
     * Views added through addOverlayView; both animators fade them in step with the pager.
     */
    private java.util.List<android.view.View> animatedViews = new java.util.ArrayList<>(2);

    /**
     * Horizontal distance in pixels (71dp) the labels are pushed apart when the pager is not
     * resting on the initial page: the rank label moves right by it and the share label moves
     * left.
     */
    private int pageOffset;

    public GameDetailHeaderFragment(com.selberix.wegame.business.playstation.GameActivity context, android.os.Bundle args, com.selberix.wegame.core.game.GameController gameInfo) {
        super(context, args);
        setGameInfo(gameInfo);
        pageOffset = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 71);
    }

    @Override
    public int getLayoutId() {
        return com.selberix.wegame.R.layout.fragment_game_detail;
    }

    public com.selberix.wegame.core.game.GameController getController() {
        return gameInfo;
    }

    /**
     * The back button: leaves the game. GameDetailMainTabs asks first while a share invite is awaited.
     */
    public void requestFinish() {
        finish();
    }

    private void setGameInfo(com.selberix.wegame.core.game.GameController gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.selberix.library.aclog.AcLogger.enterPage("yxxq");
    }

    @Override
    public void onViewCreated(android.view.View rootView) {
        super.onViewCreated(rootView);

        viewPager = getViewPager();
        viewPager.setScrollMode(com.tmall.ultraviewpager.UltraViewPager.ScrollMode.HORIZONTAL);
        // The indicator is created by initIndicator and configured through the chain that ends in
        // build().
        viewPager.initIndicator();
        viewPager.getIndicator()
                .setOrientation(com.tmall.ultraviewpager.UltraViewPager.Orientation.HORIZONTAL)
                .setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER)
                .setIndicatorPadding(com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 10))
                .setMargin(0, 0, 0, com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 10))
                .setFocusColor(android.support.v4.content.ContextCompat.getColor(getContext(), com.selberix.wegame.R.color.c_main))
                .setNormalColor(android.support.v4.content.ContextCompat.getColor(getContext(), com.selberix.wegame.R.color.c_bg_1))
                .setRadius(com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 3))
                .build();
        viewPager.getViewPager().addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                com.selberix.library.log.Logger.debug("onPageScrolled: pos=%d, posOffset=%f, posOffsetPx=%d", position, positionOffset, positionOffsetPixels);
                // Labels follow the swipe only between the initial page and its neighbours.
                // Leaving it to the right (position is the initial page) pushes them out by
                // pageOffset times the fraction scrolled, so 0.5 gives 35.5dp each way. Arriving
                // from the page before uses 1 minus the fraction, so at 0.25 they sit 53.25dp out
                // and reach 0 as the initial page settles. Other positions leave the labels where
                // they were.
                if (position == getInitialPage()) {
                    float targetOffset = (pageOffset * positionOffset);
                    rankLabelView.setTranslationX(targetOffset);
                    shareLabelView.setTranslationX(0 - targetOffset);
                } else if (position == getInitialPage() - 1) {
                    float targetOffset = (pageOffset * (1 - positionOffset));
                    rankLabelView.setTranslationX(targetOffset);
                    shareLabelView.setTranslationX(0 - targetOffset);
                }
            }
        });

        rankLabelView = findView(com.selberix.wegame.R.id.iv_rank_label);
        shareLabelView = findView(com.selberix.wegame.R.id.iv_share_label);

        subToolBar = (com.selberix.uikit.widget.toolbar.SubToolBar) findView(com.selberix.wegame.R.id.sub_toolbar);
        subToolBar.setLeftSlot1(com.selberix.wegame.R.raw.navbar_close_white);
        subToolBar.setDrawableColor(0xFFFFFFFF);
        setToolBar(subToolBar);

        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFinish();
            }
        });

        tabLayout = (com.selberix.uikit.widget.tab.SlidingTabLayout) findView(com.selberix.wegame.R.id.toolbar_tab_layout);
        setTabLayout(tabLayout);

        rankLabelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                int rankIndex = getRankIndex();
                // Jumps only when the adapter has a page at that index, so an index past the page
                // count is ignored.
                if (viewPager.getAdapter().getCount() > rankIndex) {
                    viewPager.setCurrentItem(rankIndex, true);
                }
            }
        });

        shareLabelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                int shareIndex = getShareIndex();
                if (viewPager.getAdapter().getCount() > shareIndex) {
                    viewPager.setCurrentItem(shareIndex, true);
                }
            }
        });

        // The base getRankIndex and getShareIndex both return -1, so both labels stay hidden
        // unless a subclass overrides them.
        rankLabelView.setVisibility(getRankIndex() >= 0 ? View.VISIBLE : View.GONE);
        shareLabelView.setVisibility(getShareIndex() < 0 ? View.GONE : View.VISIBLE);

        // Animators are built last; the play methods depend on them, so they may run only after
        // this setup.
        initAnimators();
    }

    private void initAnimators() {
        topOffset = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 40);
        // The update listener reshapes the 0 to 1 value itself: overshoot for the pager's drop,
        // and decelerate for all alphas and the label slide.
        showAnimator = android.animation.ValueAnimator.ofFloat(0, 1).setDuration(600);
        showAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            android.view.animation.Interpolator overshootInterpolator = new android.view.animation.OvershootInterpolator();
            android.view.animation.Interpolator decelerateInterpolator = new android.view.animation.DecelerateInterpolator();

            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                float progressEx = overshootInterpolator.getInterpolation(progress);
                float progressEx2 = decelerateInterpolator.getInterpolation(progress);
                // Labels stay fully offset until the decelerated progress reaches 0.5 (animated
                // value about 0.29), then close in. At an animated value of 0.5 the decelerated
                // value is 0.75, which gives progressEx3 0.5 and labels at half of pageOffset.
                float progressEx3 = Math.max(0, (progressEx2 - 0.5f) * 2); // 从 0.5 -> 1 的百分比
                if (viewPager.getCurrentItem() == getInitialPage()) {
                    float targetOffset = (1 - progressEx3) * pageOffset;
                    rankLabelView.setTranslationX(targetOffset);
                    shareLabelView.setTranslationX(0 - targetOffset);
                }
                viewPager.setAlpha(progressEx2);
                // The overshoot runs past 1 near the end, so the pager briefly rises above its
                // rest position before settling at translation 0.
                viewPager.setTranslationY((1 - progressEx) * topOffset);
                for (View view : animatedViews) {
                    view.setAlpha(progressEx2);
                }
            }
        });
        bottomOffset = com.selberix.uikit.tool.UiUtils.dpToPxRounded(getContext(), 25);
        // The hide animator reuses the 0 to 1 range; setAnimationProgress maps 1 to fully hidden.
        hideAnimator = android.animation.ValueAnimator.ofFloat(0, 1).setDuration(300);
        hideAnimator.setInterpolator(new android.view.animation.DecelerateInterpolator());
        hideAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                setAnimationProgress(progress);
            }
        });
    }

    /**
     * Applies a hide progress from 0 (shown) to 1 (hidden). At 0.5 the pager and overlays are half
     * transparent, and the pager sits 12.5dp above rest. If the pager is on the initial page, the
     * labels are also 35.5dp out at that point.
     */
    public void setAnimationProgress(float progress) {
        if (viewPager.getCurrentItem() == getInitialPage()) {
            float targetOffset = pageOffset * (progress);
            rankLabelView.setTranslationX(targetOffset);
            shareLabelView.setTranslationX(0 - targetOffset);
        }
        viewPager.setAlpha(1 - progress);
        viewPager.setTranslationY(-bottomOffset * progress);
        for (View view : animatedViews) {
            view.setAlpha(1 - progress);
        }
    }

    /**
     * The toolbar and tabs are hidden while this runs. Only a forward run shows subToolBar again;
     * nothing here restores tabLayout.
     */
    public void playEnterAnimation(boolean isReverse) {
        if (subToolBar != null) {
            subToolBar.setVisibility(android.view.View.INVISIBLE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(android.view.View.INVISIBLE);
        }
        // removeAllListeners drops the end listener left by an earlier forward run, but not the
        // update listener from initAnimators, which keeps driving the views.
        showAnimator.removeAllListeners();
        if (isReverse) {
            // Reverse plays from the current value back to 0 through the same update listener,
            // ending with the pager transparent and lowered by topOffset.
            showAnimator.reverse();
        } else {
            // A forward run first sets the progress-0 pose, so the first frame matches the
            // animator's start instead of the settled layout.
            if (viewPager.getCurrentItem() == getInitialPage()) {
                rankLabelView.setTranslationX(pageOffset);
                shareLabelView.setTranslationX(0 - pageOffset);
            }
            viewPager.setTranslationY(topOffset);
            viewPager.setAlpha(0);
            showAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (subToolBar != null) {
                        subToolBar.setVisibility(android.view.View.VISIBLE);
                    }
                }
            });
            showAnimator.start();
        }
    }

    /**
     * With isReverse true, the hide animator plays forward and fades the pager out. With false, it
     * plays backward to restore the pager and shows the toolbar when done. Cancelling first stops
     * a run in progress before the new direction starts.
     */
    public void playExitAnimation(boolean isReverse) {
        if (subToolBar != null) {
            subToolBar.setVisibility(android.view.View.INVISIBLE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(android.view.View.INVISIBLE);
        }
        hideAnimator.removeAllListeners();
        hideAnimator.cancel();
        if (isReverse) {
            hideAnimator.start();
        } else {
            hideAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (subToolBar != null) {
                        subToolBar.setVisibility(android.view.View.VISIBLE);
                    }
                }
            });
            hideAnimator.reverse();
        }
    }

    /**
     * Pushes a season end time to each created page that is a GameDetailPageFragment; other page
     * types in the SparseArray are skipped.
     */
    public void updateSeasonTime(long endTime) {
        SparseArray<com.selberix.wegame.business.playstation.BasePage> pages = getPages();
        for (int i = 0; i < pages.size(); i++) {
            com.selberix.wegame.business.playstation.BasePage page = pages.valueAt(i);
            if (page instanceof com.selberix.wegame.business.gamedetail.fragments.GameDetailPageFragment) {
                ((com.selberix.wegame.business.gamedetail.fragments.GameDetailPageFragment) page).updateSeasonEndTime(endTime);
            }
        }
    }

    /**
     * Only a ViewGroup root can take the view; otherwise the view is neither added nor faded by
     * the animators.
     */
    public void addOverlayView(View view) {
        android.view.View rootView = getRootView();
        if (rootView instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) rootView).addView(view);
            animatedViews.add(view);
        }
    }

    /**
     * 返回分享在当前页面中的组件索引
     *
     * @return >-1 存在
     */
    protected int getShareIndex() {
        // Returning -1 here hides the share label and leaves its tap without a target.
        return -1;
    }

    /**
     * 返回排行榜在当前页面中的组件索引
     *
     * @return >-1 存在
     */
    protected int getRankIndex() {
        // Returning -1 here hides the rank label; subclasses override it to return their rank
        // page's pager index.
        return -1;
    }

}
