/*
 * Callbacks for attaching a view and for the create, start, resume, pause and destroy stages.
 */
package com.selberix.library.mvp.presenter.lifecycle;

public interface PresenterLifecycle<ViewType> {
    /**
     * attach view
     */
    void attachView(ViewType mvpView);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
