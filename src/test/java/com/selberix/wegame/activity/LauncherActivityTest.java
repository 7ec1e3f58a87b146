/*
 * Drives the app's entry activities under Robolectric and checks which screen each way of starting
 * ends on: a plain launcher start, a signed view link on a cold start and while the app runs, a
 * signed link to an unknown page, and a game shortcut link. StartApp launches an intent and then
 * hands back the started activities one by one, so each test reads the chain with next() and
 * inspects the top fragment. Application state is reset after every test, and one test swaps in an
 * application that runs a local log upload server.
 */
package com.selberix.wegame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.common.io.ByteStreams;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.wg.SecurityUtil;
import com.selberix.wegame.rank.home.RankHomeFragment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class LauncherActivityTest {

    /** The app with a log server of the test's own. */
    public static class LoggedApp extends TestWegameApplication {
        /**
         * Shared by the application instance and the test; set in onCreate and cleared in
         * tearDown, so it is null in tests that run on the plain test application.
         */
        static UploadServer logs;

        @Override
        public void onCreate() {
            try {
                // Port 0 lets the server take any free port, and its domain() then feeds the
                // config property below; a bind failure is rethrown unchecked because onCreate
                // cannot throw IOException.
                logs = UploadServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set before super.onCreate so the application already sees the local server as its
            // log domain while it initializes.
            System.setProperty("wegame.config.AcLogDomain", "http://" + logs.domain());
            super.onCreate();
        }
    }

    @After
    public void tearDown() {
        TestWegameApplication.reset();
        // The null check limits the server shutdown and property clearing to tests that ran on
        // LoggedApp; clearing the system property keeps the old domain out of later tests in the
        // same JVM.
        if (LoggedApp.logs != null) {
            LoggedApp.logs.stop();
            LoggedApp.logs = null;
            System.clearProperty("wegame.config.AcLogDomain");
        }
    }


    @Test
    public void splashThenHome() {
        Activity launcher = StartApp.launch(StartApp.launcherIntent());
        assertTrue(launcher instanceof LauncherActivity);

        Activity main = StartApp.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(StartApp.topFragment(main) instanceof HomeFragment);
        // The launcher must have finished itself once MainActivity started, leaving home as the
        // only live screen of the chain.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedLinkOpensItsPageAfterAColdStart() {
        String link = Navigation.signUrl(Navigation.buildAliasUri("rank").toString());
        Activity redirect = StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue(redirect instanceof RedirectActivity);

        // not running yet: the launcher starts with the same link, then home, then the linked page
        Activity launcher = StartApp.next();
        // On a cold start RedirectActivity hands the very same data string on to the launcher,
        // which opens home before the page named by the alias.
        assertEquals(link, launcher.getIntent().getDataString());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof RankHomeFragment);
    }

    @Test
    public void signedLinkOpensItsPageWhileTheAppRuns() {
        StartApp.launch(StartApp.launcherIntent());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);

        String link = Navigation.signUrl(Navigation.buildAliasUri("rank").toString());
        // While the app already runs, the redirect activity is finishing right after launch and
        // the linked page opens directly, with no launcher in between.
        assertTrue(StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).isFinishing());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof RankHomeFragment);
    }

    @Test
    @Config(application = LoggedApp.class)
    public void signedLinkToAnUnknownPageIsReportedToTheLogServer() throws Exception {
        StartApp.launch(StartApp.launcherIntent());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);

        String link = Navigation.signUrl(Navigation.buildAliasUri("no_such_page").toString());
        StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The report is uploaded asynchronously: each round drains the main looper and sleeps 50
        // ms, allowing up to about 15 seconds (300 × 50 ms). If nothing has arrived by then,
        // get(0) below throws and the test fails.
        for (int i = 0; i < 300 && LoggedApp.logs.logs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        UploadServer.LogUpload upload = LoggedApp.logs.logs().get(0);
        assertEquals("5003", upload.logType);
        // The upload body is undone in two steps: decryptBytesWithPrefix, with the arguments given
        // here, yields gzip bytes, which are then inflated and read as UTF-8 text.
        byte[] zipped = SecurityUtil.decryptBytesWithPrefix(upload.data, "wegame_st_key", "wegame_android".getBytes());
        String lines = new String(ByteStreams.toByteArray(new GZIPInputStream(new ByteArrayInputStream(zipped))), "UTF-8");
        // Report fields are separated by backquotes; the expected line carries the subtype, error
        // code 101, the message and the unknown alias.
        assertTrue(lines, lines.contains("_subtype=navigate_error`_code=101`_msg=pageName not found`pageAlias=no_such_page"));
    }

    @Test
    public void gameShortcutLinkOpensItsGameForTheLoggedInUser() {
        StartApp.launch(StartApp.launcherIntent());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);
        LoginInfo user = new LoginInfo();
        user.uid = 7;
        user.gender = LoginInfo.GENDER_MALE;
        // Writes the logged-in user straight into the account preferences as JSON under the
        // session key, so the link sees user 7 without a login; commit() makes the write
        // synchronous before the link is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.selberix.wegame.account", 0).edit()
                .putString("login_session_disk_key", user.toJsonString()).commit();

        // the link a desktop shortcut of a game holds: its parameters arrive as text
        Bundle game = new Bundle();
        // The values go in as ints, and the assertions at the end check that 12 and 6 reach the
        // game's start parameters again.
        game.putInt("gameId", 12);
        game.putInt("fightType", 6);
        StartApp.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Navigation.signUrl(Navigation.buildUri("yxxq", game).toString()))));
        Intent started = null;
        // The game activity starts asynchronously after the redirect, so up to 50 rounds drain the
        // main looper and poll the application's started-activity queue; if none appears, started
        // stays null and the next line fails.
        for (int i = 0; i < 50 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        GameStartEvent event = started.getBundleExtra("EXTRA_BUNDLE").getParcelable("extra_data");
        assertEquals(12, event.startGameParams.getGameId());
        assertEquals(6, event.startGameParams.getFightType());
    }
}
