package com.selberix.wegame.core.coupons;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.selberix.library.uccore.RuntimeVariables;
import com.selberix.wegame.channel.ChannelService;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import cn.brivovia.genericframework.ui.BaseActivity;
import stubserver.ChannelServer;
import stubserver.StubServer;

/**
 * A welfare award pushed on the channel: its prize is fetched from the server and kept until the
 * coupon switch is on, then shown as the prize dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.core.coupons"})
public class CouponManagerTest {
    private final ChannelServer channel = new ChannelServer(key -> "ticket-7".equals(key) ? "7" : null);
    private StubServer server;

    @After
    public void stop() throws Exception {
        channel.stop();
        if (server != null) {
            server.stop();
        }
        System.clearProperty("wegame.config.channelPort");
        System.clearProperty("wegame.config.environment");
        System.clearProperty("wegame.config.magaHost");
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void awardPushKeepsThePrizeUntilCouponsAreEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(0);
        System.setProperty("wegame.config.magaHost", server.domain());
        System.setProperty("wegame.config.environment", "test");
        JSONObject prize = new JSONObject();
        prize.put("recordId", "r1");
        prize.put("uid", 7);
        prize.put("name", "Star Dash coupon");
        prize.put("activeName", "Spring games");
        prize.put("provider", "Shop");
        prize.put("status", 1);
        server.store.insert("prizes", prize);
        System.setProperty("wegame.config.channelPort", String.valueOf(channel.start(0)));
        app.getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":7,\"serviceTicket\":\"ticket-7\"}").commit();
        ChannelService service = Robolectric.setupService(ChannelService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChannelService.class), service.onBind(null));
        app.getApplicationInfo().nativeLibraryDir = app.getDir("lib", Context.MODE_PRIVATE).getPath();
        // A host without the wireless-guard "demo" switch signs its gateway requests with the key pair.
        WegameCore.setup(app, new TestHost() {
            @Override
            public String getStringParam(Context context, String key) {
                return "demo".equals(key) ? "off" : null;
            }
        }, false);
        RuntimeVariables.application = app;
        WegameCore.getInstance().onCreate(app);
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);

        await(() -> channel.push("7", "welfare", "im-welfare-award", "{\"uid\":7,\"recordId\":\"r1\"}".getBytes()));
        SharedPreferences kept = app.getSharedPreferences("selberix_wegame_coupons", Context.MODE_PRIVATE);
        await(() -> kept.getString("coupons_info", "").contains("r1"));

        Robolectric.buildActivity(BaseActivity.class).setup();
        CouponManager.getInstance().setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(kept.contains("coupons_info"));
    }
}
