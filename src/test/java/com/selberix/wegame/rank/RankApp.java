package com.selberix.wegame.rank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.im.ImApp;

/** ImApp with user 10001 (Ava, a woman) having completed her profile, so that the start opens home. */
public class RankApp extends ImApp {
    @Override
    protected void beforeStart() {
        super.beforeStart();
        server.store.find("users", "uid", ME).put("completed", 1);
        shadowOf(this).grantPermissions(Manifest.permission.RECORD_AUDIO); // the game page's voice chat
        // season games: 1 a single-player one, 2 a PK one, ranked by score
        server.store.find("games", "gameId", 1).fluentPut("season", 1).put("playUrl", "http://127.0.0.1/games/1/index.html");
        server.store.find("games", "gameId", 2).fluentPut("season", 1).fluentPut("fightType", 1).put("playUrl", "http://127.0.0.1/games/2/index.html");
        server.store.insert("ranks", JSONObject.parseObject("{gameId:2,uid:10003,score:210}"));
        server.store.insert("ranks", JSONObject.parseObject("{gameId:2,uid:10001,score:60}"));
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"completed\":1,\"gender\":2}").commit();
    }
}
