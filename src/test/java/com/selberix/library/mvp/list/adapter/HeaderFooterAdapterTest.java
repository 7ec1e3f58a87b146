/*
 * Exercises HeaderFooterAdapter, which puts header holders or views before the rows of an
 * ObservableItemList and footer views after them. The first test creates and binds each position
 * through the adapter's own calls. It checks that a header holder gets its item through bindData,
 * rows get the list and position through onBindItem, a click reports the data position without the
 * headers, and a footer view comes back unchanged. The second test checks that a partial change in
 * the list is shifted down by the header count. The third checks that a holder reattached without
 * a rebind still receives onDestroyed when the container is hidden.
 */
package com.selberix.library.mvp.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.list.ItemList;
import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.adapter.multitype.ItemViewHolder;
import com.selberix.library.mvp.adapter.multitype.MultiTypeAdapter;
import com.selberix.library.mvp.holder.callback.OnItemClickListener;
import com.selberix.library.mvp.list.VisibilityContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterAdapterTest {

    /** Binds rows the way the friend and rank lists do: onBindItem(list, position). */
    public static class RowHolder extends ItemViewHolder<String> {
        public RowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindItem(ItemList<String> list, int position) {
            super.onBindItem(list, position);
            ((TextView) getItemView()).setText("row " + list.getItem(position));
        }
    }

    /** Binds the item the way the user home cards do: bindData(D), on the item set by setItem. */
    public static class HeaderHolder extends ItemViewHolder<String> {
        public HeaderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(String header) {
            super.bindData(header);
            ((TextView) getItemView()).setText("header " + header);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headerRowsAndFooterAreBoundThroughTheirHooks() {
        ObservableItemList<String> items = new ObservableItemList<>(Arrays.asList("a", "b"));
        final List<Object> clicks = new ArrayList<>();
        // The row layout and RowHolder class describe how each data row is created, and the
        // listener receives clicks on those rows.
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<>(context, items,
                android.R.layout.simple_list_item_1, RowHolder.class, new OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View v, ItemList dataSet, int pos, String object) {
                        clicks.add(pos + object);
                    }
                });
        HeaderHolder header = new HeaderHolder(new TextView(context));
        // The item is set before the holder is added, so bindData gets "top" at bind time.
        header.setItem("top");
        adapter.addHeader(header);
        TextView footer = new TextView(context);
        adapter.addFooterView(footer);

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // One header, two rows and one footer give 4 positions.
        assertEquals(4, adapter.getItemCount());

        RecyclerView.ViewHolder top = bind(adapter, list, 0);
        // For a header added as a holder, creation returns that same holder rather than a new one.
        assertSame(header, top);
        assertEquals("header top", header.<TextView>getItemView().getText().toString());

        RecyclerView.ViewHolder row = bind(adapter, list, 2);
        assertEquals("row b", ((TextView) row.itemView).getText().toString());
        // Adapter position 2, less one header, is data position 1 ("b"), so the listener records
        // "1b".
        row.itemView.performClick();
        assertEquals(Arrays.<Object>asList("1b"), clicks);

        // The footer's holder wraps the footer view itself as its itemView.
        assertSame(footer, bind(adapter, list, 3).itemView);
    }

    @Test
    public void partialChangeRefreshesRowsBelowTheHeaders() {
        ObservableItemList<String> items = new ObservableItemList<>(Arrays.asList("a", "b", "c"));
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<>(context, items,
                android.R.layout.simple_list_item_1, RowHolder.class);
        adapter.addHeaderView(new TextView(context));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                events.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                events.add("moved");
            }
        });

        // Items 1 and 2 of the data list become adapter positions 2 and 3 after one header, so the
        // observer sees a change at 2 covering 2 items and no move.
        items.notifyItemPartialChange(1, 2);
        assertEquals(Arrays.asList("changed 2+2"), events);
    }

    @Test
    public void rowScrolledBackWithoutRebindStillFollowsVisibility() {
        // A mutable flag lets the container report whatever visibility the test sets.
        final boolean[] visible = {true};
        VisibilityContainer container = new VisibilityContainer() {
            @Override
            public boolean isContainerVisible() {
                return visible[0];
            }

            @Override
            public void registerOnVisibilityChangedListener(VisibilityListener visibilityListener) {
            }

            @Override
            public void unregisterOnVisibilityChangedListener(VisibilityListener visibilityListener) {
            }
        };
        final List<String> events = new ArrayList<>();
        // The holder below is built directly, not through onCreateViewHolder, so it never passes
        // through a bind.
        HeaderFooterAdapter<String> adapter = new HeaderFooterAdapter<>(context,
                new ObservableItemList<>(Arrays.asList("a")), new MultiTypeAdapter<String>(), container);
        ItemViewHolder<String> row = new ItemViewHolder<String>(new TextView(context)) {
            @Override
            public void onDestroyed() {
                events.add("destroyed");
            }
        };

        // Detaching and reattaching with no bind in between matches a row scrolled back from
        // RecyclerView's cache.
        adapter.onViewDetachedFromWindow(row);
        adapter.onViewAttachedToWindow(row);
        visible[0] = false;
        // With the container now hidden, the attached holder receives onDestroyed exactly once.
        adapter.onVisibilityChanged(container);
        assertEquals(Arrays.asList("destroyed"), events);
    }

    /**
     * Follows RecyclerView's own order: take the view type for the position, create a holder of
     * that type, then bind it at the position.
     */
    private static RecyclerView.ViewHolder bind(HeaderFooterAdapter<String> adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }
}
