package com.selberix.wegame;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ChannelServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * The app's start (TestWegameApplication) against the server stand-in and the push channel on loopback
 * ports of their own, which the settings point the app at; nobody is logged in. Tests take it with
 * {@code @Config(application = ServedApp.class)} and open the app with {@link StartApp#launch}.
 */
public class ServedApp extends TestWegameApplication {
    public static StubServer server;
    public static ChannelServer channel;

    @Override
    public void onCreate() {
        try {
            server = StubServer.start(0);
            System.setProperty("wegame.config.magaHost", server.domain());
            channel = new ChannelServer(key -> {
                JSONObject session = server.store.find("sessions", "st", key);
                return session == null ? null : session.getString("uid");
            });
            System.setProperty("wegame.config.channelPort", String.valueOf(channel.start(0)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("wegame.config.environment", "test");
        ImRoutes.register(channel, server.store);
        ChannelService service = Robolectric.setupService(ChannelService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, ChannelService.class),
                service.onBind(null));
        ReflectionHelpers.setField(ChannelManager.getInstance(), "service", null);
        shadowOf(this).checkActivities(true); // an activity the manifest lacks fails to start, as on a device
        // the system's permission dialog, which every device has
        installApp(getPackageManager().getPermissionControllerPackageName(),
                new IntentFilter("android.content.pm.action.REQUEST_PERMISSIONS"));
        beforeStart();
        super.onCreate();
    }

    /** What a test's application sets up before the app starts (a saved login...). */
    protected void beforeStart() {
    }

    /** Installs another app of the device, whose activity answers the intents of the filter. */
    public static void installApp(String packageName, IntentFilter answers) {
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        answers.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, answers);
    }

    public static void stop() throws Exception {
        TestWegameApplication.reset();
        channel.stop();
        server.stop();
        System.clearProperty("wegame.config.channelPort");
        System.clearProperty("wegame.config.environment");
        System.clearProperty("wegame.config.magaHost");
    }
}
