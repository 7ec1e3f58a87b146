/*
 * Boots the core with a test host, opens a base activity, and sends a share call through the JS
 * bridge from a web view belonging to that activity. It waits for the share board dialog and picks
 * its first item. It then checks the send intent the activity started and the success script the
 * page received for callback id s1. The board is looked for only after looper work following the
 * call, and the page's answer is read only after the item click.
 */
package com.selberix.wegame.core.platformadapter.windvane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.activity.WegameBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A page's share call goes through the share commander: the share board opens, the chosen
 * platform gets the link, and the result comes back to the page by its seq.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.account.share")
public class WVShareCommanderTest {

    @Test
    public void shareCallOpensTheBoardSharesAndAnswersThePage() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        WegameBaseActivity activity = Robolectric.buildActivity(WegameBaseActivity.class).setup().get();
        // The page is built on the activity, and that activity is where the send intent is later
        // looked for.
        WVUCWebView page = new WVUCWebView(activity);

        WVJsBridge.getInstance().callMethod(page, "WVShare", "share",
                "{\"title\":\"Star Dash\",\"content\":\"play with me\",\"url\":\"http://127.0.0.1/g\"}", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        // The share commander's module is loaded on its first message.
        for (int i = 0; i < 800 && ShadowDialog.getLatestDialog() == null; i++) {
            // The loop waits up to 800 rounds of 10 ms, about 8 seconds, idling the main looper
            // each round.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast assumes the board is a list-style AlertDialog, whose first item is clicked
        // next.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 0 runs the board's item listener the way a tap on the first platform
        // would.
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/g"));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The success script names s1, the callback id the page passed, which is how the result
        // finds its way back to that call.
        assertTrue(script, script.startsWith("window.WindVane&&window.WindVane.onSuccess(\"s1\""));
    }
}
