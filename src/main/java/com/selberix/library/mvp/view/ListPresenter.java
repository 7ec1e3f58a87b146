/*
 * Presenter for a pull-to-refresh list shown inside a state layout. On attach it wires the view's
 * refresh widget to onRefresh and its retry action to onRetry, and both reload as a refresh.
 * Subclasses supply the single-argument loadData and onDataLoaded. They report back through
 * onLoadFinished or onError, and both of those stop the refresh indicator.
 */
package com.selberix.library.mvp.view;

import com.selberix.library.mvp.base.BasePresenter;
import com.selberix.library.mvp.base.MvpModel;
import com.selberix.library.mvp.view.refresh.RefreshListener;
import com.selberix.library.mvp.view.state.StateLayout2;

public abstract class ListPresenter<LoadViewType extends LoadContract.ListView2, ModelType extends MvpModel, CallbackDataType> extends BasePresenter<LoadViewType, ModelType>
        implements LoadContract.ListCallback<CallbackDataType> {


    @Override
    public void attachView(LoadViewType attachedView) {
        doAttachView(attachedView);
    }

    @Override
    public void doAttachView(LoadViewType attachedView) {
        // Runs first, so view points at the attached instance before its load and state views are
        // read. The callbacks below are set again on every call, even when the base class saw the
        // same view and skipped onViewAttached.
        super.doAttachView(attachedView);
        view.getLoadView().setCallback(new RefreshListener.Callback() {


            @Override
            public void onRefresh() {
                ListPresenter.this.onRefresh();
            }

            @Override
            public boolean canRefresh() {
                return true;
            }

            @Override
            public void onRefreshEnd() {

            }
        });
        view.getStateView().setOnRetryListener(new StateLayout2.OnRetryListener() {
            @Override
            public void onRetry() {
                ListPresenter.this.onRetry();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onRetry() {
        // Unlike onRefresh, a retry also switches the state layout to loading before it reloads.
        loadData(true, true);
    }

    @Override
    public void loadData(boolean isRefresh, boolean showLoading) {
        if (showLoading) {
            view.getStateView().showLoadingState();
        }
        loadData(isRefresh);
    }

    @Override
    public void onLoadFinished() {
        view.getLoadView().finishRefresh();
    }


    @Override
    public void onError(Throwable error) {
        // Stops the refresh indicator as well as showing the error state, so a failed pull does
        // not leave the indicator running.
        view.getLoadView().finishRefresh();
        view.getStateView().showErrorState();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
