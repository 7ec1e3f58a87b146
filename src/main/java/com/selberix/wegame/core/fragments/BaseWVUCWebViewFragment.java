/*
 * Shows a lazily created WVUCWebView as the fragment's whole view and loads the URL read from the
 * "url" entry of the bundle arguments. Lifecycle callbacks pass resume, pause and activity results
 * on to the web view and tear it down in onDestroy. A foreground flag follows the resumed state:
 * it runs the page foreground and background hooks and notifies visibility listeners through a
 * wrapper. Cover and uncover events go on to visible child BaseFragments, and the arguments are
 * saved and restored across recreation.
 */
package com.selberix.wegame.core.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.util.TaoLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.stat.TimingStatistician;
import com.selberix.library.stat.TimingStatisticianHub;
import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.uikit.widget.toast.ToastQueueHandler;

public abstract class BaseWVUCWebViewFragment extends BaseFragment implements VisibilityContainer {

	static final String KEY_FRAGMENT_ARGUMENTS = "key_fragment_arguments";

    /**
     * Log tag for the TaoLog calls in onDestroy and onCreateView.
     */
    private static String TAG = WVUCWebViewFragment.class.getSimpleName();

	private WVUCWebView mWebView = null;
	private WVUCWebViewClient mWebclient = null;
	private WVUCWebChromeClient mChromeClient = null;
	private String url = null;

	/**
	 * Set by the constructor or onAttach and cleared in onDestroy; getWebView uses it before
	 * falling back to getActivity().
	 */
	private Activity activity;

	@Deprecated
	public BaseWVUCWebViewFragment() {
		super();
	}

	/**
	 * Lets getWebView build the view from this activity even before the fragment is attached.
	 */
	public BaseWVUCWebViewFragment(Activity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onDestroy() {
		
		// Teardown order: hide the view, drop its children, detach it from its parent, then
		// destroy it. Nulling the field means a later getWebView call builds a fresh view.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			if(mWebView.getParent() != null){
				((ViewGroup)mWebView.getParent()).removeView(mWebView);
			}
			mWebView.destroy();
			mWebView = null;
		}

		activity = null;

		// A failure in the base class's onDestroy is only logged, and the web view has already
		// been released above.
		try {
			super.onDestroy();
		}catch (Exception e){
			TaoLog.e(TAG, e.getMessage());
		}
	}

    @Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Restores the arguments written by onSaveInstanceState before super.onCreate, so
		// getBundleArguments below returns them after recreation.
		if (null != savedInstanceState && savedInstanceState.containsKey(KEY_FRAGMENT_ARGUMENTS)) {
			setBundleArguments(savedInstanceState.getBundle(KEY_FRAGMENT_ARGUMENTS));
		}
		super.onCreate(savedInstanceState);

		// Obtained here because onResume dereferences it on every resume.
		mTimingStatistician = TimingStatisticianHub.getInstance().obtain(this);

		Bundle bundleArguments = getBundleArguments();
		if(bundleArguments != null){
			url = bundleArguments.getString("url");
		}
	}

	@Override
	public void onResume() {
		// The web view is resumed before super.onResume, and in onPause it is paused after
		// super.onPause.
		if (null != mWebView) {
			mWebView.onResume();
		}
		super.onResume();

        mResumed = true;
        changeForeground();

        // Resume and visible points are marked together and the measurement is finished on each
        // resume.
        mTimingStatistician.mark(TimingStatistician.POINT_RESUME);
		mTimingStatistician.mark(TimingStatistician.POINT_VISIBLE);
		mTimingStatistician.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != mWebView) {
			mWebView.onPause();
		}
        mResumed = false;
        changeForeground();

		// Pending toasts are dropped once the page is paused.
		ToastQueueHandler.getInstance().cancelAll();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Creates the web view on demand. If no activity is available this returns null and no URL
		// is loaded.
		getWebView();
		if (url != null && mWebView != null) {
			mWebView.loadUrl(url);
		} else {
			TaoLog.d(TAG, "image urls is null");
		}
		return mWebView;
	}
	
	/**
	 * A null client is ignored, so an earlier client is never cleared. The stored client is
	 * applied again when getWebView creates the view.
	 */
	public void setWebViewClient(WVUCWebViewClient webclient){
		
		if (webclient != null) {
			mWebclient = webclient;
			if (mWebView != null) {
				mWebView.setWebViewClient(mWebclient);
			}
		}
		
	}
	
	public void setWebchormeClient(WVUCWebChromeClient client){
		
		if (client != null) {
			mChromeClient = client;
			if (mWebView != null) {
				mWebView.setWebChromeClient(mChromeClient);
			}
		}
	}

	/**
	 * Creates the view only once and returns the cached instance afterward. A null result is not
	 * cached, so a later call retries once an activity exists.
	 */
	public WVUCWebView getWebView() {
		if (mWebView == null) {
			Activity mActivity = this.activity == null ? getActivity() : this.activity;
			if (mActivity == null) {
				return null;
			}
			mWebView = new WVUCWebView(mActivity);
			// Applies clients set before the view existed; null fields are skipped by the setters.
			setWebViewClient(mWebclient);
			setWebchormeClient(mChromeClient);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mWebView.setLayoutParams(layoutParams);
		}
		return mWebView;
	}

	@Override
    public boolean onBackPressed() {
        boolean handled = false;

        // Consumes back presses only while the web history can go back; returning false lets the
        // host handle them.
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            handled = true;
        }

        return handled;
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		if (null != mWebView) {
			mWebView.onActivityResult(requestCode, resultCode, intent);
		}
	}

    /**************************************
     * 可见性
     */

    private TimingStatistician mTimingStatistician;

    /**
     * Written only by onResume and onPause; checkForeground reads it.
     */
    protected boolean mResumed;
    protected boolean mForeground;

    public final boolean isForeground() {
        return mForeground;
    }

    /**
     * Subclasses can override this to add conditions beyond the resumed state.
     */
    protected boolean checkForeground() {
        return mResumed;
    }

    /**
     * Acts only on a transition. For example, a resume while already in the foreground dispatches
     * nothing, and listeners are notified only when the flag actually flipped.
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

        // Reaches child fragments only while this fragment is added, and forwards the event only
        // to BaseFragment children whose user-visible hint is set.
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
        // Guards against a null bundle so the arguments can still be stored before delegating.
        if (null == outState) {
            outState = new Bundle();
        }
        outState.putParcelable(KEY_FRAGMENT_ARGUMENTS, getBundleArguments());
        super.onSaveInstanceState(outState);
    }

	public void onFirstInit() {
		

	}

	/**
	 * Holds the visibility listeners; changeForeground triggers their notification.
	 */
	private final VisibilityContainerWrapper mVisibilityContainerProxy = new VisibilityContainerWrapper(this);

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
}
