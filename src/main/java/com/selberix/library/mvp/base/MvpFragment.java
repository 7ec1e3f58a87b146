/*
 * Fragment base that serves as both the MVP view and the presenter factory, and drives a
 * PresenterLifecycleHandler from its own lifecycle callbacks. Each overridden callback first lets
 * the superclass run, then writes a trace line naming the concrete class, then forwards one call
 * to the handler. onViewCreated binds this fragment as the view once its view hierarchy exists.
 * onDestroy also records the fragment's name through AcLogger after the handler has been
 * destroyed.
 */
package com.selberix.library.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.presenter.lifecycle.PresenterLifecycleHandler;

public abstract class MvpFragment extends BaseFragment implements MvpPresenter.PresenterFactory, MvpView {

    /**
     * Built with this fragment during field initialization, before any lifecycle callback runs, so
     * every callback below can use it.
     */
    PresenterLifecycleHandler<MvpView> mPresenterLifeCycleDelegate = new PresenterLifecycleHandler<>(this);

    public boolean hasPresenter() {
        return mPresenterLifeCycleDelegate.hasPresenter();
    }


    @Override
    public Class getHostActivity() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        mPresenterLifeCycleDelegate.onCreate();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        // Binding happens here rather than in onCreate because the fragment's views exist only
        // from this point on.
        mPresenterLifeCycleDelegate.bindView(this);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        mPresenterLifeCycleDelegate.onStart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        mPresenterLifeCycleDelegate.onResume();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        mPresenterLifeCycleDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.trace("%s ## SimpleFragmentLifeCycle", getClass());
        mPresenterLifeCycleDelegate.onDestroy();
        AcLogger.record(getName(), null);
    }


}
