/*
 * Runs the core's battle, location and nearby-user services through the gateway against
 * StubServer. The first test's setup starts the server on a free port and passes its route table
 * to the gateway. It then waits for the gateway's vid, and later setups skip all this while the
 * static server field is set. MagaManager.setUid picks the calling user before each call, and the
 * results are checked in the server's store.
 */
package com.selberix.wegame.core.game.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.mbg.maga.android.MagaService;
import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.MagaConfig;
import com.alibaba.mbg.maga.android.core.MagaWrapper;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.common.dto.Page;
import com.selberix.wegame.core.game.api.model.wegame_game.battle.InviteFightResponse;
import com.selberix.wegame.core.game.api.model.wegame_user.lbs.ListLBSUserResponse;
import com.selberix.wegame.core.game.api.service.wegame_game.BattleServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.LbsServiceImpl;
import com.selberix.wegame.core.game.api.service.wegame_user.UserServiceImpl;
import com.selberix.wegame.user.open.dto.UserLocationDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The core API services against the server stand-in, the gateway bootstrapped with its route table. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"stubserver", "com.selberix.wegame.lbs"})
public class CoreApiTest {
    // Static, so the server started by the first setup serves every later test in the class.
    private static StubServer server;

    @Before
    public void bootstrap() throws Exception {
        // Already bootstrapped: the gateway and server are not set up again.
        if (server != null) {
            return;
        }
        // Port 0 lets the system choose a free port.
        server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The gateway config is the server's route table as JSON, which routes the API calls to
        // this server.
        InitConfig initConfig = new InitConfig.Builder(app).setAppName("wegame_android").setUtdId("device-core")
                .setAppVersion("1.6.0", 160).setGatewayConfig(server.routeTable().toJSONString()).build();
        MagaConfig config = new MagaConfig.Builder().setInitConfig(initConfig).setSignKey("key", "value").build();
        MagaWrapper.getInstance().init(app, config);
        MagaWrapper.getInstance().registerMagaService(new MagaService(app, config));
        // Polls up to 800 times 50 ms, 40 seconds, idling the main looper each round, until the
        // gateway has its vid; the loop ends either way.
        for (int i = 0; i < 800 && MagaManager.INSTANCE.vid == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void inviteIsStoredAndAcceptedAndAnUnknownBattleIsRefused() {
        // The caller is user 10001, the inviter.
        MagaManager.INSTANCE.setUid(10001);
        InviteFightResponse invite = BattleServiceImpl.INSTANCE.inviteFight(10001L, 10002L, 1, 0).synExec();
        String battleId = invite.result.value.battleId;
        // The server stored the battle under the returned id, with the invitee as toUid.
        assertEquals(10002L, server.store.find("battles", "battleId", battleId).getLongValue("toUid"));

        // The invitee, 10002, accepts as itself.
        MagaManager.INSTANCE.setUid(10002);
        assertTrue(BattleServiceImpl.INSTANCE.acceptFight(10002L, battleId, 0).synExec().result.value);
        assertEquals("accepted", server.store.find("battles", "battleId", battleId).getString("status"));
        // Refusing an id the server never issued returns code 5004004 instead of a result.
        assertEquals(5004004, BattleServiceImpl.INSTANCE.refuseFight(10002L, "nope").synExec().code);
    }

    // Builds a location from the given coordinate strings with a fixed city.
    private static UserLocationDTO at(String latitude, String longitude) {
        UserLocationDTO location = new UserLocationDTO();
        location.latitude = latitude;
        location.longitude = longitude;
        location.city = "Hangzhou";
        return location;
    }

    @Test
    public void reportedLocationsMakeNearbyUsers() {
        MagaManager.INSTANCE.setUid(10001);
        assertTrue(UserServiceImpl.INSTANCE.reportLocation(at("30.0", "120.0")).synExec().result.value);
        MagaManager.INSTANCE.setUid(10002);
        // The two reports are 0.01 degrees of latitude apart at the same longitude.
        assertTrue(UserServiceImpl.INSTANCE.reportLocation(at("30.01", "120.0")).synExec().result.value);

        // Asked for 10002, the list holds only 10001: the caller itself is left out.
        ListLBSUserResponse nearby = LbsServiceImpl.INSTANCE.listLbsUsers(10002L, new Page()).synExec();
        assertEquals(1, nearby.result.list.size());
        assertEquals(10001L, nearby.result.list.get(0).uid);
        // 0.01 degrees of latitude is about 1.11 km, shown to one decimal as "1.1km" in the
        // distanc field.
        assertEquals("1.1km", nearby.result.list.get(0).distanc);
    }
}
