/*
 * Checks that a fragment on the MVP fragment base reports its first load state once. WegameCore is
 * set up once, only when it is not yet initialized. A report uploader records each report as
 * "subtype code". A minimal page is added to an IM activity, and its state layout moves from error
 * to content. Only one page_load report is expected, and the activity is torn down even when the
 * check fails.
 */
package com.selberix.wegame.core.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.selberix.library.report.Report;
import com.selberix.library.report.ReportManager;
import com.selberix.library.report.ReportUploader;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.uikit.widget.stateview.StateLayout;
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
 * A page on the MVP fragment base with a state layout: its first load state is reported once as a
 * page_load report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.activity")
public class WegameMvpFragmentTest {

    /**
     * The smallest page on the base: a layout that holds a state_layout view and no view setup.
     */
    public static class ListPage extends WegameMvpFragment {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_new_friend;
        }

        @Override
        public void initView() {
        }
    }

    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The core is set up only once, even when this runs before several tests.
        if (!WegameCore.isInitialized()) {
            app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
            WegameCore.setup(app, new TestHost(), false);
            RuntimeVariables.application = app;
            WegameCore.getInstance().onCreate(app);
        }
    }

    @Test
    public void firstPageStateIsReportedOnce() {
        final List<String> reports = new ArrayList<>();
        // Registered under TYPE_THIRD, this uploader records each report as its subtype and code,
        // e.g. "page_load 101".
        ReportManager.getInstance().register(ReportManager.TYPE_THIRD, null, new ReportUploader() {
            @Override
            public void upload(Report report) {
                reports.add(report.getSubtype() + " " + report.getCode());
            }

            @Override
            public String toRawString(Report report) {
                return report.toString();
            }
        });
        ActivityController<WegameIMActivity> controller = Robolectric.buildActivity(WegameIMActivity.class).setup();
        try {
            ListPage page = new ListPage();
            // commitNow attaches the page synchronously, so its view exists for the lookup below.
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            StateLayout stateLayout = page.$(R.id.state_layout);
            stateLayout.showErrorState();
            // Two state changes, yet the expected list holds one report: only the first state is
            // reported.
            stateLayout.showContentState();
            assertEquals("[page_load 101]", reports.toString());
        } finally {
            // Runs even when the assertion fails, so the activity does not outlive the test.
            controller.pause().stop().destroy();
        }
    }
}
