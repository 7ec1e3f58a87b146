package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSON;
import com.selberix.wegame.R;
import com.selberix.wegame.business.playstation.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Playing a game opened from the home page's game list, against the server and channel stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GamePlayTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /**
     * (J16, J17, J23) The single game's page loads with its scene, its bridge tells the battle the server opened, and
     * when the page ends it the finish page's exit leaves the game.
     */
    @Test
    public void aGameFromTheListLoadsItsPageAndAnswersItsBridge() throws Exception {
        Activity game = GameApp.openGame(1);
        assertEquals(GameActivity.class, game.getClass());
        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1/games/1/index.html?sceneId=yx", shadowOf(web).getLastLoadedUrl());

        String answer = GameApp.call(web, "WVWeGame", "getBattleInfo", "{}");
        String battleId = JSON.parseObject(answer).getString("battleId");
        assertEquals(GameApp.ME, GameApp.server.store.find("battles", "battleId", battleId).getLongValue("fromUid"));
        assertTrue(JSON.parseObject(GameApp.call(web, "WVWeGame", "getAccountInfo", "{}")).getString("uid").equals("10001"));

        GameFinishTest.finish(game, web, battleId);
        game.findViewById(R.id.tv_exit_game).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the way back to the list
        assertTrue(game.isFinishing());
    }
}
