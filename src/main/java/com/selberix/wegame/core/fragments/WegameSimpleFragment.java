/*
 * Base fragment that tracks whether its page is in the foreground, sets status bar colour from a
 * feature bit mask, and keeps one root view across view recreations. onResume and onPause set
 * mResumed and call changeForeground, which turns a change in checkForeground() into the
 * onPageForeground or onPageBackground hook and then notifies visibility listeners;
 * isContainerVisible reports the same flag. onStart and onStop reapply the status bar through
 * handleSystemBar, which acts only when getFeature() includes FEATURE_IMMERSION_STATUS_BAR.
 * Arguments survive recreation: they are saved under KEY_FRAGMENT_ARGUMENTS and restored in
 * onCreate before the superclass runs.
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

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.stat.TimingStatistician;
import com.selberix.library.stat.TimingStatisticianHub;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.uikit.systembar.StatusBarMode;
import com.selberix.uikit.systembar.SystemBarManager;
import com.selberix.uikit.widget.toast.ToastQueueHandler;
import com.selberix.wegame.core.activity.BaseHostActivity;

public abstract class WegameSimpleFragment extends BaseFragment implements VisibilityContainer {

    /**
     * Bit flags tested with & in handleSystemBar: 1 and 1 << 1 = 2, so a feature value of 3
     * carries both.
     */
    public static final int FEATURE_DEFAULT = 1;
    public static final int FEATURE_IMMERSION_STATUS_BAR = FEATURE_DEFAULT << 1;

    private TimingStatistician mTimingStatistician;
    private Context mDelegatedContext;
    private View mRootView;
    private ViewGroup mContainer;

    /**
     * Holds the registered visibility listeners for this fragment; changeForeground calls
     * notifyListeners on it only when mForeground flips.
     */
    private final VisibilityContainer.VisibilityContainerWrapper mVisibilityContainerProxy = new VisibilityContainer.VisibilityContainerWrapper(
        this);
    /**
     * mResumed is set by onResume and onPause and feeds checkForeground; mForeground is the last
     * state acted on, kept so changeForeground fires each hook once per change.
     */
    protected boolean mResumed;
    protected boolean mForeground;

    /**
     * Status bar mode that onStart reapplies: FEATURE_DEFAULT means dark, 0 means default. Only
     * handleSystemBar with updateFlag true changes it.
     */
    private int mMode = FEATURE_DEFAULT;

    @Override
    public Class getHostActivity() {
        return null;
    }

    public ViewGroup getRootView() {
        return (ViewGroup) mRootView;
    }

    protected View createCustomRootView(LayoutInflater inflater, @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * Finds a view in the cached root and casts it to whatever type the caller assigns it to, so a
     * wrong type fails at the call site with ClassCastException; the root must already exist, so
     * call this only after onCreateView.
     */
    public <T extends View> T $(int id) {
        View view = mRootView.findViewById(id);
        return view == null ? null : (T) view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Restores the argument bundle saved by onSaveInstanceState before super.onCreate runs, so
        // the superclass sees the same arguments as before recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_FRAGMENT_ARGUMENTS)) {
                setBundleArguments(savedInstanceState.getBundle(KEY_FRAGMENT_ARGUMENTS));
            }
        }
        super.onCreate(savedInstanceState);
        // The statistician obtained here is used in onResume, which relies on onCreate having run
        // first.
        mTimingStatistician = TimingStatisticianHub.getInstance().obtain(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the last recorded mode: with mMode still FEATURE_DEFAULT this passes
        // light=false, which applies the dark status bar and keeps mMode at FEATURE_DEFAULT.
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

        // Marks the start and end stages back to back and commits them, once per resume.
        mTimingStatistician.markStage(TimingStatistician.STAGE_START);
        mTimingStatistician.markStage(TimingStatistician.STAGE_END);
        mTimingStatistician.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        changeForeground();
        // Cancels every toast queued in the shared handler, so none shows after this page is
        // paused.
        ToastQueueHandler.getInstance().cancelAll();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Applies the default status bar colour with updateFlag false, leaving mMode untouched so
        // the next onStart restores the mode this page had.
        handleSystemBar(true, false);
    }

    public final boolean isForeground() {
        return mForeground;
    }

    /**
     * 判断前后台状态
     *
     * @return true:前台 false:后台
     */
    protected boolean checkForeground() {
        // By default the foreground test is the resumed flag alone; changeForeground calls this,
        // so an override changes when the page hooks and listeners fire.
        return mResumed;
    }

    /**
     * Re-evaluates the foreground state with {@link #checkForeground()} and notifies visibility listeners when it changes.
     */
    public void changeForeground() {
        // Only a change fires anything: resumed with mForeground false sets it true and runs
        // dispatchPageForeground; not resumed with mForeground true does the reverse; equal states
        // do nothing.
        boolean previousState = mForeground;
        if (checkForeground() && !mForeground) {
            mForeground = true;

            dispatchPageForeground();
        } else if (mForeground && !checkForeground()) {
            mForeground = false;

            dispatchPageBackground();
        }
        // Listeners are notified after the page hook has run, and only when the state flipped, so
        // repeated resume or pause calls notify nothing.
        if (previousState != mForeground) {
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

    @SuppressLint("RestrictedApi")
    @Override
    public void onCover() {
        super.onCover();
        // Forwards the cover event only while attached, and only to child fragments that are
        // BaseFragment instances with their user-visible hint set, so hidden children are skipped.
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
        super.onUncover();
        // Mirrors onCover: the uncover event reaches only attached, user-visible BaseFragment
        // children.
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
        // A null outState is replaced with a new bundle before the argument bundle is stored under
        // KEY_FRAGMENT_ARGUMENTS, the key onCreate reads back.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putParcelable(KEY_FRAGMENT_ARGUMENTS, getBundleArguments());
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContainer = container;
        // The root view is built once per fragment instance and reused when the view is recreated,
        // so onFirstInit also runs only once.
        if (mRootView == null) {
            // A non-zero layout id wins; getLayoutId() returning 0 defers to createCustomRootView,
            // and if that also returns null the fragment fails with RuntimeException.
            if (getLayoutId() != 0) {
                mRootView = inflater.inflate(getLayoutId(), container, false);
            } else {
                mRootView = createCustomRootView(inflater, container, savedInstanceState);
            }

            if (mRootView == null) {
                throw new RuntimeException("fragment must have a root view.");
            }
            // With no container given, a FrameLayout root serves as the container.
            if (mContainer == null && mRootView instanceof FrameLayout) {
                mContainer = (FrameLayout) mRootView;
            }

            onFirstInit();
        } else {
            // A reused root may still sit in its old parent; clearing that parent's children (all
            // of them, not just the root) lets the root be returned and attached again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mRootView;
    }

    public abstract int getLayoutId();


    public void onFirstInit() {
    }

    @Override
    public Context getContext() {
        // The wrapped or plain context is cached on the first call and returned afterwards; a null
        // result is not cached, so a call before attachment is tried again next time. Only a
        // BaseHostActivity host gets its context wrapped.
        if (mDelegatedContext == null) {
            Context context = super.getContext();
            if (getActivity() instanceof BaseHostActivity) {
                mDelegatedContext = ((BaseHostActivity) getActivity()).wrapContext(context);
            } else {
                mDelegatedContext = context;
            }
        }

        return mDelegatedContext;
    }

    /****************** $VisibilityContainer Methods Begin$ *****************************/

    @Override
    public void registerOnVisibilityChangedListener(VisibilityContainer.VisibilityListener listener) {
        mVisibilityContainerProxy.registerOnVisibilityChangedListener(listener);
    }

    @Override
    public void unregisterOnVisibilityChangedListener(VisibilityContainer.VisibilityListener listener) {
        mVisibilityContainerProxy.unregisterOnVisibilityChangedListener(listener);
    }

    @Override
    public boolean isContainerVisible() {
        // Visibility reported to listeners is the foreground state set by changeForeground.
        return isForeground();
    }

    /****************** $VisibilityContainer Methods End$ *****************************/


    static final String KEY_FRAGMENT_ARGUMENTS = "key_fragment_arguments";


    public int getFeature() {
        // Returns FEATURE_DEFAULT, which lacks the immersion bit, so handleSystemBar applies
        // nothing unless a subclass returns a value with FEATURE_IMMERSION_STATUS_BAR set.
        return FEATURE_DEFAULT;
    }

    protected void handleSystemBar(boolean light) {
        handleSystemBar(light, true);
    }

    /**
     * light=true applies StatusBarMode.MODE_DEFAULT and light=false MODE_DARK; updateFlag decides
     * whether mMode records the choice for the next onStart. Example: getFeature() = 2 gives 2 & 2
     * = 2, so it acts; getFeature() = 1 gives 1 & 2 = 0, so it does nothing.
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
}
