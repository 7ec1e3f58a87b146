/*
 * Robolectric test of a pull-to-refresh frame. The frame holds a 100-pixel header that implements
 * the UI callbacks, a content view, a process-wide handler and a per-frame handler. Each of these
 * appends to one shared events list, so the test can assert the order in which a refresh notifies
 * them. The paused main looper is stepped one task at a time while the shadow clock moves one
 * frame, first until the frame reports refreshing and then, after refreshComplete, until the queue
 * is empty.
 */
package com.selberix.uikit.widget.ptr;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selberix.uikit.widget.ptr.indicator.PtrIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {
    /**
     * Shared by the inner Header and Handler instances; the order of the entries is what the test
     * asserts.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * A header view with a fixed height of 100 that records only refresh begin and refresh
     * complete. The other UI callbacks are left empty.
     */
    class Header extends View implements PtrUiHandler {
        Header(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            events.add("header");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            events.add("complete");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        }

        @Override
        public void onUIStateChanged(PtrFrameLayout frame, boolean flag) {
        }
    }

    /**
     * Always allows a refresh and records its name when the refresh begins, so the global and page
     * handlers can be told apart.
     */
    class Handler implements PtrHandler {
        final String name;

        Handler(String name) {
            this.name = name;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return true;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            events.add(name);
        }
    }

    @Test
    public void refreshTellsGlobalHandlerPageHandlerAndHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrFrameLayout frame = new PtrFrameLayout(activity);
        // Header first, then a plain content view.
        frame.addView(new Header(activity));
        frame.addView(new View(activity));
        // Called by hand as inflation would, because the children were added in code after
        // construction.
        frame.onFinishInflate();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(frame);
        // The global handler is static and outlives this test, so it is cleared at the end.
        PtrFrameLayout.setGlobalPtrHandler(new Handler("global"));
        frame.setPtrHandler(new Handler("page"));
        frame.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 400, 800);
        // Starts a refresh without any touch.
        frame.autoRefresh(false);
        // The library scrolls the header frame by frame; the clock moves one frame per task.
        for (int i = 0; i < 500 && !frame.isRefreshing(); i++) {
            // Up to 500 steps of 16 ms, about 8 s of clock time. The loop stops as soon as the
            // frame reports refreshing.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(frame.isRefreshing());
        // The header hears the refresh begin before the global handler, and the global handler
        // before the page handler.
        assertEquals(Arrays.asList("header", "global", "page"), events);
        frame.refreshComplete();
        // Runs until the main looper has nothing left, so the header's return scroll and the
        // completion callback finish.
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(frame.isRefreshing());
        assertEquals(Arrays.asList("header", "global", "page", "complete"), events);
        // Cleared so that later tests in the same sandbox see no global handler.
        PtrFrameLayout.setGlobalPtrHandler(null);
    }
}
