/*
 * Custom FrameLayout that is its own MVP view and presenter factory, and maps window and state
 * events onto a PresenterLifecycle. Every constructor creates the presenter state through
 * initPresenter. Attaching to a window attaches this view to the presenter. Detaching either
 * pauses or destroys the presenter, depending on whether the hosting activity is finishing.
 */
package com.selberix.library.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;
import com.selberix.library.mvp.presenter.lifecycle.PresenterLifecycle;
import com.selberix.library.mvp.presenter.lifecycle.PresenterLifecycleHandler;

public abstract class MvpFrameLayout extends FrameLayout implements MvpPresenter.PresenterFactory, MvpView {


    /**
     * Initialized at its declaration. That runs after the FrameLayout super constructor returns
     * and before each constructor body, so the field is set when initPresenter is called.
     */
    private PresenterLifecycle<MvpView> presenter = new PresenterLifecycleHandler<>(this);

    public MvpFrameLayout(Context context) {
        super(context);
        initPresenter();
    }


    public MvpFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public MvpFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }



    protected void initPresenter() {
        presenter.onCreate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        presenter.onResume();
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        presenter.onStart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped while the layout editor renders a preview, so no presenter is attached there.
        if (!isInEditMode()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the activity is finishing, the presenter ends with onDestroy. Any other detach,
        // such as removal from a running activity, only pauses it.
        if (getActivity().isFinishing()) {
            presenter.onDestroy();
        } else {
            presenter.onPause();
        }
    }

    /**
     * Unwraps base contexts until it reaches an Activity; for example, a ContextThemeWrapper
     * around an Activity is unwrapped once. A chain with no Activity throws IllegalStateException,
     * and onDetachedFromWindow lets that exception propagate.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();

        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Expected an activity context, got " + context.getClass().getSimpleName());
        }

        return (Activity) context;
    }


}
