/*
 * Emoticon picker view made of three parts: a ViewPager of grids, a dot indicator for pages within
 * the current package, and a bottom tab strip with one icon per package. setPackages builds page
 * groups with EmoticonPageBuilder and posts setupPager to the view's message queue, which installs
 * an EmoticonPagerAdapter. Cell sizes come from pagerHeight. onSizeChanged sets pagerHeight
 * through adjustPagerHeight, computeGridSize divides it by the row count, and refreshGridSizes
 * pushes new sizes into live grids. A click on a cell inserts the item's code into the EditText
 * given to bindInput, or deletes text before the cursor. release detaches adapters and clears the
 * view references, after which most methods do nothing.
 */
package com.selberix.wegame.im.plugin.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberix.uikit.image.ImageHelper;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonItem;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonPackage;
import com.selberix.wegame.im.plugin.emoticon.model.EmoticonTypes;
import com.selberix.wegame.im.plugin.emoticon.widget.IconPageIndicator;
import com.selberix.wegame.im.plugin.emoticon.widget.IconPagerAdapter;
import com.selberix.wegame.im.plugin.emoticon.widget.PageIndicator;

import java.util.List;

/**
 * 表情选择器
 */

public class EmoticonSelector extends FrameLayout
        implements AdapterView.OnItemClickListener {

    /**
     * Set in initViews and cleared by release; the nullable views are null-checked because release
     * may have run.
     */
    @Nullable
    private ViewPager viewPager;
    @Nullable
    private PageIndicator pageIndicator;
    @Nullable
    private IconPageIndicator tabIndicator;
    @Nullable
    private EmoticonPagerAdapter pagerAdapter;

    /**
     * Read only in computeGridSize, where it widens cells for package types other than small and
     * large.
     */
    private int gridSpacing;
    /**
     * Tracks whether the last setVisibility call was VISIBLE or GONE; INVISIBLE leaves it
     * unchanged.
     */
    private boolean hidden;

    /**
     * 总高度
     */
    private int pagerHeight;
    /**
     * 表情大小
     */
    private int itemSize;
    /**
     * 默认显示指定页面
     */
    private int initialPage;

    /**
     * 每个分类页的页面
     */
    private EmoticonPageBuilder pageBuilder = new EmoticonPageBuilder();
    /**
     * 绑定的EditText
     */
    private EditText inputField;

    public EmoticonSelector(Context context) {
        super(context);
        initViews(context);
    }

    public EmoticonSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EmoticonSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // The inflated layout must provide vp_emotion, page_indicator, page_indicator_bottom and
        // layout_emotion, which this class looks up by id.
        inflate(context, R.layout.im_view_emoticon_selector, this);

        viewPager = (ViewPager) findViewById(R.id.vp_emotion);
        // Keeping one page alive on each side bounds the GridView children that refreshGridSizes
        // and release walk through.
        viewPager.setOffscreenPageLimit(1);

        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
        tabIndicator = (IconPageIndicator) findViewById(R.id.page_indicator_bottom);

        Resources resources = context.getResources();
        int itemSize = resources.getDimensionPixelOffset(R.dimen.im_chat_emotion_img_size);
        int gridSpacing = resources.getDimensionPixelOffset(R.dimen.im_chat_emotion_grid_spacing);
        this.itemSize = itemSize;
        this.gridSpacing = gridSpacing;
    }

    /**
     * 调整选择器的高度
     */
    private void adjustPagerHeight() {
        // Computes the space left for the pager inside layout_emotion and stores it in
        // pagerHeight, which all cell heights derive from.
        if (viewPager == null) {
            return;
        }
        int preHeight = viewPager.getMeasuredHeight();
        // A measured height of 0 means layout has not happened yet; a height equal to pagerHeight
        // means the adjustment was already applied.
        if (preHeight == 0 || (pagerHeight > 0 && pagerHeight == preHeight)) {
            return;
        }
        ViewGroup layout = (ViewGroup) findViewById(R.id.layout_emotion);
        int totalHeight = preHeight;
        // Subtracts every sibling's height from the pager's measured height, taking an explicit
        // layout height first, then the measured height, then the minimum height. A 300px pager
        // with a 48px tab bar and a 12px indicator leaves 240.
        for (int i = 0, childCount = layout.getChildCount(); i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            if (childAt == viewPager) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            int height;
            if (layoutParams.height > 0) {
                height = layoutParams.height;
            } else {
                height = childAt.getMeasuredHeight();
                if (height == 0) {
                    height = ViewCompat.getMinimumHeight(childAt);
                }
            }
            totalHeight -= height;
        }
        // computeGridSize divides this stored value, which is the pager height after sibling
        // heights are subtracted.
        pagerHeight = totalHeight > 0 ? totalHeight : preHeight;
        // Only a changed positive height is written to the pager and pushed into already-created
        // grids; pages created later read pagerHeight in computeGridSize.
        if (viewPager != null && viewPager.getLayoutParams() != null
                && totalHeight > 0 && totalHeight != viewPager.getLayoutParams().height) {
            viewPager.getLayoutParams().height = totalHeight;
            if (pagerAdapter != null) {
                pagerAdapter.refreshGridSizes();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Updates hidden before delegating, so onSizeChanged sees the new state.
        if (visibility == VISIBLE) {
            hidden = false;
        } else if (visibility == GONE) {
            hidden = true;
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recalculates only when the view grows while not hidden, so shrinking never changes
        // pagerHeight.
        if (h > 0 && h > oldh && !hidden) {
            adjustPagerHeight();
        }
    }

    /**
     * 设置表情包
     */
    public void setPackages(List<EmoticonPackage> list) {
        // 计算分组大小
        final List<EmoticonGroup> groups = pageBuilder.buildGroups(list);
        // Groups are built on the caller's thread, but adapter installation is posted so it runs
        // later on the view's message queue; each call replaces the previous adapter.
        post(new Runnable() {
            @Override
            public void run() {
                setupPager(groups);
            }
        });

    }

    private void setupPager(List<EmoticonGroup> groups) {
        // After release both references are null, so a setupPager posted earlier does nothing.
        if (viewPager == null || tabIndicator == null) {
            return;
        }
        pagerAdapter = new EmoticonPagerAdapter(getContext(), groups);
        pagerAdapter.setItemClickListener(this);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator.setViewPager(viewPager);
        // The page-change listener is handed to the tab indicator rather than set on the pager
        // directly.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                // Grids are tagged with their pager position in instantiateItem. Refreshing the
                // selected grid reruns getView, which shows icons only on the current page.
                View view = viewPager.findViewWithTag(position);
                if (view != null) {
                    ((BaseAdapter) ((GridView) view).getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabIndicator.setOnItemClickListener(new IconPageIndicator.OnIconClickListener() {
            @Override
            public void onIconClick(View view, int position) {
                // A tab position is mapped to the first group of that package before moving the
                // pager.
                scrollToTab(position);
            }
        });

        // Shows the indicator state for group 0, since selecting the first page may not trigger
        // onPageSelected.
        updateIndicator(0);
        // Passing 0 for both specs measures with unspecified size constraints.
        measure(0, 0);
        // 可能需要设置默认展示最开始的页面
        if (initialPage > 0) {
            scrollToTab(initialPage);
        }
    }

    /**
     * 滚动到底部tab所指定的页面
     */
    private void scrollToTab(int position) {
        // The bound is the group count, not the tab count; a tab index with no entry gets start 0
        // from the SparseIntArray default.
        if (pagerAdapter != null && tabIndicator != null) {
            if (position < pagerAdapter.getCount()) {
                int start = pagerAdapter.getPageStartIndex(position);
                tabIndicator.setCurrentItem(start);
            }
        }
    }

    /**
     * 更新分页指示器
     */
    private void updateIndicator(int position) {
        if (pagerAdapter != null && pageIndicator != null) {
            // Dot count and position are those of the package owning the group at position;
            // one-page packages hide the dots but keep their space.
            int pageCount = pagerAdapter.getGroupPageCount(position);
            pageIndicator.setItemCount(pageCount);
            pageIndicator.setCurrentItem(pagerAdapter.getGroupPageIndex(position));
            pageIndicator.setVisibility(pageCount > 1 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * 选中左侧的表情并移除
     */
    private void deleteBeforeCursor(Editable editable) {
        // inputField must be non-null; onItemClick checks that before calling. A cursor at 0
        // leaves the text unchanged.
        int cursorBegin = inputField.getSelectionStart();
        int cursorEnd = cursorBegin - 1;
        if (cursorEnd < 0) {
            return;
        }
        // If the last EmoticonSpan found ends exactly at the cursor, the whole span text is
        // removed. For "hi" followed by a 7-character span ending at cursor 9, characters 2..9 go;
        // otherwise one character before the cursor is deleted.
        EmoticonSpan[] emoticonSpans = editable.getSpans(0, cursorBegin, EmoticonSpan.class);
        if (emoticonSpans != null && emoticonSpans.length > 0) {
            EmoticonSpan span = emoticonSpans[emoticonSpans.length - 1];
            int start = editable.getSpanStart(span);
            int end = editable.getSpanEnd(span);
            if (end == cursorBegin) {
                editable.removeSpan(span);
                editable.delete(start, end);
                return;
            }
        }
        editable.delete(cursorEnd, cursorBegin);
    }

    /**
     * 绑定要插入的EditText
     */
    public void bindInput(EditText editText) {
        // Only the bound field is edited; while none is bound, clicks on cells are ignored.
        inputField = editText;
    }

    /**
     * 解绑EditText
     */
    public void unbindInput() {
        inputField = null;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Grid adapters are detached before the pager adapter; afterwards the cleared references
        // make setupPager, scrollToTab, updateIndicator and refreshGridSizes return without work.
        if (viewPager != null) {
            for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
                if (viewPager.getChildAt(i) instanceof GridView) {
                    ((GridView) viewPager.getChildAt(i)).setAdapter(null);
                }
            }
            viewPager.setAdapter(null);
            viewPager = null;
        }
        if (pageIndicator != null) {
            pageIndicator.removeAllViews();
            pageIndicator = null;
        }
        if (tabIndicator != null) {
            tabIndicator.removeAllViews();
            tabIndicator = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from the clicked grid's adapter, so positions index that page's list
        // including placeholders and the delete cell.
        EmoticonItem bean = (EmoticonItem) parent.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        String code = bean.getCode();
        if (TextUtils.isEmpty(code) || EmoticonPageBuilder.PLACEHOLDER_CODE.equals(code)
                || EmoticonPageBuilder.ADD_CODE.equals(code) || inputField == null) {
            return;
        }
        Editable editable = inputField.getText();
        // The delete cell only acts when there is text to delete.
        if (EmoticonPageBuilder.DELETE_CODE.equals(code)) {
            if (editable != null && editable.length() > 0) {
                deleteBeforeCursor(editable);
            }
        } else {
            if (editable != null) {
                // 在光标处插入要表示文字
                editable.insert(inputField.getSelectionStart(), code);
            } else {
                inputField.setText(code);
            }
        }
    }

    /**
     * 表情包适配器
     */
    class EmoticonPagerAdapter extends PagerAdapter implements IconPagerAdapter {

        /**
         * Maps a tab index to the pager position of that package's first group.
         */
        private SparseIntArray pageStartIndexes = new SparseIntArray(); // 每个分类的开始index记录
        /**
         * Maps a tab index to the package's icon URL and title.
         */
        private SparseArray<Pair<String, String>> pageTabs = new SparseArray<Pair<String, String>>(); // 分类页
        /**
         * Maps a pager position to its tab index.
         */
        private SparseIntArray itemToPageIndex = new SparseIntArray(); // 记录每个数组的所在page的index
        private int pageCount = 0;

        private Context context;
        private List<EmoticonGroup> groups;
        private AdapterView.OnItemClickListener itemClickListener;

        EmoticonPagerAdapter(Context context, List<EmoticonGroup> groups) {
            this.context = context;
            this.groups = groups;
            // Tab 0 starts at position 0 even if no group has a title.
            pageStartIndexes.put(0, 0);
            int totalRows = groups.size();
            int page = 0;
            String lastTitle = null;
            for (int i = 0; i < totalRows; i++) {
                EmoticonGroup group = groups.get(i);
                // A new tab begins whenever a non-empty title differs from the previous one.
                // Package A with 2 pages and B with 1 give tabs 0 at 0 and 1 at 2, and positions
                // 0, 1, 2 map to tabs 0, 0, 1. Groups with empty titles before any titled group
                // map to -1.
                if (group != null && !TextUtils.isEmpty(group.title) && !group.title.equals(lastTitle)) {
                    lastTitle = group.title;
                    pageStartIndexes.put(page, i); //分类页的分割点
                    pageTabs.put(page, new Pair<String, String>(group.iconUrl, group.title));
                    page++;
                }
                itemToPageIndex.put(i, page - 1);
            }
            // The tab count, not the group count, which getCount returns.
            pageCount = page;
        }

        public List<EmoticonGroup> getGroups() {
            return groups;
        }

        public void setItemClickListener(AdapterView.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getIconResId(int index) {
            return 0;
        }

        @Override
        public View getTabView(int index) {
            // index must be below the tab count, or data is null; the title is loaded but hidden,
            // so tabs show only the icon.
            Pair<String, String> data = pageTabs.get(index);
            View tabView = View.inflate(context, R.layout.im_view_emoticon_page_tab, null);
            ImageView tabIcon = (ImageView) tabView.findViewById(R.id.emoticon_tab_icon);
            ImageHelper.display(data.first, tabIcon, 0);
            TextView tabName = (TextView) tabView.findViewById(R.id.emoticon_tab_name);
            tabName.setText(data.second);
            tabName.setVisibility(GONE);
            return tabView;
        }

        @Override
        public int getIconCount() {
            return pageCount;
        }

        @Override
        public int getPageForItem(int itemIndex) {
            // Unknown positions return 0, the SparseIntArray default.
            return itemToPageIndex.get(itemIndex);
        }

        public int getPageStartIndex(int index) {
            return pageStartIndexes.get(index);
        }

        @Override
        public int getCount() {
            // One pager page per group, so pages of all packages sit in one continuous sequence.
            return groups == null ? 0 : groups.size();
        }

        public int getGroupPageIndex(int i) {
            // When groups is non-empty, i must be a valid position.
            return groups == null || groups.isEmpty() ? 0 : groups.get(i).pageIndex;
        }

        public int getGroupPageCount(int i) {
            return groups == null || groups.isEmpty() ? 0 : groups.get(i).pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the grid view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Sizes come from the current pagerHeight; the position tag lets onPageSelected find
            // this grid.
            EmoticonGroup group = groups.get(position);
            int[] gridSize = computeGridSize(group.gridType, group.packageType);
            View gridView = createGridView(group, gridSize[0], gridSize[1], position);
            gridView.setTag(position);
            container.addView(gridView);
            return gridView;
        }

        /**
         * 根据类型计算表情大小
         *
         * @param gridType    每页行数
         * @param packageType 表情类型
         * @return [高度, 宽度]
         */
        private int[] computeGridSize(int gridType, int packageType) {
            // Returns height and width for cells of the page. With pagerHeight 240 and gridType 4,
            // the height is 60. Small and large packages use emoticon_min_size as the width; other
            // types use 60 + 2*gridSpacing - emoticon_min_size. After release this returns 0 and
            // 0, and before adjustPagerHeight runs the height is 0.
            int[] gridSize;
            if (viewPager != null) {
                int height = pagerHeight;
                if (gridType > 0) {
                    height = height / gridType;
                }
                int width = height;
                switch (packageType) {
                    case EmoticonTypes.TYPE_SMALL:
                    case EmoticonTypes.TYPE_LARGE:
                        width = EmoticonSelector.this.getResources().getDimensionPixelSize(R.dimen.emoticon_min_size);
                        break;
                    default:
                        // The cast truncates getDimension's float, whereas getDimensionPixelSize
                        // above rounds it to whole pixels.
                        width += gridSpacing * 2 - ((int) EmoticonSelector.this.getResources().getDimension(R.dimen.emoticon_min_size));
                        break;
                }
                gridSize = new int[]{height, width};
            } else {
                gridSize = new int[]{0, 0};
            }
            return gridSize;
        }

        /**
         * 创建表情的View
         *
         * @param group      表情分组
         * @param pageIndex  每项的高度
         * @param itemSize   表情图片的大小
         * @param columnSize 所在页面的位置
         */
        private View createGridView(EmoticonGroup group, int pageIndex, int itemSize, int columnSize) {
            // The second argument is the cell height and the third the icon width, both going to
            // setItemSize. The fourth is the pager position stored through setPageIndex, which
            // getView compares with the current page.
            EmoticonGridAdapter gridAdapter = new EmoticonGridAdapter(context, group.items, group.packageType);
            gridAdapter.setKind(group.gridType);
            gridAdapter.setColumns(group.columns);
            gridAdapter.setPageIndex(columnSize);
            GridView gridView = new GridView(context);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setNumColumns(group.columns);
            gridView.setOnItemClickListener(itemClickListener);
            // A transparent selector removes the grid's default highlight; cells get their own
            // background in getView.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setAdapter(gridAdapter);
            // Applied after setAdapter; setItemSize notifies the adapter, so cells bind with the
            // new size.
            gridAdapter.setItemSize(pageIndex, itemSize);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view drops the grid and its adapter; instantiateItem builds a fresh one
            // when the page comes back.
            container.removeView((View) object);
        }

        /**
         * 刷新大小
         */
        private void refreshGridSizes() {
            // Only grids currently attached to the pager are resized; pages created later get
            // sizes from computeGridSize.
            if (viewPager != null) {
                for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
                    if (viewPager.getChildAt(i) instanceof GridView) {
                        EmoticonGridAdapter adapter = (EmoticonGridAdapter) ((GridView) viewPager.getChildAt(i)).getAdapter();
                        int[] gridSize = computeGridSize(adapter.getKind(), adapter.getType());
                        adapter.setItemSize(gridSize[0], gridSize[1]);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * 表情适配器
     */
    class EmoticonGridAdapter extends BaseAdapter {

        /**
         * Adapter for one page's cells; each cell is sized by setItemSize and shows an icon and an
         * optional label.
         */
        private Context context;
        private List<EmoticonItem> items;
        private int itemHeight;
        private int itemWidth;
        private int type; // 表情类型
        /**
         * Row count of the page, handed back to computeGridSize by refreshGridSizes.
         */
        private int kind;
        private int columns;
        /**
         * Pager position of this grid, compared with the pager's current item to decide icon
         * visibility.
         */
        private int pageIndex;
        private LayoutInflater inflater;

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setColumns(int columns) {
            this.columns = columns;
        }

        public int getColumns() {
            return columns;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public int getType() {
            return type;
        }

        public void setPageIndex(int value) {
            pageIndex = value;
        }

        EmoticonGridAdapter(Context context, List<EmoticonItem> items, int type) {
            this.context = context;
            this.items = items;
            this.type = type;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.im_view_emoticon_page_item, null);
                // Set at creation and again below on every bind, since setItemSize can change the
                // height after a view is recycled.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
                holder.label = (TextView) convertView.findViewById(R.id.item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            convertView.getLayoutParams().height = itemHeight;
            // Icons are square, using the width for both sides.
            holder.icon.getLayoutParams().width = itemWidth;
            holder.icon.getLayoutParams().height = itemWidth;

            EmoticonItem bean = (EmoticonItem) getItem(position);
            // Icons stay hidden while the selector isn't VISIBLE or this grid isn't the current
            // page; onPageSelected refreshes the new page to show them.
            if (getVisibility() != VISIBLE || viewPager.getCurrentItem() != pageIndex) {
                holder.icon.setVisibility(GONE);
            } else {
                holder.icon.setVisibility(VISIBLE);
            }
            if (bean != null) {
                String code = bean.getCode();
                // Placeholder and delete cells get no background and are disabled, while real
                // emoticons use the item selector.
                if (EmoticonPageBuilder.PLACEHOLDER_CODE.equals(code)
                        || EmoticonPageBuilder.DELETE_CODE.equals(code)) {
                    convertView.setBackground(null);
                    convertView.setEnabled(false);
                } else {
                    convertView.setBackgroundResource(R.drawable.im_emotion_grid_item_selector);
                    convertView.setEnabled(true);
                }
                switch (type) {
                    case EmoticonTypes.TYPE_SMALL:
                    case EmoticonTypes.TYPE_LARGE:
                        // The delete icon is drawn only in the last cell; placeholders become
                        // INVISIBLE so they keep their grid slot.
                        if (position == getCount() - 1 && EmoticonPageBuilder.DELETE_CODE.equals(code)) {
                            holder.icon.setImageResource(R.drawable.im_chat_emoji_delete_icon_selector);
                            break;
                        }
                        if (EmoticonPageBuilder.PLACEHOLDER_CODE.equals(code)) {
                            holder.icon.setVisibility(INVISIBLE);
                            break;
                        }
                        ImageHelper.display(bean.getThumbUrl(), holder.icon, 0);
                        break;
                    default:
                        ImageHelper.display(bean.getThumbUrl(), holder.icon, 0);
                        break;
                }
                // Labels are shown only for package types other than small and large.
                holder.label.setText(bean.getWord());
                holder.label.setVisibility(type != EmoticonTypes.TYPE_SMALL
                        && type != EmoticonTypes.TYPE_LARGE ? VISIBLE : GONE);
            }
            return convertView;
        }

        /**
         * Notifies the grid so visible cells rebind with the new height and width.
         */
        public void setItemSize(int height, int width) {
            itemHeight = height;
            itemWidth = width;
            notifyDataSetChanged();
        }

        /**
         * Cached in each cell's tag so recycled views skip findViewById.
         */
        class ViewHolder {

            ImageView icon;
            TextView label;

        }

    }

}
