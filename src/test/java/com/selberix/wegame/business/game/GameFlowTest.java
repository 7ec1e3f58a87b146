package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.wegame.ad.open.dto.AdMaterialBriefDTO;
import com.selberix.wegame.business.game.ad.api.service.wegame_mis.AdServiceImpl;
import com.selberix.wegame.business.playstation.BattleOperationsImpl;
import com.selberix.wegame.core.TestHost;
import com.selberix.wegame.core.WegameCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The game side's calls against the server stand-in, the gateway bootstrapped with its route table. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class GameFlowTest {
    private static StubServer server;

    @Before
    public void bootstrap() throws Exception {
        if (server != null) {
            return;
        }
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-game")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        for (int i = 0; i < 200 && MagaManager.INSTANCE.vid == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        MagaManager.INSTANCE.setUid(10001);
        if (!WegameCore.isInitialized()) {
            WegameCore.setup(app, new TestHost(), false);
        }
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    private static <T> ErrorCallback<T> into(final AtomicReference<T> result, final AtomicReference<String> error) {
        return new ErrorCallback<T>() {
            @Override
            public void onResult(T data) {
                result.set(data);
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        };
    }

    @Test
    public void homeAdComesFromTheServer() throws Exception {
        AdMaterialBriefDTO material = AdServiceImpl.INSTANCE.requestAd(2).synExec().result.value.materials.get(0);
        assertEquals("jishi://share.app.example/share?pageAlias=rank", material.targetUrl);
    }

    @Test
    public void matchRequestWaitsCancelsAndPairsTwoUsers() throws Exception {
        BattleOperationsImpl battles = new BattleOperationsImpl();
        AtomicReference<String> error = new AtomicReference<>();
        AtomicReference<String> first = new AtomicReference<>();
        battles.requestBattleId(10002, 0, 18, 30, into(first, error));
        assertEquals("", await(first)); // nobody waiting: queued
        AtomicReference<Boolean> cancelled = new AtomicReference<>();
        battles.checkFightStatus(10002, into(cancelled, error));
        assertTrue(await(cancelled));
        assertTrue(server.store.where("matchQueue", "uid", 10002L).isEmpty());

        AtomicReference<String> waiting = new AtomicReference<>();
        battles.requestBattleId(10002, 0, 18, 30, into(waiting, error));
        await(waiting);
        AtomicReference<String> matched = new AtomicReference<>();
        battles.requestBattleId(10001, 0, 18, 30, into(matched, error));
        String battleId = await(matched);
        assertEquals("matched", server.store.find("battles", "battleId", battleId).getString("status"));
        assertNull(error.get());
    }
}
