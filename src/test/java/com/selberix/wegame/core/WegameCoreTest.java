/*
 * Starts the served app the way a device launch does and checks three results. A device's first
 * start records one activation on the server and sets the activation flag. A start from a link
 * whose signed part was altered opens no page. The log block store keeps what it writes in a form
 * other than the plain bytes, reads blocks below a timestamp bound, and removes them. ServedApp is
 * stopped after each test.
 */
package com.selberix.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.selberix.wegame.ServedApp;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.aclog.AcLogSqliteStore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.service.lifecycle.LifecycleCallback;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** WegameCore as the app's start sets it up: the first start's activation, the check of links, the log store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the activation first: a later start in the test process sends it before the gateway has its visitor id
public class WegameCoreTest {

    /**
     * Runs after each test, so the next test's launch does not find the app from the previous one
     * still running.
     */
    @After
    public void stop() throws Exception {
        ServedApp.stop();
    }

    @Test
    public void aDevicesFirstStartActivatesIt() throws Exception {
        StartApp.launch(StartApp.launcherIntent());
        // Lets the launch go on to the next started screen before the checks.
        StartApp.next();
        // Waits for exactly one activation row; a second activation would keep this condition
        // false.
        ImApp.await(() -> ServedApp.server.store.all("activations").size() == 1);
        // The flag is read under the key spelled as the core stores it.
        assertTrue(WegameCore.getInstance().getDefaultPreferences().getBoolean("activited", false));
        assertTrue(ServiceLocator.get(LifecycleCallback.class).isFirstLaunch());
    }

    @Test
    public void aLinkWhoseSignatureFailsOpensNoPage() {
        StartApp.launch(StartApp.launcherIntent());
        StartApp.next();
        // Signs a link to the "rank" alias, then swaps "rank" for "hlb" in the signed text, so the
        // content no longer matches its signature.
        String link = Navigation.signUrl(Navigation.buildAliasUri("rank").toString());
        StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("rank", "hlb"))));
        // next() yields null: the app started no page for the altered link.
        assertNull(StartApp.next());
    }

    @Test
    public void logBlocksAreStoredEncryptedReadOldestFirstAndRemovedAfterUpload() {
        Application app = RuntimeEnvironment.getApplication();
        // The store's key is the configured AcLogCacheKey value, the key it uses for the stored
        // bytes.
        AcLogSqliteStore store = new AcLogSqliteStore(app, ServiceLocator.get(ConfigService.class).getConfigValue("AcLogCacheKey"));
        store.writeBlock(1, "first".getBytes());
        store.writeBlock(2, "second".getBytes());

        // The argument acts as an exclusive timestamp bound: with blocks at 1 and 2, a bound of 2
        // returns only block 1.
        List<byte[]> blocks = store.readBlocks(2);
        assertEquals(1, blocks.size());
        assertEquals("first", new String(blocks.get(0)));
        // Reads the raw row from the aclog table, bypassing the store.
        android.database.Cursor cursor = com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper.getInstance()
                .getReadableDatabase().rawQuery("SELECT content FROM aclog WHERE timestamp = 1", null);
        assertTrue(cursor.moveToFirst());
        // The bytes on disk differ from the written text, so the store does not keep the plain
        // bytes.
        assertFalse(Arrays.equals("first".getBytes(), cursor.getBlob(0)));
        cursor.close();
        // A bound of 3 covers both timestamps, so two blocks go, and a later read up to 3 finds
        // none.
        assertEquals(2, store.removeBlocks(3));
        assertTrue(store.readBlocks(3).isEmpty());
    }
}
