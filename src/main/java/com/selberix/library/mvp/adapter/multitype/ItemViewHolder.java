/*
 * Base RecyclerView holder that binds one item to its view through a chain of overridable hooks
 * and wires click listeners from a payload object. bindItem and bindItemWithPayload serve lists of
 * ViewTyped elements and unwrap ItemWrapper contents, while bindData and bindDataWithPayload serve
 * typed lists. Both paths end in bind(D) and attachClickListener, which run the no-op hooks in a
 * fixed order and store the bound item. The holder also keeps a free-form tag, used as the default
 * payload, and a selected flag.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ItemWrapper;
import com.selberix.library.mvp.adapter.list.ViewTyped;
import com.selberix.library.mvp.holder.callback.DataListener;
import com.selberix.library.mvp.holder.callback.ItemClickListener;
import com.selberix.library.mvp.holder.callback.ItemLongClickListener;
import com.selberix.library.mvp.holder.callback.OnItemClickListener;
import com.selberix.library.mvp.holder.callback.OnItemLongClickListener;
import com.selberix.library.mvp.holder.callback.Selectable;
import com.selberix.library.mvp.holder.callback.ViewClickListener;

public abstract class ItemViewHolder<D>
        extends RecyclerView.ViewHolder
        implements DataListener<D, Object>,
        ItemClickListener<D, Object>,
        ItemLongClickListener<D, Object>,
        Selectable, ViewHolderView {

    private final ViewHolder viewDelegate;

    private D item;

    private Object tag;

    private boolean selected;

    /**
     * initItemView, and so onInitView, runs inside this constructor, before any subclass field
     * initializers or constructor body have run, so overrides must not rely on subclass fields.
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
        this.viewDelegate = new ViewHolder(itemView.getContext(), itemView);
        initItemView(itemView);
    }

    public ViewHolder getDelegate() {
        return this.viewDelegate;
    }

    @ViewDebug.CapturedViewProperty
    public Context getItemContext() {
        return itemView.getContext();
    }

    public D getItem2() {
        return this.item;
    }

    public void setItem(D item) {
        this.item = item;
    }

    /**
     * The cast is unchecked, so a wrong type argument fails with ClassCastException where the
     * result is assigned, not inside this method.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <L> L getTag() throws ClassCastException {
        return (L) this.tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public <T extends View> T findView(int id) {
        final View view = itemView.findViewById(id);
        if (view == null) {
            return null;
        }
        return (T) view;
    }

    @Override
    public <T extends View> T getItemView() {
        return (T) itemView;
    }

    /**
     * 构造时回调，参数为 itemView
     */
    @Override
    public void initItemView(View itemView) {
        onInitView(itemView);
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    public void onCreated() {
        onVisibleToUser();
    }

    public void onDestroyed() {
        onInvisibleToUser();
    }

    public void bindItem(final ItemList<ViewTyped> items, final int position) {
        // An element wrapped in ItemWrapper is bound by its content; any other element is bound as
        // itself, cast unchecked to D.
        final Object item = items.get(position);
        if (item instanceof ItemWrapper) {
            bind((D) ((ItemWrapper) item).getItem());
        } else {
            bind((D) item);
        }
        // The holder's tag becomes the payload, so the listener set through setTag before binding
        // decides which clicks are wired.
        bindItemWithPayload(items, position, getTag());
    }

    public void bindItemWithPayload(final ItemList<ViewTyped> items, final int position, final Object payload) {
        final Object item = items.get(position);
        Object v;
        if (item instanceof ItemWrapper) {
            v = ((ItemWrapper) item).getItem();
        } else {
            v = item;
        }

        final Object data = v;
        // The listener keeps the list, position and item from bind time; they change only when the
        // holder is bound again.
        if (payload instanceof OnItemClickListener) {
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnItemClickListener) payload).onItemClick(view, items, position, data);
                }
            });
        }

        if (payload instanceof OnItemLongClickListener) {
            getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return ((OnItemLongClickListener) payload).onItemLongClick(view, items, position, data);
                }
            });
        }

        // attachClickListener receives the tag here, not the payload argument.
        attachClickListener((D) data, getTag());
    }

    @CallSuper
    public void bindData(ItemList<D> items, int position) {
        onBindItem(items, position);
        onBindListener(items, position, getTag());
    }

    public void bindDataWithPayload(final ItemList<D> items, final int position, final Object payload) {
        // The item comes from items.get, which for ObservableItemList is null when the position is
        // out of range.
        final D data = items.get(position);
        if (payload instanceof OnItemClickListener) {
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnItemClickListener) payload).onItemClick(view, items, position, data);
                }
            });
        }
        if (payload instanceof OnItemLongClickListener) {
            getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return ((OnItemLongClickListener) payload).onItemLongClick(view, items, position, data);
                }
            });
        }
        attachClickListener(data, getTag());
    }

    @CallSuper
    public void bind(D data) {
        attachClickListener(data, getTag());
        bindData(data);
        onBindItem(data);
        setData(data);
        onBindItemData(data);
    }

    public void attachClickListener(D item, final Object payload) {
        if (payload instanceof ViewClickListener) {
            // Unlike the list-based listeners, this one reads getItem2 when clicked, so it reports
            // the item stored by the latest setData.
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ViewClickListener) payload).onViewClick(view, getItem2());
                }
            });
        }
        bindListener(item, payload);
        bind(item, payload);
        onBindData(item, payload);
        onBindItemEvent(item, payload);
    }

    // The hooks below are the other names that subclasses override for the same steps, and the
    // bind path above calls each of them. The two list hooks do the base binding; the rest do
    // nothing unless overridden, except setData, which stores the item.
    public void onBindItem(ItemList<D> items, int position) {
        bind(items.get(position));
    }

    public void onBindListener(ItemList<D> items, int position, Object payload) {
        bindDataWithPayload(items, position, payload);
    }

    public void bindData(D data) {
    }

    public void onBindItem(D data) {
    }

    /**
     * Besides setItem, this is where the bound item is stored; an override that skips super leaves
     * getItem returning the old item.
     */
    public void setData(D data) {
        this.item = data;
    }

    public void onBindItemData(D data) {
    }

    public void beforeSetData(Object data) {
    }

    public void bindListener(D item, Object payload) {
    }

    public void bind(D item, Object payload) {
    }

    public void onBindData(D item, Object payload) {
    }

    public void onBindItemEvent(D item, Object payload) {
    }

    public void onInitView(View itemView) {
    }

    public void onVisibleToUser() {
    }

    public void onInvisibleToUser() {
    }

    public D getItem() {
        return getItem2();
    }

    public D getData() {
        return getItem2();
    }

    public Context getContext() {
        return getItemContext();
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    @Override
    public void onItemChanged(D data, Object payload) {
    }

    @Override
    public void onItemRemoved(D data) {
    }

    @Override
    public void onItemClick(ItemList<D> dataSet, int position) {
    }

    @Override
    public void onItemClick(ItemList<D> dataSet, int position, Object payload) {
    }

    @Override
    public void onItemLongClick(ItemList<ViewTyped> itemList, int position) {
    }

    @Override
    public void onItemLongClick(ItemList<ViewTyped> itemList, int position, Object payload) {
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * 配合 {@link MultiTypeAdapter} 使用，从而支持多UI类型
     */
    interface ViewHolderFactory<D> {
        int getItemViewType(ItemList<D> items, int position);

        ItemViewHolder<D> createViewHolder(ViewGroup parent, int type);

        /**
         * In MultiTypeAdapter this is the number of registered view types, not the number of
         * items.
         */
        int getCount();

        <L> L getPayload(int position);
    }

}
