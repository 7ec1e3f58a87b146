/*
 * MVP view that switches between content, an error with code and description, empty, and loading
 * displays.
 */
package com.selberix.library.mvp.view.state;

import com.selberix.library.mvp.presenter.MvpView;

public interface StateView extends MvpView{

    void showContent();

    void showError(int errCode, String errorDescription);

    void showEmpty();

    void showLoading();
 }
