/*
 * Boots the core against a test host, puts an activity on screen, and then calls requireLogin
 * twice: once while logged out and once after a login session has been written to the account
 * preferences. The order of steps matters. The dialog checks and the page navigation run while no
 * session is stored, and the session is written only just before the last call.
 */
package com.selberix.wegame.core.platformadapter.gundam.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.user.relation.search.SearchUserFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import cn.brivovia.genericframework.ui.BaseActivity;

/** requireLogin asks a logged-out user to log in on the current page, and runs the action for a logged-in one. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.profile")
public class AccountHelperTest {

    @Test
    public void requireLoginShowsTheLoginDialogOrRunsTheAction() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the app an existing private directory as its native library path before the core
        // is set up and created.
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        // Creates and resumes a BaseActivity so there is a current page on screen when
        // requireLogin runs.
        Robolectric.buildActivity(BaseActivity.class).setup();
        final AtomicInteger runs = new AtomicInteger();
        Runnable action = runs::incrementAndGet;

        AccountHelper.requireLogin(action);
        // Runs pending main-looper work so anything requireLogin posted has happened before the
        // dialog checks.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(0, runs.get());
        // A page that needs login asks for it too when opened without arguments.
        Navigation.startPage(SearchUserFragment.class.getName(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // assertNotSame only proves that a newer dialog appeared after the navigation, not which
        // one it is.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());

        // With this session JSON stored, the next requireLogin sees a logged-in user and runs the
        // action, so the counter goes from 0 to 1 and no new prompt is expected.
        app.getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":7,\"gender\":1,\"serviceTicket\":\"t7\"}").commit();
        AccountHelper.requireLogin(action);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
