/*
 * Clicks the first settings row twice to run the upgrade check. The first click has no upgrade
 * record on the server, so it must record a check time in the default preferences and show no
 * dialog. Then an upgrade record is inserted and Wi-Fi is reported as connected. The second click
 * must show a dialog with that record's change log, and its confirm button must queue exactly one
 * DownloadManager request for the record's URL.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.im.ImApp;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** (J34) The upgrade check, from the settings page: none, then one whose dialog downloads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.class)
public class UpgradeCheckTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void upgradeCheckFromTheSettingsFindsNoneThenOneWhoseDialogDownloadsIt() throws Exception {
        ViewGroup rows = MiscApp.settings();
        rows.getChildAt(0).performClick();
        // The test waits for the stored check time rather than for a fixed delay, so the no-dialog
        // assertion after it runs only once the first check has finished.
        ImApp.await(() -> WegameCore.getInstance().getDefaultPreferences().contains("upgrade_last_check_time"));
        assertNull(ShadowDialog.getLatestDialog());

        JSONObject mission = JSONObject.parseObject("{targetVersion:'1.7.0',changeLog:'新玩法',upgradeForceStatus:0}");
        // The URL needs the local server's port, which is only known at run time, so it is added
        // after parsing instead of being written into the JSON literal.
        mission.put("downloadUrl", "http://127.0.0.1:" + ImApp.server.port() + "/files/app.apk");
        ImApp.server.store.insert("upgrades", mission);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rows.getChildAt(0).performClick();
        ImApp.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新玩法", ((TextView) dialog.findViewById(R.id.changelog)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // shadowOf is applied twice: first to reach the shadow DownloadManager's recorded request,
        // then to that request to read its URI.
        assertEquals(mission.getString("downloadUrl"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // the folder the package is downloaded into is made first
        assertTrue(new File(app.getExternalFilesDir(null), "upgrade").isDirectory());
    }
}
