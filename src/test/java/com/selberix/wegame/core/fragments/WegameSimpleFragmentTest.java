package com.selberix.wegame.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.selberix.library.mvp.list.VisibilityContainer;
import com.selberix.library.stat.TechEventLogger;
import com.selberix.library.stat.TimingStatisticianHub;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameIMActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A page on the simple fragment base: its timing is reported when it shows, and visibility
 * listeners hear it go to the background and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.activity")
public class WegameSimpleFragmentTest {

    public static class PageFragment extends WegameSimpleFragment {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_empty;
        }
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
        }
    }

    @Test
    public void shownPageReportsItsTimingAndTellsVisibilityListeners() {
        final List<String> timings = new ArrayList<>();
        TechEventLogger logger = new TechEventLogger() {
            @Override
            public void logTechEvent(String pos, String labl, long time) {
                timings.add(pos + " " + labl);
            }
        };
        TimingStatisticianHub.getInstance().register(logger);
        ActivityController<WegameIMActivity> controller = Robolectric.buildActivity(WegameIMActivity.class).setup();
        try {
            PageFragment page = new PageFragment();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            assertTrue(page.isForeground());
            assertTrue(timings.toString(), timings.contains("PageFragment start") && timings.contains("PageFragment end"));

            final List<Boolean> visibility = new ArrayList<>();
            page.registerOnVisibilityChangedListener(new VisibilityContainer.VisibilityListener() {
                @Override
                public void onVisibilityChanged(VisibilityContainer container) {
                    visibility.add(container.isContainerVisible());
                }
            });
            controller.pause();
            controller.resume();
            assertEquals("[false, true]", visibility.toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
