/*
 * Maps view-type numbers to a layout resource, a holder class and an optional payload, and builds
 * holders by reflection from that table. A resolver decides each position's view type. Without
 * one, every position gets type 0, so a single register call for type 0 serves the whole list. An
 * optional listener is told about each holder created.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.log.Logger;
import com.selberix.library.mvp.adapter.list.ItemList;

public class MultiTypeAdapter<D> implements ItemViewHolder.ViewHolderFactory<D> {

    public interface OnViewHolderCreatedListener {
        void onViewHolderCreated(int viewType, ItemViewHolder holder);
    }

    public interface ItemTypeResolver<T> {
        int resolveViewType(ItemList<T> items, int position);
    }

    ItemTypeResolver<D> typeResolver;

    OnViewHolderCreatedListener listener;

    SparseArray<ViewTypeInfo> viewTypes;

    public MultiTypeAdapter() {
        this(null);
    }

    public MultiTypeAdapter(ItemTypeResolver<D> typeResolver) {
        this.typeResolver = typeResolver;
        if (this.typeResolver == null) {
            this.typeResolver = new ItemTypeResolver<D>() {
                @Override
                public int resolveViewType(ItemList<D> items, int position) {
                    return 0;
                }
            };
        }
        this.viewTypes = new SparseArray<>();
    }

    public void setOnViewHolderCreatedListener(OnViewHolderCreatedListener listener) {
        this.listener = listener;
    }

    /**
     * Registering the same view type again replaces the earlier entry, including its payload.
     */
    public MultiTypeAdapter register(int viewType, @LayoutRes int layoutRes, Class<? extends ItemViewHolder> viewHolderClass) {
        this.viewTypes.put(viewType, new ViewTypeInfo(layoutRes, viewHolderClass));
        return this;
    }

    public <L> MultiTypeAdapter register(int viewType, @LayoutRes int layoutRes, Class<? extends ItemViewHolder> viewHolderClass, L payload) {
        this.viewTypes.put(viewType, new ViewTypeInfo(layoutRes, viewHolderClass, payload));
        return this;
    }

    /**
     * Has no effect for a view type not yet registered.
     */
    public <L> MultiTypeAdapter setPayload(int viewType, L payload) {
        final ViewTypeInfo vti = this.viewTypes.get(viewType);
        if (vti != null) {
            vti.setPayload(payload);
        }
        return this;
    }

    @Override
    public ItemViewHolder<D> createViewHolder(ViewGroup parent, int viewType) {
        try {
            // The holder class needs a public constructor that takes exactly one View. The layout
            // is inflated against the parent to get its layout params but is not attached, since
            // RecyclerView attaches the view itself.
            ItemViewHolder holder = this.viewTypes.get(viewType)
                    .getViewHolderClass()
                    .getConstructor(View.class)
                    .newInstance(LayoutInflater.from(parent.getContext())
                            .inflate(this.viewTypes.get(viewType).getLayoutRes(), parent, false));
            if (this.listener != null) {
                this.listener.onViewHolderCreated(viewType, holder);
            }
            return holder;
        } catch (Exception e) {
            Logger.error(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemViewType(ItemList<D> items, int position) {
        return this.typeResolver.resolveViewType(items, position);
    }

    @Override
    public int getCount() {
        return this.viewTypes.size();
    }

    @Override
    public <L> L getPayload(int viewType) {
        // Throws NullPointerException for a view type that was never registered.
        return this.viewTypes.get(viewType).getPayload();
    }

}
