/*
 * Tests widgets that read the generic framework: before each test the framework and service
 * manager singletons are cleared, the module manifest is read from assets and installed, and a
 * BaseActivity is started on top. The tool bar, load-more footer, grid load-more listener, date
 * picker and loading dialog each run against that activity. Footer and date picker results arrive
 * through the main looper, so those tests idle it before asserting.
 */
package com.selberix.uikit;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.library.mvp.adapter.list.ObservableItemList;
import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.uikit.dialog.LoadingDialog;
import com.selberix.uikit.widget.datepicker.DatePickerDialog;
import com.selberix.uikit.widget.loadmore.LoadMoreFooter;
import com.selberix.uikit.widget.loadmore.LoadMoreScrollListener;
import com.selberix.uikit.widget.toolbar.SubToolBar;
import com.selberix.uikit.widget.toolbar.ToolBarActionListener;
import com.selberix.wegame.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.ServiceManager;
import cn.brivovia.genericframework.module.ModuleInfo;
import cn.brivovia.genericframework.module.ModuleManifestParser;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.basic.FrameworkConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostedWidgetsTest {
    private Activity activity;

    @Before
    public void installFramework() throws Exception {
        // The tool bar reads its resources and the loading dialog its activity through the framework.
        for (Class<?> cls : new Class<?>[]{GenericFramework.class, ServiceManager.class}) {
            // Both singletons keep a private static instance; clearing them lets install run fresh
            // in every test.
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Reads the whole asset into memory in 4096-byte chunks, since the parser takes a byte
        // array.
        InputStream in = app.getAssets().open("lib/dl/modules/ModuleManifest.json");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        ModuleInfo[] modules = new ModuleManifestParser().parseManifestBytes(out.toByteArray());
        // The activity must be built only after install, because the widgets look up the framework
        // through it.
        GenericFramework.getInstance().install(app, app.getFilesDir(), modules, new FrameworkConfig.Builder().build());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void slotClicksReachTheListenerByMeaning() {
        final List<String> events = new ArrayList<>();
        SubToolBar toolBar = new SubToolBar(activity);
        // The title text ends up in the center slot view, as the next assertion reads.
        toolBar.setTitle("title");
        toolBar.setActionListener(new ToolBarActionListener() {
            @Override
            public void onBackClick(View v) {
                events.add("back");
            }

            @Override
            public void onRightIcon1Click(View v) {
                events.add("icon1");
            }

            @Override
            public void onRightIconClick(View v) {
                events.add("icon");
            }

            @Override
            public void onTitleClick(View v) {
                events.add("title");
            }
        });
        assertEquals("title", ((TextView) toolBar.findViewById(R.id.toolbar_center_slot)).getText().toString());
        toolBar.findViewById(R.id.toolbar_left_slot_1).performClick();
        toolBar.findViewById(R.id.toolbar_right_slot_1).performClick();
        toolBar.findViewById(R.id.toolbar_center_slot).performClick();
        toolBar.findViewById(R.id.toolbar_right_slot_3).performClick();
        // Events are recorded in click order, one per slot clicked.
        assertEquals(Arrays.asList("back", "icon1", "icon", "title"), events);
    }

    @Test
    public void loadMoreFooterLoadsWhenShownAndShowsTheEnd() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(list);
        // The adapter starts with an empty list, so the footer is the only row.
        HeaderFooterAdapter<Object> adapter = new HeaderFooterAdapter<Object>(activity, new ObservableItemList<Object>());
        list.setAdapter(adapter);
        final int[] loads = new int[1];
        LoadMoreFooter footer = LoadMoreFooter.attach(adapter, list, new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // A freshly attached footer starts hidden and has not loaded yet.
        assertEquals(LoadMoreFooter.STATE_HIDDEN, footer.getState());
        // The load call arrives only after the main looper runs, and the state moves to loading.
        footer.showLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(1, loads[0]);
        assertEquals(LoadMoreFooter.STATE_LOADING, footer.getState());
        // the page came and the footer, still on screen, waits again: the next page loads
        footer.showLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads[0]);
        footer.showNoMore();
        // After showNoMore the footer stays visible and its last child shows the end text.
        ViewGroup layout = (ViewGroup) footer.getItemView();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Compared with the literal default-resource text.
        assertEquals("没有更多了", ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void headerLoadMoreOnAGridFiresAtTheFirstItem() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Fixed 50-pixel rows: in a 200 by 200 list with 2 columns, the first 4 rows,
                // items 0 to 7, are on screen.
                View row = new View(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        // Measured and laid out by hand because the list is not attached to a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 200);
        final int[] loads = new int[1];
        // Built with true; the test expects a load once the first item is visible.
        LoadMoreScrollListener listener = new LoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        };
        // Both callbacks are called directly at offset zero, where item 0 is visible, and exactly
        // one load is expected.
        listener.onScrolled(list, 0, 0);
        listener.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void datePickerReportsThePickedDateOnConfirm() {
        final int[] picked = new int[3];
        // Starts at 1995, 5, 20 with theme 0.
        DatePickerDialog dialog = new DatePickerDialog(activity, 0, (view, year, month, day) -> {
            picked[0] = year;
            picked[1] = month;
            picked[2] = day;
        }, 1995, 5, 20);
        dialog.show();
        // The listener must report the values from setDate, not the ones given to the constructor.
        dialog.setDate(1996, 1, 29);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new int[]{1996, 1, 29}, picked);
    }

    @Test
    public void loadingDialogShowsOnTheCurrentActivity() {
        // Built with no activity; the framework set up in installFramework supplies the current
        // one.
        LoadingDialog loading = new LoadingDialog();
        loading.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
