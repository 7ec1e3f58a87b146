/*
 * Web page fragment that wraps the superclass's web view in a layout with a toolbar and an
 * animated progress bar. onCreate reads the ui_fullscreen and title arguments and the screen
 * width, and onCreateView builds the root once. onViewCreated wires the toolbar and installs web
 * clients whose page start, progress and finish callbacks drive ProgressAnimator, which slides the
 * bar from off-screen left towards x = 0. Toolbar back steps through web history before deferring
 * to the superclass, and close pops this fragment. onStart reapplies the recorded status bar mode,
 * and onStop applies the default one.
 */
package com.selberix.wegame.core.fragments;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.stat.TimingStatistician;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.uikit.lottie.adapter.WGLottieAnimationView;
import com.selberix.uikit.systembar.StatusBarMode;
import com.selberix.uikit.systembar.SystemBarManager;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.R;
import com.uc.webview.export.WebView;

public class WegameWVUCWebViewFragment extends BaseWVUCWebViewFragment implements VisibilityContainer {

    /**
     * Same bit values as in WegameSimpleFragment; getFeature returns the immersion bit, so
     * handleSystemBar acts here unless getFeature is overridden.
     */
    public static final int FEATURE_DEFAULT = 1;
    public static final int FEATURE_IMMERSION_STATUS_BAR = FEATURE_DEFAULT << 1;

    private SubToolBar mSubToolBar;
    private ViewGroup mRootView;
    /**
     * Horizontal screen size in pixels, read in onCreate; the progress bar is hidden at x =
     * -mScreenWith and full at x = 0.
     */
    private int mScreenWith;

    private ProgressAnimator mProgressAnimator;
    private WGLottieAnimationView mLtProgress;

    private TimingStatistician mTimingStatistician;

    /**
     * Set from the ui_fullscreen and title arguments: a full-screen page hides the toolbar, and a
     * non-empty title fixes the toolbar title so page titles do not replace it.
     */
    private boolean isFullScreen;
    private String mTitle;


    /**
     * Last recorded status bar mode, FEATURE_DEFAULT for dark; onStart reapplies it.
     */
    private int mMode = FEATURE_DEFAULT;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getBundleArguments();
        if (b != null) {
            isFullScreen = b.getBoolean("ui_fullscreen", false);
            mTitle = b.getString("title");
        }

        // Read here so the width is known before onViewCreated places the bar and before any
        // progress callback runs.
        mScreenWith = UiUtils.getScreenSize(getContext()).x;
    }

    @Override
    public Class getHostActivity() {
        // Names WegameBaseActivity as the host activity class, the type popCurrentFragment also
        // checks for.
        return WegameBaseActivity.class;
    }

    @Override
    protected void dispatchPageForeground() {
        onPageForeground();
    }

    @Override
    protected void dispatchPageBackground() {
        onPageBackground();
    }

    @Override
    protected void onPageForeground() {
    }

    @Override
    protected void onPageBackground() {

    }

    /**
     * Passes cover events only while attached, and only to user-visible BaseFragment children.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCover() {
        super.onCover();
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager != null) {
                if (childFragmentManager.getFragments() != null) {
                    if (childFragmentManager.getFragments().size() > 0) {
                        for (Fragment fragment : childFragmentManager.getFragments()) {
                            if (fragment != null) {
                                if (fragment instanceof BaseFragment) {
                                    if (fragment.getUserVisibleHint()) {
                                        ((BaseFragment) fragment).onCover();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onUncover() {
        // Same filter as onCover, for uncover events.
        super.onUncover();
        if (isAdded()) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager != null) {
                if (childFragmentManager.getFragments() != null) {
                    if (childFragmentManager.getFragments().size() > 0) {
                        for (Fragment fragment : childFragmentManager.getFragments()) {
                            if (fragment != null) {
                                if (fragment instanceof BaseFragment) {
                                    if (fragment.getUserVisibleHint()) {
                                        ((BaseFragment) fragment).onUncover();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the arguments under this class's KEY_FRAGMENT_ARGUMENTS, replacing a null
        // outState with a new bundle first.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putParcelable(KEY_FRAGMENT_ARGUMENTS, getBundleArguments());
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per instance: the fragment_webview layout is inflated without a parent and
        // the superclass's web view is added to it, so later calls reuse the same web view.
        if (mRootView == null) {
            mRootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout
                .fragment_webview, null);

            View webView = super.onCreateView(inflater, container, savedInstanceState);
            mRootView.addView(webView);
        } else {
            // A reused root is detached by clearing its old parent's children before it is
            // returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSubToolBar = mRootView.findViewById(R.id.sub_toolbar);
        mLtProgress = mRootView.findViewById(R.id.lt_progress);
        // Starts the bar fully off-screen to the left.
        mLtProgress.setX(-mScreenWith);

        initToolBar();

        // A new animator is made each time the view is created; the web clients below read this
        // field, so they use the latest one.
        mProgressAnimator = new ProgressAnimator();

        setWebViewClient(new WVUCWebViewClient(getContext()) {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // A new page load resets the bar to x = -mScreenWith and starts the frame ticker.
                mProgressAnimator.start();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hides the bar, then shows the close icon once there is web history to step back
                // through.
                mProgressAnimator.stop();

                if (mSubToolBar != null && getWebView().canGoBack()) {
                    mSubToolBar.setLeftIcon2Visible(true);
                }
            }
        });

        setWebchormeClient(new WVUCWebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // Maps progress to x as -W * (1 - progress / 100). With W = 1080, progress = 40 gives
                // -648 and progress = 100 gives 0. Values above 100 are ignored.
                if (progress <= 100) {
                    float targetX = -mScreenWith * (1.0f - progress * 1.0f / 100);
                    mProgressAnimator.moveTo(targetX);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The page's own title fills the toolbar only when no title argument was given.
                if (mSubToolBar != null && TextUtils.isEmpty(mTitle)) {
                    mSubToolBar.setTitle(title);
                }
            }
        });

    }

    @Override
    public void onFirstInit() {
    }

    @Override
    public void registerOnVisibilityChangedListener(VisibilityContainer.VisibilityListener listener) {
        super.registerOnVisibilityChangedListener(listener);
    }

    @Override
    public void unregisterOnVisibilityChangedListener(VisibilityContainer.VisibilityListener listener) {
        super.unregisterOnVisibilityChangedListener(listener);
    }

    @Override
    public boolean isContainerVisible() {
        return isForeground();
    }

    static final String KEY_FRAGMENT_ARGUMENTS = "key_fragment_arguments";


    private void initToolBar() {
        // Full-screen pages hide the toolbar entirely; otherwise the close icon starts hidden and
        // appears once navigation creates back history.
        if (isFullScreen) {
            mSubToolBar.setVisibility(View.GONE);
        } else {
            mSubToolBar.setLeftSlot2(R.drawable.navbar_icon_close);
            mSubToolBar.setLeftIcon2Visible(false);
            mSubToolBar.setDrawableColor(Color.BLACK);
            mSubToolBar.setTiltTextColorRes(R.color.c_t_1);

            mSubToolBar.setActionListener(new ToolBarActionListener() {
                @Override
                public void onBackClick(View v) {
                    // Back goes through goBack, so web history is used before the superclass's
                    // handling.
                    goBack();
                }

                @Override
                public void onCloseClick(View v) {
                    popCurrentFragment();
                }
            });

            if (!TextUtils.isEmpty(mTitle)) {
                mSubToolBar.setTitle(mTitle);
            }
        }
    }

    @Override
    public void goBack() {
        if (getWebView() != null) {
            // Steps back in web history when possible and hides the close icon once no history
            // remains; with no web view, or no history, the superclass handles back.
            if (getWebView().canGoBack()) {
                getWebView().goBack();

                if (mSubToolBar != null) {
                    if (!getWebView().canGoBack()) {
                        mSubToolBar.setLeftIcon2Visible(false);
                    }
                }

            } else {
                super.goBack();
            }
        } else {
            super.goBack();
        }
    }

    private void popCurrentFragment() {
        // Pops only when the host is a WegameBaseActivity that reports a fragment it can pop and
        // is not finishing.
        if (getActivity() instanceof WegameBaseActivity) {
            boolean isStackFragment = ((WegameBaseActivity) getActivity()).canPopFragment();
            if (isStackFragment && !getActivity().isFinishing()) {
                ((WegameBaseActivity) getActivity()).popFragment();
            }
        }
    }

    /**
     * Moves the progress bar forward only. The 5000 ms ValueAnimator serves as a frame ticker: its
     * value is ignored, and each frame adds step to the bar's x as long as the result does not
     * pass targetX.
     */
    private class ProgressAnimator {

        private ValueAnimator animator;
        private float targetX;
        private float step;

        public ProgressAnimator() {
            animator = ValueAnimator.ofFloat(0, 1f).setDuration(5000);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Example: x = -1080, targetX = -648, step = 43.2: ten frames reach -648, and
                    // the next would give -604.8, which is above targetX, so the bar stays put.
                    float x = mLtProgress.getX() + step;
                    if (x <= targetX) {
                        mLtProgress.setX(x);
                    }
                }
            });
        }

        /**
         * Targets at or left of the current x are ignored. While the ticker runs, the gap is split
         * into ten steps; once it has stopped, after 5000 ms or after stop(), the bar jumps
         * straight to x.
         */
        public void moveTo(float x) {

            if (x > mLtProgress.getX()) {
                if (animator.isRunning()) {
                    step = (x - mLtProgress.getX()) / 10f;
                    targetX = x;
                } else {
                    mLtProgress.setX(x);
                }

            }
        }

        /**
         * Shows the bar at its off-screen start, then starts both the Lottie animation and the
         * ticker.
         */
        public void start() {
            mLtProgress.setVisibility(View.VISIBLE);
            mLtProgress.setX(-mScreenWith);

            moveTo(-mScreenWith);

            mLtProgress.playAnimation();
            animator.start();
        }

        public void stop() {
            // Stops both animations and hides the bar; its x stays where it is until the next
            // start resets it.
            mLtProgress.cancelAnimation();
            mLtProgress.setVisibility(View.GONE);

            animator.cancel();
        }
    }

    public int getFeature() {
        // Includes the immersion bit, so handleSystemBar applies status bar colours for this
        // fragment.
        return FEATURE_IMMERSION_STATUS_BAR;
    }

    protected void handleSystemBar(boolean light) {
        handleSystemBar(light, true);
    }

    /**
     * light=true applies MODE_DEFAULT and light=false MODE_DARK; with updateFlag set, the choice
     * is stored in mMode for the next onStart.
     */
    protected void handleSystemBar(boolean light, boolean updateFlag) {
        if ((getFeature() & FEATURE_IMMERSION_STATUS_BAR) == FEATURE_IMMERSION_STATUS_BAR) {
            if (light) {
                if (updateFlag) {
                    mMode = 0;
                }
                SystemBarManager.getInstance().applyColor(StatusBarMode.MODE_DEFAULT);
            } else {
                if (updateFlag) {
                    mMode = FEATURE_DEFAULT;
                }
                SystemBarManager.getInstance().applyColor(StatusBarMode.MODE_DARK);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator exists only if the view was created, hence the null check.
        if (mProgressAnimator != null) {
            mProgressAnimator.stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mMode stays FEATURE_DEFAULT unless handleSystemBar(true) runs, so this normally applies
        // the dark status bar and records it again.
        if (mMode == FEATURE_DEFAULT) {
            handleSystemBar(false);
        } else {
            handleSystemBar(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the default status bar colour without changing mMode, so coming back to this
        // page reapplies its own mode.
        handleSystemBar(true, false);
    }

}
