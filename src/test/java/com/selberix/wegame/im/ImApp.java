package com.selberix.wegame.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.ServedApp;
import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.listener.PacketListener;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;


/**
 * The app's start (TestWegameApplication) with user 10001 logged in, against the server stand-in and the
 * push channel on loopback with the IM routes; start() then opens the launcher and home, as a user does.
 */
public class ImApp extends ServedApp {
    public static final long ME = 10001;
    public static Activity home;

    @Override
    protected void beforeStart() {
        JSONObject session = new JSONObject();
        session.put("st", "ticket-1");
        session.put("uid", ME);
        server.store.insert("sessions", session);
        server.store.find("users", "uid", ME).put("completed", completed());
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"completed\":" + completed() + "}").commit();
    }

    /** 1: an earlier login completed the profile, so the start goes home; 0: the first-run gender page first. */
    protected int completed() {
        return 1;
    }

    @Override
    public void onCreate() {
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
        long end = System.currentTimeMillis() + 60000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(met);
    }
}
