/*
 * Runs library components inside TestWegameApplication as the started app wires them, resetting
 * its state after each test. It checks dynamic config decrypted from SharedPreferences and
 * refreshed through Orange, and HTTP DNS pre-resolution filling the gateway's resolver cache. It
 * also covers the Aegis controller's ready queue, security data and challenge dialog, and the
 * voice manager's join, leave and event dispatch. The last tests cover speaker mute set before the
 * voice engine exists and a photo shrunk before upload.
 */
package com.selberix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.brivovia.genericframework.ui.BaseActivity;

import com.alibaba.mbg.maga.android.core.adapter.DnsResolver;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.aegis.AegisController;
import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.upload.UploadManager;
import com.selberix.library.upload.UploadTask;
import com.selberix.library.voice.model.VoiceEngineManager;
import com.selberix.library.voice.model.VoiceEventHandler;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.WegameApplication;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.config.ConfigService;
import com.selberix.wegame.core.platformadapter.orange.OrangeConfigManager;
import com.selberix.wegame.core.service2.ServiceLocator;
import com.selberix.wegame.voicesdk.VoiceEngineImplement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The library's jobs as the started app (WegameApplication, WegameCore) sets them up and calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class LibraryOnAppStartTest {

    @After
    public void tearDown() {
        // Clears app state that one test changes so the next test starts fresh.
        TestWegameApplication.reset();
    }

    @Test
    public void dynamicConfigKeptEncryptedIsReadOnTheNextStartAndRefreshesThroughOrange() {
        Context app = RuntimeEnvironment.getApplication();
        // The key comes from ConfigService, the same lookup the app's config layer makes.
        String cacheKey = ServiceLocator.get(ConfigService.class).getConfigValue("configCacheKey");
        String stored = new OrangeConfigManager.AesConfigEncryptor(cacheKey).encode("[\"localhost\"]");
        // The stored form must differ from the plain JSON, so a correct read below proves
        // decryption took place.
        assertNotEquals("[\"localhost\"]", stored);
        // Committed synchronously so OrangeConfigManager.init finds the value on its first read.
        app.getSharedPreferences("norrirel_gamecenter-dynamic_config", Context.MODE_PRIVATE).edit()
                .putString("httpdns_preresolve_hosts", stored).commit();

        OrangeConfigManager.init(app);
        DynamicConfigCenter config = DynamicConfigCenter.getInstance();
        assertEquals("[\"localhost\"]", config.getString("httpdns_preresolve_hosts"));
        // Zero until an update from Orange has been applied.
        assertEquals(0, config.getLastReloadTime());
        // no values fetched yet: a refresh starts the full update, whose answer stamps the reload
        OrangeConfigManager.refresh();
        // forceCheckUpdate delivers the update that the refresh asked for, which stamps a nonzero
        // reload time.
        com.taobao.orange.OrangeConfig.getInstance().forceCheckUpdate();
        assertTrue(config.getLastReloadTime() > 0);
    }

    @Test
    public void gatewayLookupsAnswerFromTheHttpDnsCacheOnceTheHostIsPreResolved() throws Exception {
        // Asks the gateway service to pre-resolve localhost; the answer arrives asynchronously in
        // the resolver's cache.
        MagaManager.INSTANCE.magaService.onDnsQuery(Collections.singletonList("localhost"));
        // The resolver is a private field of the call factory, reached by reflection.
        DnsResolver dns = ReflectionHelpers.getField(MagaManager.INSTANCE.magaService.createCallFactory(), "dns");
        List<InetAddress> found = Collections.emptyList();
        // Up to 100 rounds of 20 ms: each round sleeps then looks up, and the loop stops once the
        // resolver's cache count is nonzero.
        for (int i = 0; i < 100 && dns.getCacheCount() == 0; i++) {
            Thread.sleep(20);
            found = dns.lookup("localhost");
        }
        assertTrue(dns.getCacheCount() > 0);
        // getSystemCount stays 0, so the lookups never fell back to the system resolver.
        assertEquals(0, dns.getSystemCount());
        assertEquals("localhost", found.get(0).getHostName());
        assertTrue(found.get(0).isLoopbackAddress());
    }

    @Test
    public void aegisRunsQueuedWorkOnceReadyGivesSecurityDataAndPopsTheChallenge() throws Exception {
        final CountDownLatch ready = new CountDownLatch(1);
        // Work queued before Aegis is ready must run once it is; the latch sees that within 5
        // seconds.
        AegisController.runWhenReady(ready::countDown);
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        String data = AegisController.getSecurityData();
        // The shape only: a run of Base64-alphabet characters, an underscore, then at least one
        // more character.
        assertTrue(data, data.matches("[A-Za-z0-9+/=]+_.+"));

        // A started activity gives the challenge dialog a window to show in.
        Robolectric.buildActivity(BaseActivity.class).setup();
        // 2000000 with an empty body is not taken as handled; 5000033 with a url and challengeSig
        // is, and opens a dialog.
        assertFalse(AegisController.handleResponseCode("{}", 2000000));
        assertTrue(AegisController.handleResponseCode(
                "{\"url\":\"http://127.0.0.1/challenge\",\"challengeSig\":\"sig\"}", 5000033));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void voiceManagerJoinsThroughTheHostEngineAndHandsEngineEventsOn() {
        VoiceEngineManager voice = ((WegameApplication) RuntimeEnvironment.getApplication()).getVoiceEngine();
        assertNotNull(voice);
        // The manager must wrap the very engine WegameCore holds, not a copy.
        assertTrue(voice.getEngine() == WegameCore.getInstance().getVoice());
        final List<String> events = new ArrayList<>();
        voice.getDispatcher().addEventHandler(new VoiceEventHandler() {
            public void onUserMuteAudio(String uid, boolean muted) {
                events.add("mute " + uid + " " + muted);
            }

            public void onJoinChannelSuccess(String channel, String uid, int elapsed) {
                events.add("join '" + channel + "' " + uid);
            }

            public void onUserOffline(String uid, int reason) {
                events.add("offline " + uid);
            }

            public void onChannelTokenChanged(String token) {
            }

            public void onExtraCallback(int type, Object... args) {
                events.add("extra " + type + " " + args[0]);
            }
        });
        // Local uid 7 joins room-1; the mute event later reports this uid.
        voice.joinChannel("token", "room-1", 7, 1);
        assertEquals("room-1", voice.getSession().roomId);
        assertEquals("room-1", voice.getEngine().getCurrentRoomId());

        // the Agora engine's callbacks, as its native side would send them
        Object rtc = ReflectionHelpers.getField(voice.getEngine(), "mRtcEventHandler");
        ((io.agora.rtc.IRtcEngineEventHandler) rtc).onUserJoined(8, 0);
        ((io.agora.rtc.IRtcEngineEventHandler) rtc).onError(17);
        // Muting the microphone is reported as a mute event for the local uid 7.
        voice.getEngine().setMicrophoneMute(true);
        // Order matters: onUserJoined(8) arrives as a join with an empty channel, onError(17) as
        // extra type 9 with 17, then the mute.
        assertEquals("[join '' 8, extra 9 17, mute 7 true]", events.toString());
        voice.leaveChannel("room-1");
        // Leaving the room clears the session's roomId.
        assertEquals(null, voice.getSession().roomId);
    }

    @Test
    public void speakerMuteIsKeptBeforeTheVoiceEngineIsCreated() {
        VoiceEngineImplement engine = new VoiceEngineImplement();
        // Set on an engine that was never created, yet the value must still be readable.
        engine.setSpeakerMute(true);
        assertTrue(engine.getSpeakerMute());
    }

    @Test
    public void profilePhotoIsShrunkBeforeTheUploadAndItsSizeSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A 2160x1440 JPEG at quality 90 is the source photo.
        Bitmap.createBitmap(2160, 1440, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // the task as the profile editor makes it
        UploadTask task = new UploadTask.Builder().setFilePath(photo.getPath()).setQuality(6).setFormat("jpg")
                .setZoom(new int[]{750}).putParam("image.size_opt", true).build();
        // Quality 6, format jpg, zoom 750 and image.size_opt mirror the profile editor's task.
        UploadManager.getInstance().uploadSync(task);
        // Runs work the upload posted to the main looper before the task is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The task now points at a new, shrunk file instead of the original photo.
        assertNotEquals(photo.getPath(), task.getPath());
        // 1080x720 is the source halved in each dimension, so the 3:2 shape is kept, and the size
        // is sent as params.
        assertEquals("1080x720", task.getParams().get("size"));
        assertEquals("1080", task.getParams().get("width"));
    }
}
