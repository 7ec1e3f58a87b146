/*
 * Starts WegameCore with TestHost and opens a web URL through Navigation. The main looper is idled
 * so the started activity's intent is recorded. That intent is built into WegameBaseActivity,
 * whose current fragment must be the web view fragment. The fragment must have loaded exactly that
 * URL and must show its sub toolbar and progress view.
 */
package com.selberix.wegame.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.R;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;
import com.selberix.wegame.core.pagerouting.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A web URL opens the h5 page in its host activity: the page loads the URL under its tool bar. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.sound")
public class H5PageTest {

    @Test
    public void openUrlShowsTheH5PageLoadingTheUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the application a native library directory under its private data, ahead of the
        // core's start.
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        // Same order as the application's start: setup, the runtime's application, then onCreate.
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);

        Navigation.openUrl("http://127.0.0.1/event/page.html");
        // openUrl's activity start is run by idling the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent host = shadowOf(app).getNextStartedActivity();
        assertNotNull(host);
        // The host activity is built from the very intent openUrl started, so it receives the URL.
        WegameBaseActivity activity = Robolectric.buildActivity(WegameBaseActivity.class, host).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The cast fails if the current fragment is any page other than the web view fragment.
        WegameWVUCWebViewFragment page = (WegameWVUCWebViewFragment) activity.getCurrentFragment();
        // Robolectric's web view shadow records the last URL passed to it for loading.
        assertEquals("http://127.0.0.1/event/page.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertNotNull(page.getView().findViewById(R.id.sub_toolbar));
        assertTrue(page.getView().findViewById(R.id.lt_progress) != null);
    }
}
