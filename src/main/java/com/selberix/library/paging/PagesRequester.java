/*
 * Loads pages of blocks one page at a time into an ObservableItemList. Blocks are grouped by data
 * source into Worker objects, so each source loads once even when several blocks or pages share
 * it. A worker's result is converted per block and then either completes the page being loaded
 * through checkPageDone and renderPage or, when no page is loading, replaces the blocks' items in
 * place through renderWorker. Each block's item range is tracked so later ranges shift when a
 * block changes size.
 */
package com.selberix.library.paging;

import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.log.Logger;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class PagesRequester<T> {
    /**
     * Load states shared by Block.loadState and Worker.state. A new Worker's int state starts at
     * 0, which is STATE_IDLE.
     */
    final static int STATE_IDLE = 0;
    final static int STATE_LOADING = 1;
    final static int STATE_LOADED = 2;
    final static int STATE_FAILED = 3;
    private List<Page2<T>> pages;
    /**
     * Page whose load is in progress, or null when none is. A worker result goes to checkPageDone
     * while this is set and to renderWorker otherwise.
     */
    private Page2<T> currentPage = null;
    /**
     * Last rendered page, or -1 before any. loadNextPage asks for the page after it, so a page
     * that failed or was cancelled is tried again.
     */
    private int loadedPageIndex = -1;
    private ObservableItemList<T> renderer;
    private Listener listener;
    private List<Worker> workers;
    /**
     * Keyed by DataSource, whose hashCode is its id. A ConcurrentHashMap rejects a null key, so
     * every block needs a data source when the workers are built.
     */
    private Map<DataSource, Worker> workerMap;
    private Map<String, Block<T, ?>> blockMap;
    /**
     * All blocks in page order, then in priority order within each page. shiftBlocks scans this
     * list to move later ranges.
     */
    private List<Block<T, ?>> blocks;
    /**
     * Passed as the retry flag to every load. It is set by reload and cleared only by cancel.
     */
    private boolean forceReload = false;
    /**
     * Code and message of the most recent worker result, which are 0 and null after a success.
     * failPageLoad reports these values.
     */
    private int errorCode = 0;
    private String errorMessage;
    public final static int NO_INDEX = -1;

    private PagesRequester(List<Page2<T>> pages, ObservableItemList<T> renderer) {
        this.pages = pages;
        this.renderer = renderer;

        buildWorkers(pages);
        indexBlocks(pages);
    }

    /**
     * Called from the constructor and from reload, so each new worker starts idle and not
     * cancelled, and nothing carries over from the previous workers.
     */
    private void buildWorkers(List<Page2<T>> pages) {
        Set<DataSource> set = new HashSet<>();
        for (Page2<T> page : pages) {
            for (Block<T, ?> block : page.blocks) {
                set.add(block.getDataSource());
            }
        }
        if (workers == null) {
            workers = new ArrayList<>(set.size());
        } else {
            workers.clear();
        }
        for (DataSource ds : set) {
            workers.add(new Worker(ds));
        }
        if (workerMap == null) {
            workerMap = new ConcurrentHashMap<>(set.size());
        } else {
            workerMap.clear();
        }
        for (Worker worker : workers) {
            workerMap.put(worker.source, worker);
        }
        for (Page2<T> page : pages) {
            for (Block<T, ?> block : page.blocks) {
                Worker worker = workerMap.get(block.getDataSource());
                worker.addBlock(block);
            }
        }
    }

    private void indexBlocks(List<Page2<T>> pages) {
        blockMap = new ConcurrentHashMap<>();
        blocks = new ArrayList<>();

        // Highest priority comes first. Collections.sort is stable, so priorities 100, 200, 100
        // become 200, followed by the two 100 blocks in the order they were added.
        Comparator<Block<T, ?>> cmp = new Comparator<Block<T, ?>>() {

            @Override
            public int compare(Block<T, ?> o1, Block<T, ?> o2) {
                return compareBlocks(o1, o2);
            }

            public int compareBlocks(Block<T, ?> o1, Block<T, ?> o2) {
                int p1 = o1.getPriority();
                int p2 = o2.getPriority();
                // return reverse order
                return p1 > p2 ? -1 : (p1 == p2 ? 0 : 1);
            }
        };
        int blockCount = 0;
        for (int pageIndex = 0, len = pages.size(); pageIndex < len; ++pageIndex) {
            Page2<T> page = pages.get(pageIndex);
            page.setIndex(pageIndex);

            List<Block<T, ?>> ctnBlocks = page.blocks;
            Collections.sort(ctnBlocks, cmp);
            for (Block<T, ?> block : ctnBlocks) {
                ++blockCount;
                // n counts blocks across all pages from 1, so an untagged second block of the
                // whole set becomes Block#2.
                if (block.getTag() == null) {
                    block.setTag("Block#" + blockCount);
                }
                // Without a converter, a block passes its source's result through as a one-item
                // list.
                if (block.getConverter() == null) {
                    ((Block<T, Object>) block).setConverter(new Converter.SingletonConverter<T>());
                }
                blockMap.put(block.getTag(), block);
                blocks.add(block);
            }
        }
        currentPage = null;
        Logger.debug("PagesRequester >> page's count: %d, block's count: %d", pages.size(), blockCount);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getPageCount() {
        return pages.size();
    }

    public List<Block<T, ?>> getBlocks() {
        return blocks;
    }

    /**
     * loadedPageIndex advances only when a page renders. Calling this again before then restarts
     * the same page, fires onPageLoadBegin again and posts only the sources that are idle or
     * failed.
     */
    public synchronized void loadNextPage() {
        int index = loadedPageIndex + 1;
        if (index >= pages.size()) {
            Logger.warn("  LOAD NEXT >> All pages has been loaded, abort loading next page.");
            return;
        }
        Page2<T> page = pages.get(index);
        currentPage = page;
        beginPageLoad();
        Set<DataSource> postSet = new HashSet<>(2);
        boolean onlyViewBlock = true;
        for (Block<T, ?> block : page.blocks) {
            if (block.loadState == STATE_IDLE || block.loadState == STATE_FAILED) {
                postSet.add(block.getDataSource());
            }
            boolean notLoaded = block.loadState != STATE_LOADED;
            if (notLoaded) {
                onlyViewBlock = false;
            }
        }
        // Every block is already loaded, for example through a source shared with an earlier page,
        // so the page renders without any request.
        if (onlyViewBlock) {
            Logger.info("  LOAD NEXT >> page %d >> All block is loaded.", index);
            renderPage(currentPage);
            finishPageLoad();
        } else if (!postSet.isEmpty()) {
            Logger.info("  LOAD NEXT >> page %d >> %d data source is going to post request.", index, postSet.size());
            for (DataSource source : postSet) {
                postRequest(source, forceReload);
            }
        } else {
            // The remaining blocks are all loading. The running request's result will call
            // checkPageDone and finish the page.
            Logger.debug("  LOAD NEXT >> page %d >> all data source is waiting for result.", index);
        }
    }

    /**
     * A worker is posted only when it is idle or failed. So one source never has two loads
     * running, and a loaded source is fetched again only after a reset.
     */
    private void postRequest(DataSource source, boolean retry) {
        Worker worker = workerMap.get(source);
        if (worker == null) {
            Logger.warn("  POST >> DataSourceWorker not found, and it's should not been happened.");
        } else if (worker.state == STATE_LOADING) {
            Logger.warn("  POST >> DataSourceWorker is loading, abort post action.");
        } else if (worker.state == STATE_LOADED) {
            Logger.warn("  POST >> DataSourceWorker has loaded, abort post action.");
        } else {
            if (Logger.isAllEnabled()) {
                Logger.debug("  POST >> start request: %s %s", source, retry ? "(FORCE)" : "");
            }
            // The flag and state are set before load because the shown sources call back
            // synchronously. A result arriving inside load must not be dropped as cancelled or
            // later overwritten by STATE_LOADING.
            worker.cancelled = false;
            worker.state = STATE_LOADING;
            worker.load(retry);
        }
    }

    /**
     * The cancelled old workers ignore late results. The new workers and reset blocks make every
     * source post again with retry true, and page 0 clears the renderer when it renders.
     */
    public synchronized void reload() {
        cancelWorkers();
        buildWorkers(pages);
        resetPages();
        forceReload = true;
        loadedPageIndex = -1;
        Logger.info("RELOAD >> start reload all pages.");
        loadNextPage();
    }

    /**
     * Reloads every block that shares the named block's source, not only that block. The blocks
     * keep their rendered range, so a result arriving while no page loads replaces their items in
     * place through renderWorker.
     */
    public synchronized void reloadBlock(String blockId) {
        Block<T, ?> block = getBlock(blockId);
        if (block == null) {
            Logger.warn("RELOAD >> The target block not found, id: %s", blockId);
        } else {
            DataSource source = block.getDataSource();
            Worker worker = workerMap.get(source);
            if (worker.state == STATE_LOADING) {
                Logger.warn("RELOAD >> The target data source is loading now, id: %s", blockId);
            } else {
                Logger.info("RELOAD >> start reload block, id: %s", blockId);
                // reset clears the loaded state that would make postRequest refuse the request,
                // and postRequest then clears the cancelled flag.
                worker.reset();
                postRequest(source, true);
            }
        }
    }

    public synchronized void cancelBlock(String block) {

    }

    public Block<T, ?> getBlock(String id) {
        return blockMap.get(id);
    }

    /**
     * All workers are marked cancelled so pending results are dropped. Workers still loading, and
     * their loading blocks, return to idle so the next loadNextPage posts them again. Loaded and
     * failed blocks keep their state, and the interrupted page gets no listener call.
     */
    public synchronized void cancel() {
        cancelWorkers();
        for (Worker worker : workers) {
            if (worker.state == STATE_LOADING) {
                worker.reset();
                for (Block block : worker.blocks) {
                    if (block.loadState == STATE_LOADING) {
                        block.loadState = STATE_IDLE;
                    }
                }
            }
        }
        currentPage = null;
        forceReload = false;
        Logger.debug("PagesRequester >> all canceled");
    }

    /**
     * Afterwards the page list is empty, so loadNextPage only logs and returns, and the
     * EmptyListener absorbs any later callback.
     */
    public synchronized void destroy() {
        cancel();
        // the page list handed in by the builder is unmodifiable
        pages = new ArrayList<>();
        listener = new Listener.EmptyListener();
        workers.clear();
        workerMap.clear();
        blockMap.clear();
        loadedPageIndex = -1;
        Logger.debug("PagesRequester >> destroyed");
    }

    private void attachBlocks() {
        for (Page2<T> page : pages) {
            for (Block<T, ?> block : page.blocks) {
                block.attach(this);
            }
        }
    }

    private void beginPageLoad() {
        if (currentPage != null) {
            Logger.info("PAGE >> load begin, index: %d, blocks' count: %d", currentPage.index, currentPage.blocks.size());
            listener.onPageLoadBegin(currentPage.index);
        }
    }

    /**
     * Relies on renderPage having set loadedPageIndex first. With 3 pages, rendering page 2 sets
     * it to 2, which equals 3 - 1, so onAllLoaded follows onPageLoadSuccess.
     */
    private void finishPageLoad() {
        if (currentPage != null) {
            Logger.info("PAGE >> load success, index: %d", currentPage.index);
            Logger.info("----------------------------------------");
            listener.onPageLoadSuccess(currentPage.index);
            currentPage = null;
            if (loadedPageIndex == pages.size() - 1) {
                Logger.info("PAGE >> all page load success, enjoy~");
                Logger.info("----------------------------------------");
                listener.onAllLoaded();
            }
        }
    }

    /**
     * Clears currentPage without moving loadedPageIndex, so the next loadNextPage retries this
     * page and reposts only its failed or idle sources.
     */
    private void failPageLoad() {
        if (currentPage != null) {
            Logger.info("PAGE >> load failed, index: %d", currentPage.index);
            Logger.info("----------------------------------------");
            listener.onPageLoadFailed(currentPage.index, errorCode, errorMessage);
            currentPage = null;
        }
    }

    /**
     * The caller guarantees currentPage is non-null. The page is done only when no block is idle
     * or loading, and then any failed block fails the whole page. For example, states LOADED,
     * FAILED, LOADED count one failure and lead to onPageLoadFailed, and the loaded items are not
     * rendered.
     */
    private void checkPageDone() {
        boolean allDone = true;
        int failBlocks = 0;
        for (Block<T, ?> block : currentPage.blocks) {
            int state = block.loadState;
            if (state == STATE_IDLE || state == STATE_LOADING) {
                allDone = false;
                break;
            } else if (state == STATE_FAILED) {
                ++failBlocks;
            }
        }
        if (allDone) {
            Logger.debug("  CHECK >> all block request done, fail blocks count: %d", failBlocks);
            if (failBlocks > 0) {
                failPageLoad();
            } else {
                renderPage(currentPage);
                finishPageLoad();
            }
        }
    }

    private void cancelWorkers() {
        if (workers != null) {
            for (Worker worker : workers) {
                worker.cancel();
            }
        }
    }

    private void resetPages() {
        for (Page2<T> page : pages) {
            page.reset();
        }
    }

    /**
     * Replaces the items of this worker's blocks that are already placed in the list. A block is
     * skipped unless its range lies inside the list. A block that last rendered nothing has
     * endPosition NO_INDEX, which fails the end > start test.
     */
    private void renderWorker(Worker worker) {
        final ObservableItemList<T> list = renderer;
        for (Block<T, ?> block : worker.blocks) {
            if (block.loadState == STATE_LOADED) {
                List<T> items = list.getItems();
                int start = block.startPosition;
                int end = block.endPosition;
                if (start < 0 || end <= start || end > items.size()) {
                    Logger.debug("  RENDER >> render block, id: %s, abort because the block haven't shown yet.", block.getTag());
                    // the block is not render yet, do nothing.
                } else {
                    // The range is copied before removeAll, so the items to remove and oldSize
                    // don't depend on a view of a list that is about to change.
                    List<T> old = new ArrayList(items.subList(start, end));
                    final int oldSize = old.size();
                    list.removeAll(old);
                    int newSize = 0;
                    if (block.items != null && !block.items.isEmpty()) {
                        newSize = block.items.size();
                    }
                    insertItems(list, block);
                    // Example: a block at 4 to 7 that now has 5 items loses its 3 old items and is
                    // reinserted at 4, ending at 9. Every other block starting at 7 or later then
                    // moves by +2.
                    shiftBlocks(block, end, newSize - oldSize);
                    Logger.debug("  RENDER >> render block, id: %s, remove: %d, insert: %d", block.getTag(), oldSize, newSize);
                }
            }
        }
    }

    /**
     * Moves every other placed block whose range starts at or after from by delta. A block whose
     * end is NO_INDEX has only its start moved.
     */
    private void shiftBlocks(Block<T, ?> changed, int from, int delta) {
        if (delta == 0) {
            return;
        }
        for (Block<T, ?> other : blocks) {
            if (other != changed && other.startPosition != NO_INDEX && other.startPosition >= from) {
                other.startPosition += delta;
                if (other.endPosition != NO_INDEX) {
                    other.endPosition += delta;
                }
            }
        }
    }

    /**
     * startPosition must already be set, and the recorded end is exclusive. With no items the list
     * is untouched and endPosition becomes NO_INDEX.
     */
    private void insertItems(ObservableItemList<T> target, Block<T, ?> block) {
        List<T> data = block.items;
        if (data != null && !data.isEmpty()) {
            target.insertAll(data, block.startPosition);
            int size = data.size();
            block.endPosition = block.startPosition + size;
        } else {
            block.endPosition = NO_INDEX;
        }
    }

    /**
     * Page 0 starts from an empty list. Each block not yet placed is appended at the current end:
     * with 10 items present, blocks of 3 and 0 items get 10 to 13 and start 13 with no end.
     * loadedPageIndex is set last so that finishPageLoad can detect the final page.
     */
    private void renderPage(Page2<T> page) {
        final ObservableItemList<T> list = renderer;

        if (page.index == 0) {
            list.clear();
        }
        List<Block<T, ?>> blocks = page.blocks;
        int itemCount = 0;
        for (Block<T, ?> block : blocks) {
            if (block.startPosition != NO_INDEX) {
                continue;
            }
            block.startPosition = list.size();
            insertItems(list, block);
            int blockItemCount;
            if(block.items != null) {
                blockItemCount = block.items.size();
            } else {
                blockItemCount = 0;
            }
            itemCount += blockItemCount;
            Logger.debug("  RENDER >> render block, id: %s, insert: %d", block.getTag(), blockItemCount);
        }
        loadedPageIndex = page.index;
        Logger.debug("  RENDER >> render finished, page index: %d, block's count: %d, item's count: %d", page.index, blocks.size(), itemCount);
    }

    /**
     * Hands one load's outcome to its worker unless the worker is cancelled. This drops results
     * from loads abandoned by cancel, reload or reloadBlock.
     */
    private class WorkerCallback implements ErrorCallback {

        private Worker worker;

        WorkerCallback(Worker worker) {
            this.worker = worker;
        }

        @Override
        public void onResult(Object result) {
            if (worker.isCancelled()) {
                Logger.info("  DATA >> request canceled, abort data source: %s", worker.source);
                return;
            }
            Logger.debug("  DATA >> request success, data source: %s, result: %s", worker.source, result);
            worker.onResult(STATE_LOADED, result, 0, null);
        }

        @Override
        public void onError(int code, String message) {
            if (worker.isCancelled()) {
                return;
            }
            Logger.warn("  DATA >> request failed, data source: %s, errorCode: %d, message: %s", worker.source, code, message);
            worker.onResult(STATE_FAILED, null, code, message);
        }


    }

    /**
     * One worker per distinct DataSource. It holds that source's load state, its last result and
     * every block that uses the source.
     */
    private class Worker {

        boolean isCancelled() {
            return cancelled;
        }

        void cancel() {
            cancelled = true;
        }

        void addBlock(Block block) {
            blocks.add(block);
        }

        List<Block> blocks = new ArrayList<>(4);
        int state;
        Object data;
        private boolean cancelled = false;
        DataSource source;


        Worker(DataSource source) {
            this.source = source;
        }

        void load(boolean retry) {
            notifyBlocksRequest();
            source.load(new WorkerCallback(this), retry);
        }

        /**
         * The blocks are updated before checkPageDone or renderWorker reads their loadState and
         * items.
         */
        void onResult(int state, Object result, int errorCode, String errorMessage) {
            this.state = state;
            PagesRequester.this.errorCode = errorCode;
            PagesRequester.this.errorMessage = errorMessage;
            this.data = result;
            notifyBlocksResult();
            if (currentPage != null) {
                checkPageDone();
            } else {
                renderWorker(this);
            }
        }

        /**
         * Also marks the worker cancelled so a result from the abandoned load is ignored.
         * postRequest clears the flag before the next load.
         */
        void reset() {
            state = STATE_IDLE;
            data = null;
            cancelled = true;
        }

        void notifyBlocksRequest() {
            for (Block block : blocks) {
                block.onRequest();
            }
        }

        /**
         * Each block takes the worker's state. On success the shared result is converted
         * separately for each block; on failure a block keeps its earlier items. A null item list
         * is replaced with an empty one.
         */
        void notifyBlocksResult() {
            final int state = this.state;
            final Object result = data;

            for (Block block : blocks) {
                block.loadState = state;
                if (state == STATE_LOADED) {
                    Converter converter = block.getConverter();
                    block.items = converter.convert(result);
                    block.onLoaded();
                } else if (state == STATE_FAILED) {
                    block.onError(errorCode, errorMessage);
                }
                if (block.items == null) {
                    block.items = Collections.emptyList();
                }
            }
        }
    }


    public static class Page2<T> {

        private Page2() {

        }

        private int index;

        private List<Block<T, ?>> blocks = new ArrayList<>(4);

        Page2<T> setIndex(int index) {
            this.index = index;
            return this;
        }

        public Page2<T> addBlock(Block<T, ?> block) {
            if (block != null) {
                this.blocks.add(block);
            }
            return this;
        }

        public void reset() {
            for (Block<T, ?> block : blocks) {
                block.reset();
            }
        }
    }

    /**
     * Implemented by Block. attach runs once at build and onRequest runs before each load of the
     * block's source. onLoaded follows the conversion of the items, and onError follows a failure.
     */
    public interface Callback<T> {
        void attach(PagesRequester<T> controller);

        void onRequest();

        void onError(int errorCode, String errorMessage);

        void onLoaded();
    }

    public static class PagesBuilder<T> {

        private ObservableItemList<T> create;


        private PagesBuilder() {

        }

        public PagesBuilder<T> setRenderer(ObservableItemList<T> renderer) {
            create = renderer;
            return this;
        }

        public PagesBuilder<T> addPage(Page2<T> pg) {
            if (pg != null) {
                pages.add(pg);
            }
            return this;
        }

        public PagesBuilder<T> addBlocks(List<Block<T, ?>> blocks) {
            if (blocks != null && blocks.size() > 0) {
                for (Block<T, ?> block : blocks) {
                    addBlock(block);
                }
            }
            return this;
        }

        /**
         * A block whose index names an existing page joins that page. Any other index, including
         * the default -1, joins the last page added, and a page is created if none exists. With
         * two pages, index 5 goes to page 1, so where a block lands depends on the pages added
         * before it.
         */
        public PagesBuilder<T> addBlock(Block<T, ?> block) {
            if (block != null) {
                int index = block.getIndex();
                if (index >= 0 && index < pages.size()) {
                    Page2<T> pg = pages.get(index);
                    pg.addBlock(block);
                } else {
                    if (pages.isEmpty()) {
                        Page2<T> pg = new Page2<>();
                        addPage(pg);
                    }
                    Page2<T> pg = pages.get(pages.size() - 1);
                    pg.addBlock(block);
                }
            }
            return this;
        }

        public PagesBuilder<T> setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The renderer must be set before any page renders, because renderPage uses it directly.
         * Without a listener, an EmptyListener is used.
         */
        public PagesRequester<T> build() {
            PagesRequester<T> pagesRequester = new PagesRequester<>(Collections.unmodifiableList(pages), create);
            pagesRequester
                    .setListener(this.listener != null ? this.listener : new Listener.EmptyListener());
            pagesRequester.attachBlocks();
            return pagesRequester;
        }

        private List<Page2<T>> pages = new ArrayList<>(4);

        private Listener listener;

        public static <T> PagesBuilder<T> create() {
            return new PagesBuilder<T>();
        }

        public Page2<T> createPage() {
            return new Page2<T>();
        }

        public Block.BlockBuilder<T> newBlockBuilder() {
            return new Block.BlockBuilder<>();
        }

        public Block.BlockBuilder<T> blockBuilder(String tag) {
            Block.BlockBuilder<T> blockBuilder = newBlockBuilder();
            blockBuilder.setTag(tag);
            return blockBuilder;
        }
    }

    public interface Listener {
        void onPageLoadBegin(int page);

        void onPageLoadSuccess(int page);

        void onPageLoadFailed(int page, int code, String message);

        void onAllLoaded();

        class EmptyListener implements Listener {

            @Override
            public void onPageLoadBegin(int page) {

            }

            @Override
            public void onPageLoadSuccess(int page) {

            }

            @Override
            public void onPageLoadFailed(int page, int code, String message) {

            }

            @Override
            public void onAllLoaded() {

            }
        }
    }
}
