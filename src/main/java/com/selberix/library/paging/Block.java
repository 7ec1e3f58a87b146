/*
 * Describes one section of a paged list: where its raw data comes from, how that data becomes view
 * items, and which page and position within the page it takes. The data source and converter come
 * from the setters or, on first get, from the subclass factories. PagesRequester writes the
 * package-private load state, items and rendered range, and calls the Callback hooks, which are
 * empty here. BlockBuilder fills a BuiltBlock with plain values instead of a subclass.
 */
package com.selberix.library.paging;

import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import java.util.List;

public abstract class Block<ViewItem, DataItem> implements BlockConfig, PagesRequester.Callback<ViewItem> {
    final public static int VIEW_TYPE_ERROR = 99;
    final public static int VIEW_TYPE_ITEM = 100;
    final public static int VIEW_TYPE_LOADING = 101;
    /**
     * Each page's blocks are sorted by descending priority, so MAX_PRIORITY puts a block first and
     * MIN_PRIORITY puts it last.
     */
    final public static int MAX_PRIORITY = Integer.MAX_VALUE;
    final public static int MIN_PRIORITY = Integer.MIN_VALUE;
    private DataSource<DataItem> dataSource;
    private Converter<ViewItem, DataItem> converter;
    /**
     * Page requested from PagesBuilder.addBlock. The default -1, or any number not below the count
     * of pages added so far, places the block in the last page.
     */
    private int index = -1;
    private int priority = 100;
    /**
     * Converted items from the latest successful load. After any result this is never null; it is
     * an empty list when nothing converted.
     */
    List<ViewItem> items;
    int loadState = PagesRequester.STATE_IDLE;
    /**
     * Start is the first list position of this block's rendered items and endPosition is the
     * position just past them. Both are NO_INDEX until the block renders, and endPosition stays
     * NO_INDEX when the block rendered nothing.
     */
    int startPosition = PagesRequester.NO_INDEX;
    int endPosition = PagesRequester.NO_INDEX;
    /**
     * PagesRequester keys blocks by tag, so blocks left with the same default class name collide
     * and getBlock returns the later one. A null tag is replaced with Block#n.
     */
    private String tag = getClass().getName();

    /**
     * A null from createDataSource is not stored, so the factory runs again on the next call.
     */
    public DataSource<DataItem> getDataSource() {
        if (dataSource == null) {
            dataSource = createDataSource();
        }
        return this.dataSource;
    }

    void setDataSource(DataSource<DataItem> dataSource) {
        this.dataSource = dataSource;
    }

    public Converter<ViewItem, DataItem> getConverter() {
        if (converter == null) {
            converter = createConverter();
        }
        return converter;
    }

    void setConverter(Converter<ViewItem, DataItem> converter) {
        this.converter = converter;
    }

    public final int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public final int getPriority() {
        return priority;
    }

    public Block setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void attach(PagesRequester<ViewItem> pagesRequester) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    /**
     * Returns the block to unloaded and unplaced, so its source is requested again and the next
     * page render appends it again.
     */
    void reset() {
        loadState = PagesRequester.STATE_IDLE;
        items = null;
        startPosition = PagesRequester.NO_INDEX;
        endPosition = PagesRequester.NO_INDEX;
    }

    protected abstract DataSource<DataItem> createDataSource();

    protected abstract Converter<ViewItem, DataItem> createConverter();


    public static class BlockBuilder<ViewItem> {
        private BuiltBlock<ViewItem> block = new BuiltBlock<>();

        BlockBuilder() {
        }

        public BlockBuilder<ViewItem> setTag(String tag) {
            block.setTag(tag);
            return this;
        }

        public BlockBuilder<ViewItem> setDataSource(DataSource dataSource) {
            block.setDataSource(dataSource);
            return this;
        }

        public BlockBuilder<ViewItem> setConverter(Converter<ViewItem, ?> converter) {
            block.setConverter((Converter<ViewItem, Object>) converter);
            return this;
        }

        public BlockBuilder<ViewItem> setLayoutRes(int layoutRes) {
            block.layoutRes = layoutRes;
            return this;
        }

        public BlockBuilder<ViewItem> setViewType(int viewType) {
            block.viewType = viewType;
            return this;
        }

        public BlockBuilder<ViewItem> setItemClass(Class<? extends ItemViewHolder> itemClass) {
            block.itemClass = itemClass;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change the
         * built block.
         */
        public Block<ViewItem, Object> build() {
            return block;
        }
    }

    /**
     * Its factories return null, so the data source and converter come only from the builder. A
     * missing converter is later replaced with SingletonConverter by PagesRequester.
     */
    static class BuiltBlock<ViewItem> extends Block<ViewItem, Object> {
        private int layoutRes;
        private int viewType;
        private Class<? extends ItemViewHolder> itemClass;

        @Override
        public int getLayoutRes() {
            return layoutRes;
        }

        @Override
        public int getViewType() {
            return viewType;
        }

        @Override
        public Class<? extends ItemViewHolder> getItemClass() {
            return itemClass;
        }

        @Override
        protected DataSource<Object> createDataSource() {
            return null;
        }

        @Override
        protected Converter<ViewItem, Object> createConverter() {
            return null;
        }
    }
}
