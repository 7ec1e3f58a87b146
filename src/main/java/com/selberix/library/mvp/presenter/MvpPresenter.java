/*
 * Presenter contract: lifecycle callbacks over a view type, plus a factory interface that produces
 * presenters.
 */
package com.selberix.library.mvp.presenter;

import com.selberix.library.mvp.presenter.lifecycle.PresenterLifecycle;

public interface MvpPresenter<ViewType extends MvpView> extends PresenterLifecycle<ViewType> {

    interface PresenterFactory<PresenterType extends MvpPresenter> {
        PresenterType createPresenter();
    }
}
