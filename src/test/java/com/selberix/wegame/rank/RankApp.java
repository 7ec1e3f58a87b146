package com.selberix.wegame.rank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.rank.history.RankHistoryFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * ImApp with user 10001 (Ava, a woman) and the games ranked, and the
 * steps by which a user reaches the rank pages from home.
 */
public class RankApp extends ImApp {
    @Override
    protected void beforeStart() {
        super.beforeStart();
        // saved as she is on the server (a woman: the vitality list's own rank card)
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"completed\":1,\"gender\":2}").commit();
        shadowOf(this).grantPermissions(Manifest.permission.RECORD_AUDIO); // the game page's voice chat
        // Star Dash a single-player season game; Block Duel (a season PK game) ranked by score too
        server.store.find("games", "gameId", 1).put("season", 1);
        server.store.insert("users", JSONObject.parseObject("{uid:10004,nickName:'Dan'}"));
        server.store.insert("users", JSONObject.parseObject("{uid:10005,nickName:'Eve'}"));
        long[] players = {10003, 10002, 10001, 10004, 10005};
        int[] scores = {210, 100, 60, 40, 20};
        for (int i = 0; i < players.length; i++) {
            server.store.insert("ranks", new JSONObject().fluentPut("gameId", 2).fluentPut("uid", players[i]).fluentPut("score", scores[i]));
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The home page's rank entrance, as a user taps it. */
    public static Activity openRankHome() throws Exception {
        View entrance = home.findViewById(com.selberix.wegame.R.id.fl_small_rank_entrance);
        await(() -> entrance.isShown());
        entrance.performClick();
        return StartApp.next();
    }

    /** Taps the game on the home page's game list, then, on its detail page, its season place: the game's ranks. */
    public static Activity openGameRanks(String name) throws Exception {
        await(() -> find(home.getWindow().getDecorView(), name) != null);
        View game = find(home.getWindow().getDecorView(), name);
        while (!(game.getParent() instanceof RecyclerView)) {
            game = (View) game.getParent();
        }
        game.performClick();
        Activity detail = StartApp.next();
        View place = detail.findViewById(com.selberix.wegame.R.id.tv_rank);
        await(() -> place.isShown());
        place.performClick();
        return StartApp.next();
    }

    /** The season review on the rank page's tool bar, and its first row once loaded. */
    public static View seasonReview(Activity ranks) throws Exception {
        find(ranks.findViewById(R.id.sub_toolbar), ranks.getString(R.string.season_review)).performClick();
        // it opens over the rank page, in the same activity
        await(() -> StartApp.topFragment(ranks) instanceof RankHistoryFragment && StartApp.topFragment(ranks).getView() != null);
        RecyclerView list = StartApp.topFragment(ranks).getView().findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** A row's texts, one after another. */
    public static String row(View row, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Runs the main looper with its clock (scrolls and pages are animated) until the condition holds. */
    public static void settle(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        boolean met;
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        assertTrue(met);
    }
}
