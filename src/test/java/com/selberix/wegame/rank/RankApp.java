package com.selberix.wegame.rank;

import android.content.Context;

import com.selberix.wegame.im.ImApp;

/** ImApp with user 10001 (Ava, a woman) having completed her profile, so that the start opens home. */
public class RankApp extends ImApp {
    @Override
    protected void beforeStart() {
        super.beforeStart();
        server.store.find("users", "uid", ME).put("completed", 1);
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"completed\":1,\"gender\":2}").commit();
    }
}
