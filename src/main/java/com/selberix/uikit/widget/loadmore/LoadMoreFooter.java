/*
 * A list header or footer item that shows one of three inflated views (loading, no more, error)
 * inside a FrameLayout, chosen by an int state. It also asks a LoadMoreScrollListener for more
 * data. attach builds the item, adds it to a HeaderFooterAdapter and registers a scroll listener
 * that triggers loading in the idle or error state. Every show method sets the state and calls
 * updateState, which swaps the visible child. In the idle state, updateState also arms a layout
 * listener that loads automatically once the item is on screen. loadingInProgress blocks a second
 * request until the caller moves the state away from loading.
 */
package com.selberix.uikit.widget.loadmore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.GenericFramework;

import com.selberix.library.log.Logger;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.uikit.tool.UiUtils;
import com.selberix.wegame.core.R;

public class LoadMoreFooter extends ItemViewHolder<Object> implements LoadMoreView {

    /**
     * The caller's listener. loadMore calls it to fetch data, and only attach sets it.
     */
    private LoadMoreScrollListener loadMoreListener;

    /**
     * The hidden state hides the whole item. The idle and loading states both show loadingView.
     * The idle state differs in that it also arms automatic loading.
     */
    public static final int STATE_HIDDEN = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_IDLE = 2;

    public static final int STATE_NO_MORE = 3;

    public static final int STATE_ERROR = 4;

    private int state = STATE_HIDDEN;

    private View loadingView;

    private View noMoreView;

    private View errorView;

    /**
     * When false, hiding also sets the item's height to 0, so no gap is left in the list.
     */
    private boolean keepSpace = true;

    /**
     * 是否已经开始新一次的加载。该变量主要是为了防止重复请求数据，但不是一个普遍的适用模式，在一些特殊业务场景中，可能需要更复杂的策略。
     */
    private boolean loadingInProgress = false;

    /**
     * true，如果注册了滚动监听器。不管此加载更多的footer是不是头部。
     */
    private boolean listening = false;

    /**
     * true，如果此加载更多的footer是头部。如果为false则为尾部。
     */
    private final boolean header;

    /**
     * true，如果用于触发自动加载更多布局改变请求已发出。
     */
    private boolean layoutPending = false;

    public LoadMoreFooter(View itemView) {
        this(itemView, false);
    }

    public LoadMoreFooter(View itemView, boolean header) {
        super(itemView);
        this.header = header;
    }

    /**
     * 创建一个LoadMoreFooter。
     *
     * @param context 上下文，一般传Application的Context即可
     * @return LoadMoreFooter
     */
    public static LoadMoreFooter create(Context context) {
        return create(context, false);
    }

    /**
     * The FrameLayout fills the width and wraps its content. The state views are added to it
     * lazily by updateState.
     */
    public static LoadMoreFooter create(Context context, boolean header) {
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.setLayoutParams(params);
        return new LoadMoreFooter(layout, header);
    }

    public static LoadMoreFooter attach(HeaderFooterAdapter adapter, RecyclerView recyclerView, final LoadMoreScrollListener listener) {
        return attach(adapter, recyclerView, listener, false);
    }

    /**
     * The three views are inflated before hideFooter, so every visible state already has a view
     * when the show methods are called.
     */
    public static LoadMoreFooter attach(HeaderFooterAdapter adapter, RecyclerView recyclerView, final LoadMoreScrollListener listener, boolean header) {
        // The context comes from the framework engine, not from the RecyclerView, so the footer
        // can be built even when recyclerView is null.
        final LoadMoreFooter footer = create(GenericFramework.getInstance().getEngine().getContext(), header);
        footer.createLoadingView(R.layout.ag_list_view_template_load_more_loading);
        footer.createNoMoreView(R.layout.ag_list_view_template_load_more_no_more);
        footer.createErrorView(R.layout.ag_list_view_template_load_more_error);
        footer.hideFooter();
        if (header) {
            adapter.addHeader(footer);
        } else {
            adapter.addFooter(footer);
        }
        footer.loadMoreListener = listener;
        // With no RecyclerView there is no scroll trigger. Loading then starts only through the
        // layout-based auto-load or external state changes.
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(header) {
                @Override
                public void onLoadMore() {
                    Logger.trace("LoadMore#addOnScrollListener#onLoadMore#getStatus == %s", footer.getState());
                    if ((footer.getState() == LoadMoreFooter.STATE_IDLE || footer.getState() == STATE_ERROR) && listener != null) {
                        Logger.trace("LoadMore#addOnScrollListener#onLoadMore#listener.onLoadMore", footer.getState());
                        // After an error, a retry starts only while the list is settling from a
                        // fling. Any other scroll state returns without loading.
                        if (footer.getState() == STATE_ERROR && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_SETTLING) {
                            return;
                        }
                        Logger.debug("LoadMore#trigger load more by scroll listener, as header=" + header);
                        footer.loadMore();
                    }
                }
            });
        }
        return footer;
    }

    private FrameLayout getLayout() {
        return (FrameLayout) getItemView();
    }

    /**
     * The loading state is shown before the flag is set. Because updateState clears the flag only
     * for non-loading states, the flag stays true until the caller reports the result with
     * showLoadMore, showError, showNoMore or hideFooter. Any trigger before that only logs a
     * warning.
     */
    private void loadMore() {
        if (loadMoreListener != null) {
            if (loadingInProgress) {
                Logger.warn("LoadMore# Abort load more because it has already begin loading.");
            } else {
                showLoading();
                loadingInProgress = true;
                loadMoreListener.onLoadMore();
            }
        }
    }

    private void updateState() {

        // Leaving the loading state in any way re-enables loadMore.
        if (state != STATE_LOADING) {
            loadingInProgress = false;
        }

        FrameLayout layout = getLayout();
        if (state == STATE_HIDDEN) {
            layout.setVisibility(View.GONE);

            if (!keepSpace) {
                layout.getLayoutParams().height = 0;
                layout.requestLayout();
            }
        } else {
            // Height is restored only on the change from hidden to visible, so switching between
            // visible states does not force a new layout.
            if (layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);

                if (!keepSpace) {
                    layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layout.requestLayout();
                }
            }

            View target = null;

            switch (state) {
                case STATE_LOADING:
                case STATE_IDLE:
                    target = loadingView;
                    break;

                case STATE_NO_MORE:
                    target = noMoreView;
                    break;

                case STATE_ERROR:
                    target = errorView;
                    break;
            }

            // If no view was created for this state, the item falls back to hidden and nothing is
            // shown.
            if (target == null) {
                hideFooter();
            } else {
                // A view is added on first use, and recycleAndInflate detaches replaced ones. Each
                // view is therefore in the layout at most once.
                if (target.getParent() == null) {
                    layout.addView(target);
                }

                // Exactly the target view is visible and every other child is gone.
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) == target) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        layout.getChildAt(i).setVisibility(View.GONE);
                    }
                }

                if (state == STATE_IDLE) {
                    observeAutoLoad(target);
                }
            }

        }
    }

    private void observeAutoLoad(final View view) {
        // Requests a layout pass so the check runs even when the view is already measured. Skips
        // adding a listener if one is already waiting.
        view.requestLayout();
        // While a listener is still registered, a second one is not added. This keeps repeated
        // idle states from stacking callbacks.
        if (layoutPending) {
            return;
        }

        layoutPending = true;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // When setListening(true) was called, the listener stays registered and checks
                // again on every layout pass. Otherwise it removes itself after the first pass.
                if (!listening) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutPending = false;
                }

                // The state is checked again at callback time, because a later show call may have
                // left the idle state before layout ran.
                if (state == STATE_IDLE && isViewInScreen(getLayout())) {
                    Logger.debug("LoadMore#trigger load more automatically, as header=" + header);
                    loadMore();
                }

            }
        });
    }

    /**
     * Compares screen y positions of the item and its parent. For a footer with the parent at
     * y=100 and height 800, the item counts as on screen when its top is below 900. For a header,
     * the parent top must lie above the item's bottom: an item at y=-200 with height 150 ends at
     * -50, which is above 100, so the result is false. A missing view or parent gives false.
     */
    private boolean isViewInScreen(View view) {
        boolean result = false;
        if (view == null) {
            Logger.warn("LoadMore#target view is null.");
        } else {
            View parent = (View) view.getParent();
            if (parent == null) {
                Logger.warn("LoadMore#target view's parent is null.");
            } else {
                int[] loc = new int[2];

                view.getLocationOnScreen(loc);
                int vy = loc[1];
                parent.getLocationOnScreen(loc);
                int py = loc[1];

                Logger.trace("LoadMore#vy=%d, vh=%d, py=%d, ph=%d", vy, view.getHeight(), py, parent.getHeight());
                result = header ? py < (vy + view.getHeight()) : vy < (py + parent.getHeight());
            }
        }
        return result;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void reset() {
        hideFooter();
    }

    @Override
    public void showLoadMore() {
        state = STATE_IDLE;
        updateState();
    }

    @Override
    public void showError() {
        state = STATE_ERROR;
        updateState();
    }

    @Override
    public void showLoading() {
        state = STATE_LOADING;
        updateState();
    }

    @Override
    public void showNoMore() {
        state = STATE_NO_MORE;
        updateState();
    }

    @Override
    public void hideFooter() {
        state = STATE_HIDDEN;
        updateState();
    }

    @Override
    public View createLoadingView(@LayoutRes int layoutResId) {
        loadingView = recycleAndInflate(loadingView, layoutResId);
        return loadingView;
    }

    @Override
    public View createNoMoreView(@LayoutRes int layoutResId) {
        noMoreView = recycleAndInflate(noMoreView, layoutResId);
        return noMoreView;
    }

    @Override
    public View createErrorView(@LayoutRes int layoutResId) {
        errorView = recycleAndInflate(errorView, layoutResId);
        return errorView;
    }

    /**
     * The old view is detached before being replaced, so the layout never keeps a stale child. The
     * new one is inflated with the layout's params but not attached. updateState adds it when its
     * state is first shown.
     */
    private View recycleAndInflate(View view, @LayoutRes int layoutResId) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return LayoutInflater.from(getItemContext()).inflate(layoutResId, getLayout(), false);
    }

    public void setBackgroundDrawable(Drawable background) {
        if (itemView != null) {
            UiUtils.setBackground(itemView, background);
        }
    }

    public void setBackgroundColorValue(int background) {
        if (itemView != null) {
            itemView.setBackgroundColor(background);
        }
    }

    public void setBackgroundResId(@DrawableRes int resid) {
        if (itemView != null) {
            itemView.setBackgroundResource(resid);
        }
    }

    /**
     * 隐藏时是否保持布局空间。默认为true。为false时，隐藏会将高度设为0，显示时恢复为自适应高度。
     *
     * @param keepSpace 是否保持空间。
     */
    public void setKeepSpace(boolean keepSpace) {
        this.keepSpace = keepSpace;
    }

    /**
     * 标识是否已注册列表滚动监听器以处理加载更多。
     * <p>
     * 为true时，用于自动加载更多的布局监听器在回调后不会被移除。
     *
     * @param listening true，如果已注册列表滚动监听器；否则，false（默认）。
     */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

}
