package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.business.playstation.BattleOperationsImpl;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

    /**
     * (J17, J18) The page invites a user to a battle; the partner's refusal and acceptance come back as pushes (the
     * local record, the page's battle event); the page's own refusal reaches the server and the record.
     */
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

        // 10002 refuses on the stand-in: the refusal comes to 10001 as a push and marks the record
        answerAs10002("refuseFight", battleId);
        GameApp.await(() -> records.getGameDao(battleId).getStatus() == 6);
        String params = "{\"gameId\":1,\"battleId\":\"" + battleId + "\"}";
        GameApp.call(web, "WVWeGame", "rejectBattle", params);
        assertEquals("refused", battle.getString("status"));
        assertEquals(Integer.valueOf(3), records.getGameDao(battleId).getStatus());
        // 10002 accepts: with the single game's own battle held, GameProxy kills the invited one on the page
        answerAs10002("acceptFight", battleId);
        GameApp.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("Game.onKillBattle"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(battleId));
        GameApp.await(() -> records.getGameDao(battleId).getStatus() == 8);
    }

    /** User 10002's answer to the invite, called on the stand-in as their app calls it. */
    private static void answerAs10002(String api, String battleId) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://" + GameApp.server.domain()
                + "/api/wegame-game.battle." + api).openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("x-mg-uid", "10002");
        call.getOutputStream().write(("{\"data\":{\"battleId\":\"" + battleId + "\"}}").getBytes(StandardCharsets.UTF_8));
        call.getInputStream().close();
    }
}
