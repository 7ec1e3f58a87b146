/*
 * Adapts an ItemList to a RecyclerView, with optional header and footer rows around the data.
 * Positions from 0 up to the header count are headers, the next dataSource.size() positions are
 * data items, and the rest are footers. Headers and footers are prebuilt ItemViewHolder instances
 * whose hashCode serves as their view type, so holder creation hands back those same instances.
 * Data rows get their view type, tag payload and holder from the MultiTypeAdapter contract. An
 * AdapterDataObserver shifts each data change by the header count, and bound or attached holders
 * are tracked so that a VisibilityContainer change reaches each of them.
 */
package com.selberix.library.mvp.list.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.library.mvp.adapter.list.DataObserver;
import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ViewTyped;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.adapter.multitype.PresenterAdapter;
import com.selberix.library.mvp.adapter.multitype.SimpleViewHolder;
import com.selberix.library.mvp.presenter.factory.TypeArgumentResolver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 支持头部和尾部的RecycleView的Adapter
 */
public class HeaderFooterAdapter<D> extends RecyclerView.Adapter implements VisibilityContainer.VisibilityListener {

    /**
     * 数据源
     */
    private ItemList<D> dataSource;

    /**
     * 负责普通条目的ViewType计算和ViewHolder创建
     */
    private MultiTypeAdapter<D> contract;

    /**
     * Set to null in onDetachedFromRecyclerView, so getContext returns null after detach.
     */
    private Context context;

    /**
     * Created once from the context in the constructor and returned by getListView.
     */
    private LayoutInflater inflater;

    /**
     * 将数据源的变化（位置加上头部数量）同步到本Adapter
     */
    private AdapterDataObserver dataObserver;

    /**
     * Header View Holder List
     */
    private List<ItemViewHolder<?>> headerViews;

    /**
     * Footer View Holder List
     */
    private List<ItemViewHolder<?>> footerViews;

    /**
     * Visibility 可视容器，由外界传入
     */
    private VisibilityContainer visibilityContainer;

    private final boolean fullSpanHeaders;

    /**
     * 数据源的泛型参数为ViewTyped时使用兼容绑定
     */
    private boolean legacyBinding;

    /**
     * 已绑定且尚未分离或回收的ViewHolder
     */
    private final HashSet<ItemViewHolder> attachedHolders;

    /**
     * Every holder this adapter creates is an ItemViewHolder, so these RecyclerView callbacks cast
     * and forward to the public methods below.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((ItemViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((ItemViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((ItemViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onHolderRecycled((ItemViewHolder) holder);
    }

    /**
     * Uses a fresh MultiTypeAdapter and no visibility container.
     */
    public HeaderFooterAdapter(@NonNull Context context, @NonNull ItemList<D> dataSource) {
        this(context, dataSource, new MultiTypeAdapter<D>(), null);
    }

    public HeaderFooterAdapter(@NonNull Context context, @NonNull ItemList<D> dataSource, @LayoutRes int layoutId, @NonNull Class<? extends ItemViewHolder<D>> viewHolderClass) {
        this(context, dataSource, layoutId, viewHolderClass, null);
    }

    /**
     * Builds the basic adapter, then registers viewHolderClass and layoutId on its contract under
     * type key 0, together with object.
     */
    public <L> HeaderFooterAdapter(@NonNull Context context, @NonNull ItemList<D> dataSource, @LayoutRes int layoutId, @NonNull Class<? extends ItemViewHolder<D>> viewHolderClass, L object) {
        this(context, dataSource);
        contract.register(0, layoutId, viewHolderClass, object);
    }

    public HeaderFooterAdapter(@NonNull Context context, @NonNull ItemList<D> dataSource, @NonNull MultiTypeAdapter<D> contract, @Nullable VisibilityContainer visibilityContainer) {
        fullSpanHeaders = false;
        legacyBinding = false;
        attachedHolders = new HashSet<>();
        this.context = context;
        this.dataSource = dataSource;
        // The observer is registered at construction so data changes reach RecyclerView from the
        // start; it is unregistered only in onDetachedFromRecyclerView.
        this.dataSource.registerObserver((this.dataObserver = new AdapterDataObserver(this)));
        inflater = LayoutInflater.from(this.context);
        this.headerViews = new ArrayList<>();
        this.footerViews = new ArrayList<>();
        this.contract = contract;

        // Reads the first type argument of the data source class's direct generic superclass,
        // which is non-null only when the data source's class fixes that argument, e.g. a subclass
        // declared over ViewTyped.
        Class<ItemList> aClass = TypeArgumentResolver.resolveTypeArgument(dataSource.getClass());
        legacyBinding = aClass != null && ViewTyped.class.getName().equals(aClass.getName());

        this.visibilityContainer = visibilityContainer;
    }

    public <L> HeaderFooterAdapter(@NonNull Context context, @NonNull ItemList<D> dataSource, @LayoutRes int layoutId, @NonNull Class<? extends ItemViewHolder<D>> viewHolderClass, L object, @Nullable VisibilityContainer visibilityContainer) {
        this(context, dataSource, new MultiTypeAdapter<D>(), visibilityContainer);
        contract.register(0, layoutId, viewHolderClass, object);
    }

    public LayoutInflater getListView() {
        return inflater;
    }

    public ItemList<D> getDataSource() {
        return dataSource;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 设置可视容器，并注销旧容器上的监听
     *
     * @param visibilityContainer
     */
    public void setVisibilityContainer(VisibilityContainer visibilityContainer) {
        // The new container is not registered here; registration happens in
        // onAttachedToRecyclerView, so a container set while the adapter is already attached gets
        // no listener until the next attach.
        if (this.visibilityContainer == visibilityContainer) {
            return;
        }
        if (this.visibilityContainer != null) {
            this.visibilityContainer.unregisterOnVisibilityChangedListener(this);
        }
        this.visibilityContainer = visibilityContainer;
    }

    /**
     * 返回视图Type：头部和尾部返回对应ViewHolder的hashCode，其余条目由contract计算
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 5 data items and 1 footer, positions 0 and 1 return the header holders'
        // hashCodes, and position 7 gives footerPos 7-2-5=0. Positions 2 to 6 ask the contract
        // about data indices 0 to 4. A contract type equal to a header or footer hashCode would be
        // served that header or footer holder, because createItemViewHolder checks those first.
        if (headerViews.size() != 0 && position < headerViews.size()) {
            // header 的 position
            return headerViews.get(position).hashCode();
        } else if (footerViews.size() != 0 && position - headerViews.size() - dataSource.size() >= 0) {
            // footerViews列表中的位置
            int footerPos = position - headerViews.size() - dataSource.size();
            return footerViews.get(footerPos).hashCode();
        } else {
            return contract.getItemViewType(dataSource, (position - headerViews.size()));
        }
    }

    /**
     * 数据集总和为 dataSource.size() + header数量 + footer数量
     * @return
     */
    @Override
    public int getItemCount() {
        // dataSource is null after detach from RecyclerView, and the count then covers only
        // headers and footers.
        return (null != this.dataSource ? this.dataSource.size() : 0) + getHeaderCount() + getFooterCount();
    }

    /**
     * 查找hashCode与viewType相同的头部或尾部，并设置为占满整行
     * @param parent
     * @param viewType 见 {@link #getItemViewType(int)}
     * @return 未找到时返回null
     */
    private ItemViewHolder findRegisteredHolder(ViewGroup parent, int viewType) {

        // Copies the view's existing width and height into StaggeredGridLayoutManager params
        // marked full span, or uses match-parent by wrap-content when none are set, so the row
        // spans every column of a staggered grid. These params extend RecyclerView.LayoutParams,
        // so other layout managers accept them too.
        for (ItemViewHolder itemViewHolder : headerViews) {
            if (itemViewHolder.hashCode() == viewType) {
                View itemView = itemViewHolder.getItemView();
                StaggeredGridLayoutManager.LayoutParams layoutParams;
                if (itemView.getLayoutParams() != null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(itemView.getLayoutParams());
                } else {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.setFullSpan(true);

                itemView.setLayoutParams(layoutParams);
                return itemViewHolder;
            }
        }

        for (ItemViewHolder itemViewHolder : footerViews) {
            if (itemViewHolder.hashCode() == viewType) {
                View itemView = itemViewHolder.getItemView();
                StaggeredGridLayoutManager.LayoutParams layoutParams;
                if (itemView.getLayoutParams() != null) {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(itemView.getLayoutParams());
                } else {
                    layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.setFullSpan(true);

                itemView.setLayoutParams(layoutParams);
                return itemViewHolder;
            }
        }

        return null;
    }

    /**
     * 优先返回已注册的 Header Footer View，否则由contract创建
     *
     * @param parent
     * @param viewType
     * @return
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // A matched header or footer holder is returned as the registered instance itself, not a
        // new one.
        ItemViewHolder registeredHolder = findRegisteredHolder(parent, viewType);
        return (registeredHolder != null ?  registeredHolder : contract.createViewHolder(parent, viewType));
    }

    /**
     * 与 Payload 相关联的部分绑定
     * @param holder
     * @param position
     * @param payloads
     */
    public void bindItemWithPayloads(ItemViewHolder holder, int position, List<Object> payloads) {
        // The base implementation falls back to the two-argument onBindViewHolder, so a payload
        // bind ends in a full bindItem.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an item's id changes whenever rows are inserted or
        // removed before it.
        return position;
    }

    /**
     * 此处需要对于Header和Footer进行单独处理
     * @param holder
     * @param position
     */
    public void bindItem(ItemViewHolder holder, int position) {
        // Holders are tracked on bind as well as on attach, so visibility updates reach a holder
        // as soon as it is bound.
        attachedHolders.add(holder);

        System.currentTimeMillis();
        if (getHeaderCount() > 0 && position < getHeaderCount()) {
            // The bound holder is normally the registered header itself, because of
            // createItemViewHolder, so this copies its tag and item back and rebinds it with its
            // own data.
            ItemViewHolder vH = headerViews.get(position);
            holder.setTag(vH.getTag());
            holder.setItem(vH.getItem2());
            holder.bind(holder.getItem2());
        } else if (getFooterCount() > 0 && position - getHeaderCount() - dataSource.size() >= 0 && position - getHeaderCount() - dataSource.size() < getFooterCount()) {
            // footerViews列表中的位置
            int footerPos = position - getHeaderCount() - dataSource.size();
            // The upper bound in the condition above keeps footerPos inside footerViews; with 2
            // headers and 5 items, position 8 maps to footer 1.
            ItemViewHolder vH = footerViews.get(footerPos);
            holder.setTag(vH.getTag());
            holder.setItem(vH.getItem2());
            holder.bind(holder.getItem2());
        } else {
            // 普通条目
            holder.setTag(contract.getPayload(getItemViewType(position)));
            // 兼容绑定
            if (legacyBinding) {
                // Both paths receive the data index, e.g. position 3 with 2 headers binds item 1;
                // the legacy path goes through bindItem with the raw ItemList.
                holder.bindItem((ItemList) dataSource, (position - getHeaderCount()));
            } else {
                holder.bindData(dataSource, (position - getHeaderCount()));
            }
        }

        // Pushes the container's current visibility to the holder just bound.
        updateItemVisibility(holder);
    }

    public void onHolderAttached(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attach, detach and recycle keep attachedHolders in line with the holders in use, and
        // onVisibilityChanged walks that set.
        attachedHolders.add(holder);
        holder.onAttached();
    }

    public void onHolderDetached(ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
        holder.onDetached();
    }

    public void onHolderRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);

        // Also removed on recycle, so a holder that was bound and then recycled no longer receives
        // visibility updates.
        attachedHolders.remove(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (visibilityContainer != null) {
            // Registering with the container ties its listener to the span between attach and
            // detach.
            visibilityContainer.registerOnVisibilityChangedListener(this);
        }
        // Passes this adapter to a PresenterAdapter contract; detachAll in
        // onDetachedFromRecyclerView undoes it.
        if (contract instanceof PresenterAdapter){
            ((PresenterAdapter) contract).attachConverter(this);
        }
    }

    /**
     * 生命周期中的对象引用关系，注意及时删除掉其中的类引用！
     * Adapter 生命周期范围【(onAttachedToRecyclerView - onDetachedFromRecyclerView)】
     *
     * @param recyclerView
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Presenter teardown runs before the super call and before the data source is dropped.
        if (contract instanceof PresenterAdapter) {
            ((PresenterAdapter) contract).detachAll();
        }
        super.onDetachedFromRecyclerView(recyclerView);
        if (visibilityContainer != null) {
            visibilityContainer.unregisterOnVisibilityChangedListener(this);
        }

        if (dataSource != null) {
            // Unregistering removes the data source's reference to this adapter through the
            // observer. After this, getItemCount counts only headers and footers.
            dataSource.unregisterObserver(dataObserver);
            dataSource = null;
        }
        context = null;
    }

    public List<ItemViewHolder<?>> getHeaders() {
        return headerViews;
    }

    public void setHeaders(List<ItemViewHolder<?>> headers) {
        // Replaces the list without any change notification to RecyclerView.
        this.headerViews = headers;
    }

    public List<ItemViewHolder<?>> getFooters() {
        return footerViews;
    }

    public void setFooters(List<ItemViewHolder<?>> footers) {
        this.footerViews = footers;
    }

    public void addHeaderView(View headerView) {
        if (headerView == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        // A view already wrapped by a header holder is not added twice, and its row is notified as
        // changed instead.
        for (ItemViewHolder itemViewHolder : headerViews) {
            if (itemViewHolder != null && itemViewHolder.itemView == headerView) {
                notifyItemChanged(headerViews.indexOf(itemViewHolder));
                return;
            }
        }

        headerViews.add(new SimpleViewHolder(headerView));
        // The new header is last among headers, so the third header is inserted at position 2.
        notifyItemInserted(getHeaderCount() - 1);
    }

    /**
     * 插入 header view
     *
     * @param headerView
     * @param index
     */
    public void insertHeaderView(View headerView, int index) {
        if (headerView == null) {
            throw new NullPointerException("ItemView can't be null");
        }

        // An index outside 0 to the header count is ignored silently, and an index equal to the
        // header count appends.
        if (index >= 0 && index <= getHeaderCount()) {
            for (ItemViewHolder itemViewHolder : headerViews) {
                if (itemViewHolder != null && itemViewHolder.itemView == headerView) {
                    notifyItemChanged(headerViews.indexOf(itemViewHolder));
                    return;
                }
            }

            headerViews.add(index, new SimpleViewHolder(headerView));
            notifyItemInserted(index);
        }
    }

    public void addHeader(ItemViewHolder header) {
        if (header == null) {
            throw new NullPointerException("ItemView can't be null");
        } else {
            // Duplicates are found with indexOf, which uses equals, and are ignored without any
            // notification.
            if (headerViews.indexOf(header) == -1) {
                headerViews.add(header);
                notifyItemInserted(getHeaderCount() - 1);
            }
        }
    }

    public void addFooterView(View footerView) {
        if (footerView == null) {
            throw new NullPointerException("ItemView can't be null");
        }

        for (ItemViewHolder itemViewHolder : footerViews) {
            if (itemViewHolder != null && itemViewHolder.itemView == footerView) {
                // The footer index is shifted past headers and data, so with 2 headers and 5 items
                // footer 0 is position 7.
                notifyItemChanged(footerViews.indexOf(itemViewHolder) + (getHeaderCount() + dataSource.size()));
                return;
            }
        }

        footerViews.add(new SimpleViewHolder(footerView));
        // After the add, getItemCount()-1 is the new footer's position.
        notifyItemInserted(getItemCount() - 1);
    }

    public void addFooter(ItemViewHolder footer) {
        if (footer == null) {
            throw new NullPointerException("ItemView can't be null");
        }
        if (footerViews.indexOf(footer) == -1) {
            footerViews.add(footer);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void clearHeaders() {
        // The count is read before clearing, so the removed range from 0 covers every former
        // header.
        final int count = headerViews.size();
        headerViews.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void clearFooters() {
        final int count = footerViews.size();
        footerViews.clear();
        // Notified after clearing, when getItemCount() equals headers plus data, which is where
        // the first removed footer sat.
        notifyItemRangeRemoved(getItemCount(), count);
    }

    public ItemViewHolder getHeader(int index) {
        return headerViews.get(index);
    }

    public ItemViewHolder getFooter(int index) {
        return footerViews.get(index);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * 删除头部控件
     *
     * @param header
     */
    public void removeHeader(ItemViewHolder header) {
        // The index is read before removal, since the holder is gone afterwards.
        int index = headerViews.indexOf(header);
        headerViews.remove(header);
        notifyItemRemoved(index);
    }

    /**
     * 删除尾部控件
     *
     * @param footer
     */
    public void removeFooter(ItemViewHolder footer) {
        // Position is header count plus data size plus footer index, read before removal; with 1
        // header, 4 items and footer 1, it is 6.
        int index = headerViews.size() + dataSource.size() + footerViews.indexOf(footer);
        footerViews.remove(footer);
        notifyItemRemoved(index);
    }

    /**
     * 通知数据项变化，位置加上头部数量
     * @param pos
     */
    public void notifyDataItemChanged(int pos) {
        // pos is a data-source index, so with 3 headers item 0 is adapter position 3.
        notifyItemChanged(getHeaderCount() + pos);
    }

    /**
     * 将数据源中的位置加上头部数量后通知Adapter
     */
    public static class AdapterDataObserver implements DataObserver {

        /**
         * Holds the adapter strongly, and the data source keeps it reachable until the observer is
         * unregistered on detach.
         */
        HeaderFooterAdapter mAdapter;

        public AdapterDataObserver(HeaderFooterAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onChanged() {
            // A full change needs no header offset.
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeChanged(mAdapter.getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChangedWithPayload(int positionStart, int itemCount, Object payload) {
            mAdapter.notifyItemRangeChanged(mAdapter.getHeaderCount() + positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeInserted(mAdapter.getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeRemoved(mAdapter.getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeUpdated(int positionStart, int itemCount, int flags) {
            // Flags are not forwarded; an update is reported as a plain range change.
            mAdapter.notifyItemRangeChanged(mAdapter.getHeaderCount() + positionStart, itemCount);
        }
    }

    @Override
    public void onVisibilityChanged(VisibilityContainer visibilityContainer) {
        // Ignores which container fired and re-reads this adapter's own visibilityContainer for
        // each tracked holder.
        for (ItemViewHolder holder : attachedHolders) {
            updateItemVisibility(holder);
        }
    }

    private void updateItemVisibility(ItemViewHolder holder) {
        // With no container, nothing happens. Calls are not deduplicated, so a holder may receive
        // repeated onCreated or onDestroyed calls across binds and changes.
        if (visibilityContainer != null) {
            if (visibilityContainer.isContainerVisible()) {
                holder.onCreated();
            } else {
                holder.onDestroyed();
            }
        }
    }
}
