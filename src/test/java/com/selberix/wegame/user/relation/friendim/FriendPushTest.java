package com.selberix.wegame.user.relation.friendim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.notification.InAppNotificationManager;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.user.UserRankHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.ChannelServer;

/** The user module started by the framework, and a friend apply pushed on the channel becoming a banner. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class FriendPushTest {
    private final ChannelServer server = new ChannelServer(key -> "ticket-7".equals(key) ? "7" : null);

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("wegame.config.channelPort");
    }

    @Test
    public void friendApplyPushShowsTheAcceptBanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("wegame.config.channelPort", String.valueOf(server.start(0)));
        app.getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":7,\"serviceTicket\":\"ticket-7\"}").commit();
        ChannelService service = Robolectric.setupService(ChannelService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelService.class), service.onBind(null));
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        WegameCore.setup(app, new TestHost(), false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        UserRankHarness.installFramework();
        // a message to the user module loads it: its application starts and listens for friend pushes
        UserRankHarness.send("get_friend_list", new Bundle());
        UserRankHarness.await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);

        UserRankHarness.await(() -> server.push("7", "friend", "im-friend-add-request",
                "{\"uid\":10002,\"applyId\":\"a1\",\"avatarUrl\":\"\"}".getBytes()));
        UserRankHarness.await(() -> InAppNotificationManager.getInstance().peek() != null);
        assertEquals("friend_apply", InAppNotificationManager.getInstance().peek().getType());
        assertEquals(1, WegameCore.getInstance().getUserPreferences("user").getInt("unReadCount", 0));
    }
}
