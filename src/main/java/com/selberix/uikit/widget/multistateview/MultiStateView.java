package com.selberix.uikit.widget.multistateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selberix.wegame.core.R;

/**
 * Shows one of four views: the content (the child given in the layout), the error, empty or
 * loading view. The last three are inflated from the layouts named by msv_errorView, msv_emptyView
 * and msv_loadingView, by default the plain state layouts of the kit. States: 0 content, 1 error,
 * 2 empty, 3 loading; msv_viewState picks the first one.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View contentView;
    private View errorView;
    private View emptyView;
    private View loadingView;
    private int viewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView, defStyle, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        errorView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.ag_state_error));
        emptyView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.ag_state_empty));
        loadingView = inflateStateView(inflater, a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.ag_state_loading));
        viewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private View inflateStateView(LayoutInflater inflater, int layout) {
        View view = inflater.inflate(layout, this, false);
        super.addView(view, -1, view.getLayoutParams());
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setView();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every child added besides the three state views is the content.
        contentView = child;
        super.addView(child, index, params);
        setView();
    }

    /** The view of a state, or null when that state has none. */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return contentView;
            case VIEW_STATE_ERROR:
                return errorView;
            case VIEW_STATE_EMPTY:
                return emptyView;
            case VIEW_STATE_LOADING:
                return loadingView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        if (state != viewState) {
            viewState = state;
            setView();
        }
    }

    private void setView() {
        for (int state = VIEW_STATE_CONTENT; state <= VIEW_STATE_LOADING; state++) {
            View view = getView(state);
            if (view != null) {
                view.setVisibility(state == viewState ? VISIBLE : GONE);
            }
        }
    }
}
