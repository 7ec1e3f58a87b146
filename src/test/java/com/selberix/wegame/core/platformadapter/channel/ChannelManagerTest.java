package com.selberix.wegame.core.platformadapter.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameService;
import com.selberix.wegame.core.game.GameService2;
import com.selberix.wegame.core.game.GameServiceDelegate;
import com.selberix.wegame.core.game.GameServiceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ChannelServer;

/**
 * The push channel started by WegameCore's start in the main process, against the channel server
 * stand-in: it logs in with the user's ticket, delivers the game pushes GameService subscribed to,
 * and is closed and opened again with the app state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.selberix.wegame.channel")
public class ChannelManagerTest {
    private final ChannelServer server = new ChannelServer(key -> "ticket-7".equals(key) ? "7" : null);

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("wegame.config.channelPort");
    }

    /** Polls for up to 60 seconds: the channel's threads and the server run in real time. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void channelStartsWithTheAppDeliversGamePushesAndFollowsTheAppState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("wegame.config.channelPort", String.valueOf(server.start(0)));
        app.getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":7,\"serviceTicket\":\"ticket-7\"}").commit();
        ChannelService service = Robolectric.setupService(ChannelService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelService.class), service.onBind(null));

        // A device has a native library directory; Robolectric's application info leaves it empty.
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        // As the application starts the core: setup, the runtime's application, onCreate, then GameService.
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        GameService.init((GameService2) Proxy.newProxyInstance(GameService2.class.getClassLoader(),
                new Class[]{GameService2.class}, (proxy, method, args) -> null), null);
        final List<String> invites = new CopyOnWriteArrayList<>();
        GameService.getInstance().addDelegate(new GameServiceDelegate.NoOpGameServiceDelegate() {
            @Override
            public void onBattleInvite(GameServiceHelper.PushMessageFightInvite message) {
                invites.add(message.battleId + " from " + message.fromUid);
            }
        });
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);

        await(() -> server.push("7", "game", "invite_fight", "{\"battleId\":\"b1\",\"fromUid\":8}".getBytes()));
        await(() -> !invites.isEmpty());
        assertEquals("b1 from 8", invites.get(0));

        WegameCore.getInstance().onAppIntoBackground();
        // Closing drops connect requests that reach it, so the app comes back once the channel is idle.
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.INIT);
        WegameCore.getInstance().onAppIntoForeground();
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);
    }
}
