/*
 * Owns one presenter obtained from the factory and forwards lifecycle calls to it. The presenter
 * is created in the constructor and again, lazily, by onCreate, onStart, onResume and
 * hasPresenter. After onDestroy clears it, a later onCreate builds a fresh one, while onPause and
 * onDestroy never create one. A factory that returns null turns every call into a no-op.
 */
package com.selberix.library.mvp.presenter.lifecycle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;

/**
 * <p>Presenter的生命周期处理类，通过PresenterFactory创建Presenter，并将生命周期转发给它</p>
 */
public class PresenterLifecycleHandler<ViewType extends MvpView> implements PresenterLifecycle {

    @NonNull
    private MvpPresenter.PresenterFactory factory;
    @Nullable
    private MvpPresenter presenter;
    /**
     * Never reset, so bindView attaches a view only once in the handler's life, even to a
     * presenter recreated after onDestroy.
     */
    private boolean attached;

    public PresenterLifecycleHandler(@NonNull MvpPresenter.PresenterFactory factory) {
        this.factory = factory;
        ensurePresenter();
    }

    @Override
    public void onCreate() {
        ensurePresenter();
        if (presenter != null) {
            presenter.onCreate();
        }
    }

    public void bindView(ViewType view) {
        if (presenter != null && !attached) {
            attached = true;
            presenter.attachView(view);
        }
    }

    @Override
    public void onStart() {
        ensurePresenter();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        ensurePresenter();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    private void ensurePresenter() {
        if (presenter == null) {
            presenter = factory.createPresenter();
        }
    }

    public boolean hasPresenter() {
        ensurePresenter();
        return presenter != null;
    }

    @Override
    public void attachView(Object o) {
        // Under erasure this cast checks only MvpView, so an object of another type fails here
        // with ClassCastException.
        bindView((ViewType) o);
    }
}
