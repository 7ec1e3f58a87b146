package com.selberix.wegame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.message.Call2;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.ChannelServiceEngine;
import com.selberix.wegame.channel.network.NetworkListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.ChannelServer;

/**
 * The channel against the loopback server stand-in. The channel's classes are instrumented so that
 * their clock is Robolectric's: heartbeats and timeouts come when a test moves the clock on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.channel")
public class ChannelServiceTest {

    private final ChannelServer server = new ChannelServer(key -> "ticket-7".equals(key) ? "7" : null);
    private ChannelService service;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = server.start(0);
        service = Robolectric.buildService(ChannelService.class).create().get();
        service.init(ChannelGlobalSetting.builder().setContext(context)
                .setConnectHost("127.0.0.1").setConnectPort(port)
                .setChannelName("test").setChannelVersion(ChannelBuildConfig.VERSION_NAME)
                .setMessageHandler(c -> "ticket-7").build());
        service.openChannel();
        waitFor(() -> service.getStatus() == ChannelStatus.WORKING);
    }

    @After
    public void close() throws Exception {
        service.onDestroy();
        server.stop();
    }

    @Test
    public void loggedInChannelKeepsAliveWithHeartbeats() throws Exception {
        BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
        service.getChannel().setCallback(new ChannelServiceEngine.ChannelEngineCallback() {
            public void onResponse(String s, String n, int code, byte[] e, String t, String y) {
            }

            public void onPush(String s, String n, int code, byte[] e, String m, String y, int p, String g) {
                codes.add(code);
            }

            public void onError(ChannelException error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Integer.valueOf(8), codes.poll(5, TimeUnit.SECONDS));
        assertEquals(ChannelStatus.WORKING, service.getStatus());
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
