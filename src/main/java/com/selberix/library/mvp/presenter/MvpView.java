/*
 * View side of the MVP pairing, which exposes its arguments, context and view setup.
 */
package com.selberix.library.mvp.presenter;

import android.content.Context;
import android.os.Bundle;

public interface MvpView<PresenterType extends MvpPresenter> {

    public Bundle getBundleArguments();

    public Context getContext();

    public void initView();
}
