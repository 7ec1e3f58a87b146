/*
 * Loading contract: a request with a refresh flag and optionally a loading display, plus
 * completion, error and data callbacks.
 */
package com.selberix.library.mvp.view;

public interface LoadCallback<CallbackDataType> {


    void loadData(boolean isRefresh);

    void loadData(boolean isRefresh, boolean shouldShowLoading);

    void onLoadFinished();

    void onError(Throwable error);

    void onDataLoaded(CallbackDataType data);



}
