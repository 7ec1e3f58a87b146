/*
 * Groups the list view type, an MvpView with refresh and state views, and a list callback that
 * adds retry and refresh.
 */
package com.selberix.library.mvp.view;

import com.selberix.library.mvp.presenter.MvpView;

public interface LoadContract {

    interface ListView2 extends MvpView,PtrView {
    }

    interface ListCallback<CallbackDataType> extends LoadCallback<CallbackDataType> {


        void onRetry();

        void onRefresh();

    }
}
