/*
 * Base MVP fragment that builds its root view once, from getLayoutId or createCustomRootView, and
 * reuses it when the view is recreated. It looks for a StateLayout in that root and attaches
 * page-state listeners fed by a per-instance timing statistician. A foreground flag tied to the
 * resumed state drives page hooks and visibility listeners, and cover and uncover events are
 * passed on to visible child BaseFragments. Other code here wraps the context for BaseHostActivity
 * hosts, applies a status-bar color when the immersion feature bit is set, and saves and restores
 * the bundle arguments.
 */
package com.selberix.wegame.core.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.stat.TimingStatistician;
import com.selberix.library.stat.TimingStatisticianHub;
import com.selberix.library.mvp.base.MvpFragment;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.util.ViewFinder;
import com.selberix.uikit.systembar.StatusBarMode;
import com.selberix.uikit.systembar.SystemBarManager;
import com.selberix.uikit.widget.stateview.StateLayout;
import com.selberix.uikit.widget.toast.ToastQueueHandler;
import com.selberix.wegame.core.activity.BaseHostActivity;
import com.selberix.wegame.core.platformadapter.gundam.PageStateHandler;
import com.selberix.wegame.core.platformadapter.gundam.PageStateReporter;

public abstract class WegameMvpFragment extends MvpFragment implements VisibilityContainer {

    /**
     * Bit flags; handleSystemBar tests getFeature() against FEATURE_IMMERSION_STATUS_BAR, so a
     * value like 0x0003 enables it.
     */
    public static final int FEATURE_DEFAULT                  = 0x0001;

    public static final int FEATURE_IMMERSION_STATUS_BAR     = 0x0002;

    private static final String KEY_FRAGMENT_ARGUMENTS = "key_fragment_arguments";

    private ViewGroup mContainer;

    private Context mDelegatedContext;

    private TimingStatistician mTimingStatistician;

    private View mRootView;

    private StateLayout mStateLayout;

    /**
     * Chooses the branch taken in onStart. It starts as FEATURE_DEFAULT, so onStart passes false
     * and the dark color is applied. After handleSystemBar(true) sets it to 0, the next onStart
     * passes true and applies the default color.
     */
    private int mMode = FEATURE_DEFAULT;

    public abstract int getLayoutId();

    @Override
    public Class getHostActivity() {
        return null;
    }

    public ViewGroup getRootView() {
        return (ViewGroup) mRootView;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    protected View createCustomRootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Valid only after onCreateView has built the root. The cast is unchecked, so a wrong type
     * fails at the caller.
     */
    public <T extends View> T $(int resId) {
        View view = mRootView.findViewById(resId);
        return view == null ? null : (T) view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the arguments saved in onSaveInstanceState before super.onCreate runs.
        if (null != savedInstanceState && savedInstanceState.containsKey(KEY_FRAGMENT_ARGUMENTS)) {
            setBundleArguments(savedInstanceState.getBundle(KEY_FRAGMENT_ARGUMENTS));
        }
        super.onCreate(savedInstanceState);

        mTimingStatistician = TimingStatisticianHub.getInstance().obtain(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMode == FEATURE_DEFAULT) {
            handleSystemBar(false);
        } else {
            handleSystemBar(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mResumed = true;
        changeForeground();

        mTimingStatistician.mark(TimingStatistician.POINT_RESUME);

        // With a StateLayout, the statistician is instead handed to PageStateHandler in
        // onCreateView, so it is finished only here when there is none.
        if (mStateLayout == null) {
            mTimingStatistician.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mResumed = false;
        changeForeground();

        ToastQueueHandler.getInstance().cancelAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Applies the default color on stop without touching mMode, so the next onStart repeats
        // the earlier choice.
        handleSystemBar(true, false);
    }

    /**************************************
     * 可见性
     */

    protected boolean mResumed;
    protected boolean mForeground;

    public final boolean isForeground() {
        return mForeground;
    }

    protected boolean checkForeground() {
        return mResumed;
    }

    /**
     * Dispatches hooks and notifies listeners only when the flag actually changes, not on every
     * resume or pause.
     */
    protected final void changeForeground() {
        boolean foreground = mForeground;
        if (checkForeground() && !mForeground) {
            mForeground = true;
            dispatchPageForeground();

        } else if (!checkForeground() && mForeground) {
            mForeground = false;
            dispatchPageBackground();
        }
        if (foreground != mForeground) {
            mVisibilityContainerProxy.notifyListeners();
        }
    }

    protected void dispatchPageForeground() {
        onPageForeground();
    }

    protected void dispatchPageBackground() {
        onPageBackground();
    }

    protected void onPageForeground() {

    }

    protected void onPageBackground() {

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCover() {
        super.onCover();

        // Child fragments are visited only while this fragment is added, and only BaseFragment
        // children with a set user-visible hint get the event.
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null && fm.getFragments() != null && fm.getFragments().size() > 0) {
                for (Fragment f : fm.getFragments()) {
                    if (f != null && f instanceof BaseFragment && f.getUserVisibleHint()) {
                        ((BaseFragment) f).onCover();
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onUncover() {
        super.onUncover();

        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            if (fm != null && fm.getFragments() != null && fm.getFragments().size() > 0) {
                for (Fragment f : fm.getFragments()) {
                    if (f != null && f instanceof BaseFragment && f.getUserVisibleHint()) {
                        ((BaseFragment) f).onUncover();
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (null == outState) {
            outState = new Bundle();
        }
        outState.putParcelable(KEY_FRAGMENT_ARGUMENTS, getBundleArguments());
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept on every call; falls back to the root below when null.
        mContainer = container;

        if (mRootView == null) {
            // A non-zero layout id wins; 0 defers to createCustomRootView, and having neither
            // throws.
            if (getLayoutId() != 0) {
                mRootView = inflater.inflate(getLayoutId(), container, false);

            } else {
                mRootView = createCustomRootView(inflater, container, savedInstanceState);
            }
            if (mRootView == null) {
                throw new RuntimeException("fragment must have a root view.");
            }

            if (mContainer == null && mRootView instanceof FrameLayout) {
                mContainer = (ViewGroup) mRootView;
            }

            // Searches the root view for a StateLayout through ViewFinder, passing a limit of 3.
            mStateLayout = ViewFinder.findViewByType(mRootView, StateLayout.class, 3);

            // Runs once per root view, before the state listeners are added and before initView.
            onFirstInit();

            if (mStateLayout != null) {
                mStateLayout.addOnStateChangeListener(new PageStateHandler(mTimingStatistician));
                if (PageStateReporter.isMonitored(this)) {
                    mStateLayout.addOnStateChangeListener(PageStateReporter.forFragment(this));
                }
            }

            // initView runs here only when there is no presenter.
            if (!hasPresenter()) {
                initView();
            }

        } else {
            // Reuse path: the cached root is detached by clearing every child of its previous
            // parent before it is returned again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return mRootView;
    }

    public void onFirstInit() {

    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedFragmentState) {
        // BaseActivity hosts keep the framework inflater; other hosts get one built from the
        // possibly wrapped getContext().
        if (getActivity() instanceof BaseActivity) {
            return super.getLayoutInflater(savedFragmentState);
        } else {
            return LayoutInflater.from(getContext());
        }
    }

    @Override
    public Context getContext() {
        // Computed once and cached. It is wrapped by BaseHostActivity hosts; a null context is not
        // cached and is retried on the next call.
        if (mDelegatedContext == null) {
            Context context = super.getContext();
            if (getActivity() instanceof BaseHostActivity) {
                mDelegatedContext =	((BaseHostActivity) getActivity()).wrapContext(context);
            } else {
                mDelegatedContext = context;
            }
        }
        return mDelegatedContext;
    }

    /**
     * Keeps the listeners that changeForeground notifies.
     */
    private final VisibilityContainer.VisibilityContainerWrapper mVisibilityContainerProxy = new VisibilityContainer.VisibilityContainerWrapper(this);

    @Override
    public void registerOnVisibilityChangedListener(VisibilityContainer.VisibilityListener l) {
        mVisibilityContainerProxy.registerOnVisibilityChangedListener(l);
    }

    @Override
    public void unregisterOnVisibilityChangedListener(VisibilityContainer.VisibilityListener l) {
        mVisibilityContainerProxy.unregisterOnVisibilityChangedListener(l);
    }

    @Override
    public boolean isContainerVisible() {
        return isForeground();
    }

    /**
     * The default has no immersion bit, so handleSystemBar changes nothing unless a subclass
     * overrides this.
     */
    public int getFeature() {
        return FEATURE_DEFAULT;
    }

    /**
     * 沉浸式
     */
    protected void handleSystemBar(boolean immersionEnable) {
        handleSystemBar(immersionEnable, true);
    }

    protected void handleSystemBar(boolean immersionEnable, boolean updateMode) {
        // The color is applied only when the immersion bit is set; updateMode false leaves mMode
        // unchanged.
        if ((getFeature() & FEATURE_IMMERSION_STATUS_BAR) == FEATURE_IMMERSION_STATUS_BAR) {
            if (immersionEnable) {
                if (updateMode) {
                    mMode = 0;
                }
                SystemBarManager.getInstance().applyColor(StatusBarMode.MODE_DEFAULT);
            } else {
                if (updateMode) {
                    mMode = FEATURE_DEFAULT;
                }
                SystemBarManager.getInstance().applyColor(StatusBarMode.MODE_DARK);
            }
        }
    }
}
