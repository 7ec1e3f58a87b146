package com.selberix.wegame.business.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.fastjson.JSON;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The loading page over a game, reached when a finished single game is restarted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameLoadingTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J21, J17) The loading page waits while the page reports progress, and gives up 15 s after the last report. */
    @Test
    public void theLoadingPageTimesOutFifteenSecondsAfterTheLastProgress() throws Exception {
        Activity game = GameApp.openGame(1);
        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String battleId = JSON.parseObject(GameApp.call(web, "WVWeGame", "getBattleInfo", "{}")).getString("battleId");
        GameApp.call(web, "WVWeGame", "finishBattle", "{\"battleId\":\"" + battleId + "\"}");
        GameApp.await(() -> StartApp.describe(game).contains(game.getString(R.string.game_restart)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        game.findViewById(R.id.tv_restart_game).performClick();
        GameApp.await(() -> game.findViewById(R.id.lt_loading) != null && game.findViewById(R.id.lt_loading).isShown());

        // the page's loading progress goes to the game proxy as the channel's progress push does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        GameApp.call(web, "WVWeGame", "reportProgress", "{\"ready\":false,\"progress\":50}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(2500); // the timer ticks on its own thread
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.findViewById(R.id.lt_loading).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        GameApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the way out
            return game.isFinishing();
        });
    }
}
