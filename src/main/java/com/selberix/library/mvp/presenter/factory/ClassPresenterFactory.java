/*
 * The presenter class is resolved from the view class's direct superclass on every createPresenter
 * call, with nothing cached. Instances come only from the static create method, since the
 * constructor is private.
 */
package com.selberix.library.mvp.presenter.factory;

import android.support.annotation.NonNull;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;

/**
 * 根据View类泛型父类的类型参数，通过反射创建Presenter
 */
public class ClassPresenterFactory<PresenterType extends MvpPresenter> implements MvpPresenter.PresenterFactory<PresenterType> {

    private final Class<? extends MvpView> viewClass;

    private ClassPresenterFactory(Class<? extends MvpView> viewClass) {
        this.viewClass = viewClass;
    }

    public static <P extends MvpPresenter> ClassPresenterFactory<P> create(@NonNull Class<? extends MvpView> viewClass) {
        return new ClassPresenterFactory<P>(viewClass);
    }

    @Override
    public PresenterType createPresenter() {
        try {
            Class<PresenterType> presenterClass = resolvePresenterClass();
            if (presenterClass == null) {
                // A view class whose superclass has no type argument yields null rather than an
                // exception.
                return null;
            }
            // newInstance needs an accessible no-argument constructor. Any exception from
            // resolution or instantiation is rethrown wrapped in a RuntimeException.
            return presenterClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Class<PresenterType> resolvePresenterClass() {
        return TypeArgumentResolver.resolveTypeArgument(viewClass);
    }
}
