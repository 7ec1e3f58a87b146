package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.game.GameService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/** A head-to-head season game from its detail page to its finish page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GamePkTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /**
     * (J17, J23) Start asks the server for a fight; the matched push gives the battle; when the page ends it the
     * head-to-head finish page shows both players, sends a heart and a friend apply to the opponent and fights on
     * in a new battle.
     */
    @Test
    public void aHeadToHeadGameEndsOnItsFinishPage() throws Exception {
        Activity game = GameApp.openGame(2);
        GameApp.await(() -> StartApp.describe(game).contains("L1"));
        game.findViewById(R.id.tv_start_game).performClick();
        GameApp.await(() -> GameApp.server.store.all("battles").size() == 1);
        JSONObject battle = GameApp.server.store.all("battles").get(0);
        assertEquals("fight", battle.getString("status"));
        GameApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the detail gives way to matching
            return !GameService.getInstance().isShowGameDetail();
        });
        // user 10003 (not a friend) asks to fight in the game as their app does: the server pairs the two fights,
        // answers 10003 with the battle and pushes the match to both
        String battleId = battle.getString("battleId");
        HttpURLConnection call = (HttpURLConnection) new URL("http://" + GameApp.server.domain() + "/api/wegame-game.battle.fight").openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("x-mg-uid", "10003");
        call.getOutputStream().write("{\"data\":{\"request\":{\"uid\":10003,\"gameId\":2}}}".getBytes(StandardCharsets.UTF_8));
        assertTrue(new Scanner(call.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains(battleId));
        assertEquals(10003L, battle.getLongValue("toUid"));
        GameApp.await(() -> battleId.equals(GameService.getInstance().getBattleId()));

        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.call(web, "WVWeGame", "finishBattle", "{\"battleId\":\"" + battleId + "\"}");
        GameApp.await(() -> StartApp.describe(game).contains("继续上分"));
        String shown = StartApp.describe(game);
        assertTrue(shown, shown.contains("Ava") && shown.contains("Cleo") && shown.contains("约她换个游戏"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the buttons work once the page is in

        GameApp.await(() -> game.findViewById(R.id.lt_like).hasOnClickListeners()); // once the like type is loaded
        game.findViewById(R.id.lt_like).performClick();
        GameApp.await(() -> GameApp.server.store.find("loves", "toUid", 10003L) != null);
        GameApp.await(() -> game.findViewById(R.id.iv_add_friend).hasOnClickListeners()); // once known not to be a friend
        game.findViewById(R.id.iv_add_friend).performClick();
        GameApp.await(() -> GameApp.server.store.find("applies", "targetUid", 10003L) != null);
        game.findViewById(R.id.tv_restart_game).performClick();
        GameApp.await(() -> GameApp.server.store.all("battles").size() == 2);
        assertEquals("quit", battle.getString("status"));
        assertEquals("fight", GameApp.server.store.all("battles").get(1).getString("status"));
    }
}
