/*
 * Base presenter that holds the attached view and a model supplied through setModel, and gives
 * every lifecycle hook an empty body. attachView goes through doAttachView, which acts only when a
 * different view instance arrives.
 */
package com.selberix.library.mvp.base;

import android.support.annotation.CallSuper;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;

public abstract class BasePresenter<ViewType extends MvpView, ModelType> implements MvpPresenter<ViewType> {

    protected ViewType view;

    protected ModelType model;


    @Override
    @CallSuper
    public void attachView(ViewType view) {
        doAttachView(view);
    }

    @Override
    public void onCreate() {

    }

    public void setModel(ModelType model) {
        this.model = model;
    }

    @CallSuper
    public void doAttachView(ViewType view) {
        // Attaching the same view again does nothing, so onViewAttached and initView run once per
        // distinct view, in that order: the subclass sees the new view before it initializes.
        if (this.view != view) {
            this.view = view;
            onViewAttached();
            this.view.initView();
        }
    }



    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    @CallSuper
    public void onDestroy() {
    }


    /**
     * Called when a different view has been attached, before its initView().
     */
    public abstract void onViewAttached();
}
