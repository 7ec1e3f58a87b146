package com.selberix.wegame.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseModuleComponent;
import cn.brivovia.genericframework.basic.GMessage;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Subscribe;

import com.selberix.library.report.ReportManager;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.aclog.AcLogSqliteStore;
import com.selberix.wegame.core.pagerouting.PageLinkValidator;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.config.ReleaseConfigService;
import com.selberix.wegame.core.platformadapter.crypto.AesCipher;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.maso.MagaInitializer;
import com.selberix.wegame.core.service.lifecycle.GlobalStatTracker;
import com.selberix.wegame.core.service.lifecycle.LifecycleCallback;
import com.selberix.wegame.core.service2.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WegameCore started as the application starts it, in the main process: its services, adapters,
 * Gundam dispatcher and page routing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.core.activity")
public class WegameCoreTest {

    public static class EchoCommander extends BaseModuleComponent {
        @Subscribe(tag = "core_test_echo")
        public void echo(GMessage message) {
            Bundle result = new Bundle();
            result.putString("echo", message.bundleData.getString("text"));
            message.resultListener.onResult(result);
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
    public void mainProcessStartSetsUpServicesAndAdapters() {
        WegameCore core = WegameCore.getInstance();
        assertTrue(core.isMainProcess());
        assertEquals("device-1", core.getCommonParams().deviceId);
        assertTrue(ServiceLocator.get(ConfigService.class) instanceof ReleaseConfigService);
        assertTrue(ServiceLocator.get(LifecycleCallback.class) instanceof GlobalStatTracker);
        assertTrue(MagaInitializer.isInitialized());
        assertNotNull(ReportManager.getInstance());
        String channelKey = "wegame_app_channel_key";
        assertEquals("ch-9", new String(AesCipher.decrypt(AesCipher.encrypt("ch-9".getBytes(), channelKey), channelKey)));
        assertNotNull(core.getDaoSession().getBattleEntityDao());
    }

    @Test
    public void installedCommanderAnswersADispatchedMessage() {
        GundamDispatcher.getInstance().installCommander(EchoCommander.class);
        final List<String> answers = new ArrayList<>();
        Bundle data = new Bundle();
        data.putString("text", "hi");
        GundamDispatcher.dispatch("core_test_echo", data, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                answers.add(result.getString("echo"));
            }
        });
        assertEquals("[hi]", answers.toString());
    }

    @Test
    public void urlsReachTheirPagesAndSignedLinksAreChecked() {
        final List<String> opened = new ArrayList<>();
        Navigation.registerStarter("h5", (alias, args, flags, from) -> opened.add(alias + " " + args.getString("url")));
        Navigation.registerStarter("yxxq", (alias, args, flags, from) -> opened.add(alias + " " + args.getString("gameId")));
        try {
            Navigation.openUrl("https://web.example/welfare");
            Bundle args = new Bundle();
            args.putInt("gameId", 3);
            String gamePage = Navigation.buildUri("yxxq", args).toString();
            Navigation.openUrl(gamePage);
            assertEquals("[h5 https://web.example/welfare, yxxq 3]", opened.toString());

            String signed = Navigation.signUrl(gamePage);
            assertTrue(Navigation.checkUrlSignature(signed));
            assertFalse(Navigation.checkUrlSignature(signed.replace("gameId=3", "gameId=4")));
            assertFalse(PageLinkValidator.validate(Uri.parse(Navigation.buildAliasUri("nope") + "&from=x")).isHealthy());
            assertTrue(PageLinkValidator.validate(Uri.parse(gamePage + "&from=x")).isHealthy());
        } finally {
            Navigation.unregisterStarter("h5");
            Navigation.unregisterStarter("yxxq");
        }
    }

    @Test
    public void logBlocksAreStoredEncryptedReadOldestFirstAndRemovedAfterUpload() {
        AcLogSqliteStore store = new AcLogSqliteStore(RuntimeEnvironment.getApplication(),
                ServiceLocator.get(ConfigService.class).getConfigValue("AcLogCacheKey"));
        store.writeBlock(1, "first".getBytes());
        store.writeBlock(2, "second".getBytes());

        List<byte[]> blocks = store.readBlocks(2);
        assertEquals(1, blocks.size());
        assertEquals("first", new String(blocks.get(0)));
        android.database.Cursor cursor = com.selberix.wegame.core.platformadapter.logdb.LogDatabaseHelper.getInstance()
                .getReadableDatabase().rawQuery("SELECT content FROM aclog WHERE timestamp = 1", null);
        assertTrue(cursor.moveToFirst());
        assertFalse(Arrays.equals("first".getBytes(), cursor.getBlob(0)));
        cursor.close();
        assertEquals(2, store.removeBlocks(3));
        assertTrue(store.readBlocks(3).isEmpty());
    }
}
