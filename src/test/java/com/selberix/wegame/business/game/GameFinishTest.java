package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSON;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.game.GameService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The single game's finish page, reached when the game's page tells the battle is over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameFinishTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J23, J21) The finish page restarts the game in a new battle; the loading page's close quits it. */
    @Test
    public void theSingleGameFinishPageRestartsAndQuits() throws Exception {
        Activity game = GameApp.openGame(1);
        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String battleId = JSON.parseObject(GameApp.call(web, "WVWeGame", "getBattleInfo", "{}")).getString("battleId");
        finish(game, web, battleId);
        game.findViewById(R.id.tv_restart_game).performClick();
        GameApp.await(() -> !String.valueOf(GameService.getInstance().getBattleId()).matches("|null|" + battleId));
        String again = GameService.getInstance().getBattleId();
        assertEquals(GameApp.ME, GameApp.server.store.find("battles", "battleId", again).getLongValue("fromUid"));
        assertEquals("http://127.0.0.1/games/1/index.html?sceneId=yx", shadowOf(web).getLastLoadedUrl());

        GameApp.await(() -> game.findViewById(R.id.close_btn) != null && game.findViewById(R.id.close_btn).isShown());
        game.findViewById(R.id.close_btn).performClick(); // the loading page's close quits the game
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the way back to the list
        assertTrue(game.isFinishing());
        GameApp.await(() -> "quit".equals(GameApp.server.store.find("battles", "battleId", again).getString("status")));
    }

    static void finish(Activity game, WVUCWebView web, String battleId) throws Exception {
        GameApp.call(web, "WVWeGame", "finishBattle", "{\"battleId\":\"" + battleId + "\"}");
        GameApp.await(() -> StartApp.describe(game).contains(game.getString(R.string.game_restart)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons work once the page is in
    }
}
