/*
 * Multi-state container that switches between content, loading, error and empty views and adds
 * per-state tip content, state-change listeners and a shared retry callback. Every state change
 * funnels into setViewState(int, TipContent). It notifies listeners that the change starts,
 * switches the view through the superclass and notifies that it ended; for the error state it then
 * fills the error view and wires retry clicks. showEmptyContent wires the empty state the same way
 * after the switch. Tip content registered with putStateContent is looked up per state, with the
 * error entry used for states that have none.
 */
package com.selberix.uikit.widget.stateview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.selberix.library.mvp.view.state.StateLayout2;
import com.selberix.library.mvp.view.state.TipView;
import com.selberix.uikit.widget.multistateview.MultiStateView;

import java.util.HashSet;
import java.util.Set;

public class StateLayout extends MultiStateView implements StateLayout2 {
    private StateLayout2.OnRetryListener retryListener;
    /**
     * Created lazily on the first added listener; null means no listener has ever been added.
     */
    private Set<StateLayout2.OnStateChangeListener> stateListeners = null;

    /**
     * Keyed by view state and read through getStateContent.
     */
    private SparseArray<TipContent> stateContents = new SparseArray<>(4);


    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void putStateContent(int state, TipContent stateContent) {
        // Replaces any earlier content for that state; content stored for the error state also
        // serves any state lacking its own.
        stateContents.put(state, stateContent);
    }

    public void setStateViewBgColor(int state, @ColorInt int color) {
        View view = getView(state);
        if (null != view) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void showLoadingState() {
        // 3: loading
        setViewState(VIEW_STATE_LOADING);
    }

    @Override
    public void showContentState() {
        // 0: content
        setViewState(VIEW_STATE_CONTENT);
    }

    @Override
    public void showErrorState() {
        // 使用默认的错误描述（1: error）
        showErrorContent(getStateContent(VIEW_STATE_ERROR));
    }

    public void showErrorContent(TipContent tipContent) {
        setViewState(VIEW_STATE_ERROR, tipContent);
    }

    private void setupErrorState(TipContent tipContent) {
        View errorView = getView(VIEW_STATE_ERROR);
        if (errorView != null) {
            // The retry callback is read at click time, so a listener set after this call still
            // takes effect, and a null one makes clicks do nothing.
            errorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
        if (tipContent != null) {
            TipView tipView = getTipView(VIEW_STATE_ERROR);
            if (null != tipView) {
                // With the TipView implementations here, zero ids in the content hide the title or
                // subtitle and keep the current image.
                tipView.setText(tipContent.titleRes, tipContent.subtitleRes);
                tipView.setImage(tipContent.imageRes);
            }
        }

        TipView tipView = getTipView(VIEW_STATE_ERROR);
        if (null != tipView) {
            // Wires the retry control inside the tip view too, in addition to clicks on the whole
            // error view.
            tipView.setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }

    @Override
    public void showEmptyState() {
        // 2: empty
        showEmptyContent(getStateContent(VIEW_STATE_EMPTY));
    }

    public void showEmptyContent(TipContent tipContent) {
        // Unlike the error path, setViewState only switches and notifies here; the empty view is
        // configured after the switch.
        setViewState(VIEW_STATE_EMPTY, tipContent);
        View emptyView = getView(VIEW_STATE_EMPTY);
        if (emptyView != null) {
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
        if (tipContent != null) {
            TipView tipView = getTipView(VIEW_STATE_EMPTY);
            if (null != tipView) {
                tipView.setText(tipContent.titleRes, tipContent.subtitleRes);
                tipView.setImage(tipContent.imageRes);
            }
        }

        TipView tipView = getTipView(VIEW_STATE_EMPTY);
        if (null != tipView) {
            tipView.setRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        }
    }

    public void setViewState(int state, TipContent stateContent) {
        int oldState = getViewState();
        notifyStateChangeStart(oldState, state);
        // Calls the superclass method directly, so the one-argument override below is not
        // re-entered.
        super.setViewState(state);
        notifyStateChangeEnd(oldState, state);
        // Example: showLoadingState reaches here through the one-argument override with content
        // looked up for loading, but that content is only applied when the state is the error
        // state.
        if (state == VIEW_STATE_ERROR) {
            setupErrorState(stateContent);
        }
    }

    @Override
    public void setViewState(int state) {
        // Routes plain state changes, including those from showLoadingState and showContentState,
        // through the listener notifications.
        setViewState(state, getStateContent(state));
    }

    /** Falls back to the error state's content when the state has none. */
    private TipContent getStateContent(int state) {
        TipContent tipContent = stateContents.get(state);
        if (null == tipContent) {
            return stateContents.get(VIEW_STATE_ERROR);
        }
        return tipContent;
    }

    @Nullable
    @Override
    public TipView getTipView(int state) {
        // Returns null when the state has no view or its view does not implement TipView.
        View view = getView(state);
        if (view instanceof TipView) {
            return (TipView) view;
        }
        return null;
    }

    @Override
    public void setOnRetryListener(StateLayout2.OnRetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void addOnStateChangeListener(StateLayout2.OnStateChangeListener listener) {
        if (null != listener) {
            if (null == stateListeners) {
                stateListeners = new HashSet<>(2);
            }
            // A set, so adding the same listener twice registers it once; notification order is
            // not defined.
            stateListeners.add(listener);
        }
    }

    @Override
    public void removeOnStateChangeListener(StateLayout2.OnStateChangeListener listener) {
        if (null != listener && null != stateListeners) {
            stateListeners.remove(listener);
        }
    }

    private void notifyStateChangeStart(int oldState, int newState) {
        Set<StateLayout2.OnStateChangeListener> listeners = this.stateListeners;
        if (null != listeners) {
            // The loop walks the live set, so a listener must not add or remove listeners from
            // inside its callback.
            for (StateLayout2.OnStateChangeListener listener : listeners) {
                listener.onStateChangeStart(oldState, newState);
            }
        }
    }

    private void notifyStateChangeEnd(int oldState, int newState) {
        Set<StateLayout2.OnStateChangeListener> listeners = this.stateListeners;
        if (null != listeners) {
            for (StateLayout2.OnStateChangeListener listener : listeners) {
                listener.onStateChangeEnd(oldState, newState);
            }
        }
    }

    public static class TipContent {
        /**
         * Read directly by StateLayout; zero in any field means that part is left unset.
         */
        final int titleRes;
        final int subtitleRes;
        final int imageRes;

        public TipContent(@StringRes int rawTitle, @StringRes int rawSubtitle,
                          @DrawableRes @RawRes int drawableRes) {
            this.titleRes = rawTitle;
            this.subtitleRes = rawSubtitle;
            this.imageRes = drawableRes;
        }
    }
}
