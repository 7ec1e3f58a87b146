package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.game.widget.ProgressRing;
import com.selberix.wegame.core.game.GameService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** A head-to-head season game from its detail page to its finish page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GamePkTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /**
     * (J17, J23) Start asks the server for a fight; the matched push gives the battle; the matching page gives way
     * to the game once the pushed loading progress says both players are ready; when the page ends it the
     * head-to-head finish page shows both players, sends a heart and a friend apply to the opponent and fights on
     * in a new battle, whose matching page without progress gives up (游戏加载超时).
     */
    @Test
    public void aHeadToHeadGameEndsOnItsFinishPage() throws Exception {
        Activity game = GameApp.openGame(2);
        GameApp.await(() -> StartApp.describe(game).contains("L1"));
        // frames only as the clock runs: endless animations no longer push it past the matching page's 10 s
        ShadowChoreographer.setPaused(true);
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
        assertTrue(fight().contains(battleId));
        assertEquals(10003L, battle.getLongValue("toUid"));
        await(() -> battleId.equals(GameService.getInstance().getBattleId()));

        // the game server reports both players' loading on the channel (the game page's script does not run here):
        // the matching page waits past its 4 s without progress, and gives way to the game once both are ready
        progress(false, 98);
        ProgressRing mine = game.findViewById(R.id.me_progress_ring);
        await(() -> mine.getProgress() == 98); // once the opponent's card is in and the rings tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(battleId, GameService.getInstance().getBattleId());
        progress(true, 100);
        await(() -> game.findViewById(R.id.fl_game_match_container).getVisibility() == View.GONE);
        assertEquals(battleId, GameService.getInstance().getBattleId());
        assertFalse(GameService.getInstance().isClosed());

        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.call(web, "WVWeGame", "finishBattle", "{\"battleId\":\"" + battleId + "\"}");
        await(() -> StartApp.describe(game).contains("继续上分"));
        String shown = StartApp.describe(game);
        assertTrue(shown, shown.contains("Ava") && shown.contains("Cleo") && shown.contains("约她换个游戏"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the buttons work once the page is in

        await(() -> game.findViewById(R.id.lt_like).hasOnClickListeners()); // once the like type is loaded
        game.findViewById(R.id.lt_like).performClick();
        await(() -> GameApp.server.store.find("loves", "toUid", 10003L) != null);
        await(() -> game.findViewById(R.id.iv_add_friend).hasOnClickListeners()); // once known not to be a friend
        game.findViewById(R.id.iv_add_friend).performClick();
        await(() -> GameApp.server.store.find("applies", "targetUid", 10003L) != null);
        await(() -> game.findViewById(R.id.tv_restart_game).getAlpha() == 1f); // once the buttons are in
        game.findViewById(R.id.tv_restart_game).performClick();
        await(() -> GameApp.server.store.all("battles").size() == 2);
        assertEquals("quit", battle.getString("status"));
        assertEquals("fight", GameApp.server.store.all("battles").get(1).getString("status"));

        // matched again, with no progress from the game server the page gives up 4 s after its rings reach 90
        String next = GameApp.server.store.all("battles").get(1).getString("battleId");
        assertTrue(fight().contains(next));
        await(() -> next.equals(GameService.getInstance().getBattleId()));
        ProgressRing again = game.findViewById(R.id.me_progress_ring);
        await(() -> again.getProgress() >= 90);
        await(() -> GameService.getInstance().getBattleId().isEmpty());
        assertEquals("游戏加载超时", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    /** User 10003 asks to fight in the game as their app does; the server's answer. */
    private static String fight() throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://" + GameApp.server.domain() + "/api/wegame-game.battle.fight").openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("x-mg-uid", "10003");
        call.getOutputStream().write("{\"data\":{\"request\":{\"uid\":10003,\"gameId\":2}}}".getBytes(StandardCharsets.UTF_8));
        return new Scanner(call.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /**
     * Both players' loading progress, pushed to the app on the channel as the game server does; returns once the
     * matching page has it, the clock running slowly meanwhile (the app's background tasks wait on it).
     */
    private static void progress(boolean ready, int percent) throws Exception {
        int seen = ShadowLog.getLogsForTag("GameLoadingProgress").size();
        String data = "{\"ready\":" + ready + ",\"userProgressList\":[{\"uid\":" + GameApp.ME + ",\"progress\":" + percent
                + "},{\"uid\":10003,\"progress\":" + percent + "}]}";
        assertTrue(GameApp.channel.push(String.valueOf(GameApp.ME), "game", "report_loading_progress", data.getBytes(StandardCharsets.UTF_8)));
        GameApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return ShadowLog.getLogsForTag("GameLoadingProgress").size() > seen;
        });
    }

    /** Waits for the condition as the clock runs, 100 ms a step. */
    private static void await(Callable<Boolean> condition) throws Exception {
        GameApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }
}
