package com.selberix.wegame.core.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IFragmentCallback;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.uikit.widget.toast.WGToast;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.R;

/**
 * LoaderFragment可以直接指定Fragment类名加载Fragment
 */
public class LoaderFragment extends WegameSimpleFragment {

    /**
     * Used as the saved-state key for the child class name and, in the child's arguments, for the
     * parent fragment's class name.
     */
    public static final String FRAGMENT_CLASS_NAME = "fragmentClassName";

    private View mRootView;

    private Fragment mModuleFragment;
    private String mModuleFragmentClass;
    private boolean mIsLoadingModuleFragment = false;

    @Override
    public Class getHostActivity() {
        return WegameBaseActivity.class;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated root when the view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_empty, container, false);
        }
        return mRootView;
    }

    /**
     * Must be called before onCreate for the first load, because onCreate reads this name.
     */
    public void setModuleFragmentClass(String moduleFragmentClass) {
        mModuleFragmentClass = moduleFragmentClass;
    }

    @Nullable
    public Fragment getModuleFragment() {
        return mModuleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the name comes back from saved state; an already restored child is then
        // found by tag in loadChildModuleFragment.
        if (savedInstanceState != null) {
            mModuleFragmentClass = savedInstanceState.getString(FRAGMENT_CLASS_NAME);

            if (getUserVisibleHint()) {
                loadChildModuleFragment();
            }

        } else {
            loadChildModuleFragment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FRAGMENT_CLASS_NAME, mModuleFragmentClass);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the child's hint in step with this fragment; a failure is only logged.
        if (mModuleFragment != null) {
            try {
                mModuleFragment.setUserVisibleHint(isVisibleToUser);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    public void loadChildModuleFragment() {
        // A null or empty name loads nothing.
        if (!TextUtils.isEmpty(mModuleFragmentClass)) {
            // Looks for an existing child first, so nothing is requested twice when the manager
            // already holds it.
            mModuleFragment = getChildFragmentManager().findFragmentByTag(mModuleFragmentClass);
            // The flag stays true until a callback clears it, so a second call before then does
            // nothing.
            if (mModuleFragment == null && !mIsLoadingModuleFragment) {
                mIsLoadingModuleFragment = true;

                GenericFramework.getInstance().getEngine().openByName(mModuleFragmentClass,
                        new IFragmentCallback() {
                            @Override
                            public void onFragmentAttached(final Fragment fragment) {
                                // The attach work is posted through ThreadHelper rather than run
                                // directly inside the engine callback.
                                ThreadHelper.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        mModuleFragment = fragment;

                                        try {
                                            // Ensures the arguments bundle exists before putString
                                            // below.
                                            if (mModuleFragment.getArguments() == null) {
                                                mModuleFragment.setArguments(new Bundle());
                                            }
                                            // Gives the child the parent fragment's class name when
                                            // there is a parent fragment.
                                            Fragment parentFragment = getParentFragment();
                                            if (parentFragment != null) {
                                                mModuleFragment.getArguments().putString(FRAGMENT_CLASS_NAME,
                                                        parentFragment.getClass().getName());
                                            }
                                            // The tag equals the class name, which is what
                                            // findFragmentByTag looks for on later calls;
                                            // commitAllowingStateLoss allows committing after
                                            // state was saved.
                                            getChildFragmentManager().beginTransaction()
                                                    .replace(R.id.root_layout, mModuleFragment, mModuleFragmentClass)
                                                    .commitAllowingStateLoss();
                                            mModuleFragment.setUserVisibleHint(getUserVisibleHint());
                                        } catch (Exception e) {
                                        }
                                        // Reset even when the transaction threw, so a later load
                                        // can try again.
                                        mIsLoadingModuleFragment = false;
                                    }
                                });
                            }

                            @Override
                            public void onClear() {
                                ThreadHelper.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Clears the flag so another load can be attempted, then
                                        // shows an error toast.
                                        mIsLoadingModuleFragment = false;
                                        WGToast.makeText(getContext(), "无法加载，请退出客户端后重试",
                                                0).show();
                                    }
                                });
                            }
                        });
            }
        }
    }

}
