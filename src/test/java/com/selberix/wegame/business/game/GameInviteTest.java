package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.business.playstation.BattleOperationsImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Fight invites from a game's page, through the battle operations, to the server and the local battle record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameInviteTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J18) The page invites a user to a battle, then refuses and accepts it: the server's battle and the local record follow. */
    @Test
    public void anInviteFromTheGameIsRefusedThenAccepted() throws Exception {
        Activity game = GameApp.openGame(1);
        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        GameApp.call(web, "WVWeGame", "requestBattle", "{\"uid\":10001,\"gameId\":1,\"otherUid\":10002}");
        JSONObject battle = GameApp.server.store.find("battles", "toUid", 10002L);
        assertEquals("invited", battle.getString("status"));
        String battleId = battle.getString("battleId");
        BattleOperationsImpl records = new BattleOperationsImpl();
        assertEquals(Integer.valueOf(4), records.getGameDao(battleId).getStatus());

        String params = "{\"gameId\":1,\"battleId\":\"" + battleId + "\"}";
        GameApp.call(web, "WVWeGame", "rejectBattle", params);
        assertEquals("refused", battle.getString("status"));
        assertEquals(Integer.valueOf(3), records.getGameDao(battleId).getStatus());
        GameApp.call(web, "WVWeGame", "acceptBattle", params);
        assertEquals("accepted", battle.getString("status"));
        assertEquals(Integer.valueOf(2), records.getGameDao(battleId).getStatus());
    }
}
