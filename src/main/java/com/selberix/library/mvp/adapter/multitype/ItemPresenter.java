/*
 * Base for a per-view-type presenter that also acts as the MVP view; PresenterAdapter asks it to
 * create holders and passes it the HeaderFooterAdapter data. attachData lazily creates the
 * MvpPresenter from createPresenter, runs onCreate, attaches itself and then calls the
 * onDataAttached hook. detach runs onDetach, drops the data and runs onPause and onDestroy before
 * discarding the presenter, so a later attachData builds a fresh one.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ViewTyped;
import com.selberix.library.mvp.presenter.MvpPresenter;
import com.selberix.library.mvp.presenter.MvpView;

import java.lang.ref.WeakReference;

public abstract class ItemPresenter<T extends ViewTyped> implements MvpView, PresenterHost {

    private Context context;

    /**
     * Held weakly so that keeping this presenter does not keep the last created holder, and its
     * views, alive; getHolder returns null once the holder is collected.
     */
    private WeakReference<ItemViewHolder<T>> holder;

    private HeaderFooterAdapter<?> data;

    private MvpPresenter presenter;

    public ItemPresenter(Context context) {
        this.context = context;
    }

    public boolean hasPresenter() {
        return this.presenter != null;
    }

    public HeaderFooterAdapter<?> getData() {
        return this.data;
    }

    @Override
    public ItemViewHolder<T> createHolder(View itemView) {
        ItemViewHolder<T> holder = newHolder(itemView);
        // Only the most recently created holder is remembered; each new one replaces the earlier
        // one.
        this.holder = new WeakReference<ItemViewHolder<T>>(holder);
        return holder;
    }

    public <P extends MvpPresenter> P getPresenter() {
        return (P) this.presenter;
    }

    public ItemViewHolder<T> getHolder() {
        return this.holder != null ? this.holder.get() : null;
    }

    public View getItemView() {
        final ItemViewHolder holder = getHolder();
        return holder != null ? holder.getItemView() : null;
    }

    public void setItemVisible(boolean visible) {
        final View itemView = getItemView();
        if (itemView != null) {
            // Assumes the item view's layout params are RecyclerView.LayoutParams; the cast fails
            // otherwise.
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                // Hiding also zeroes width and height so the row takes no space in the list.
                // Showing restores a wrap-content height and a match-parent width.
                itemView.setVisibility(View.GONE);
                lp.height = 0;
                lp.width = 0;
            }
            itemView.setLayoutParams(lp);
        }
    }

    void attachData(HeaderFooterAdapter<?> data) {
        this.data = data;
        if (!this.hasPresenter()) {
            this.presenter = createPresenter();
            this.presenter.onCreate();
            this.presenter.attachView(this);
        }
        onDataAttached(data);
    }

    public void onDataAttached(HeaderFooterAdapter<?> data) {

    }

    void detach() {
        // The hook runs before the data is cleared, so overrides can still read getData.
        onDetach();
        this.data = null;
        // 生命周期
        if (this.hasPresenter()) {
            this.presenter.onPause();
            this.presenter.onDestroy();
            this.presenter = null;
        }
    }

    public void onDetach() {

    }

    @Override
    public void initView() {

    }

    @Override
    public Context getContext() {
        return this.context;
    }

    protected abstract MvpPresenter createPresenter();

    protected abstract ItemViewHolder<T> newHolder(View itemView);
}
