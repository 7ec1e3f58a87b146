package com.selberix.wegame.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.listener.PacketListener;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stubserver.ChannelServer;
import stubserver.ImRoutes;
import stubserver.StubServer;

/**
 * The app's start (TestWegameApplication) with user 10001 logged in, against the server stand-in and the
 * push channel on loopback with the IM routes; start() then opens the launcher and home, as a user does.
 */
public class ImApp extends TestWegameApplication {
    public static final long ME = 10001;
    public static StubServer server;
    public static ChannelServer channel;
    public static Activity home;

    @Override
    public void onCreate() {
        try {
            server = StubServer.start(0);
            System.setProperty("wegame.config.magaHost", "127.0.0.1:" + server.port());
            channel = new ChannelServer(key -> "ticket-1".equals(key) ? String.valueOf(ME) : null);
            System.setProperty("wegame.config.channelPort", String.valueOf(channel.start(0)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("wegame.config.environment", "test");
        ImRoutes.register(channel, server.store);
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\"}").commit();
        ChannelService service = Robolectric.setupService(ChannelService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, ChannelService.class),
                service.onBind(null));
        ReflectionHelpers.setField(ChannelManager.getInstance(), "service", null);
        super.onCreate();
        MagaManager.INSTANCE.setUid(ME);
    }

    /** The launcher, then home: the app's first activity starts IM for the logged-in user. */
    public static void start() throws Exception {
        StartApp.launch(StartApp.launcherIntent());
        home = StartApp.next();
        await(() -> IMCore.getInstance().isRunning());
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);
    }

    public static ConversationInfo conversation(String id) throws Exception {
        final AtomicReference<ConversationInfo> found = new AtomicReference<>();
        await(() -> {
            IMCore.getInstance().loadConversationList(new PacketListener() {
                @Override
                public void onPacket(ConversationList list) {
                    for (Object info : list) {
                        if (id.equals(((ConversationInfo) info).getConversationId())) {
                            found.set((ConversationInfo) info);
                        }
                    }
                }
            });
            Thread.sleep(50);
            return found.get() != null;
        });
        return found.get();
    }

    public static void stop() throws Exception {
        TestWegameApplication.reset();
        channel.stop();
        server.stop();
        System.clearProperty("wegame.config.channelPort");
        System.clearProperty("wegame.config.environment");
        System.clearProperty("wegame.config.magaHost");
    }

    /** Sends the named message as the app's callers do and waits for its answer. */
    public static Bundle send(String message, Bundle args) throws Exception {
        final Bundle[] answer = new Bundle[1];
        GenericFramework.sendMessageForResult(message, args, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                answer[0] = bundle;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
