package com.selberix.wegame.im;

import android.content.Context;

/** ImApp's user 10001 (Ava, female) with a completed profile, so the start goes on to home. */
public class ChatApp extends ImApp {

    @Override
    protected void beforeStart() {
        super.beforeStart();
        server.store.find("users", "uid", ME).put("completed", 1);
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit()
                .putString("login_session_disk_key", "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\","
                        + "\"nickName\":\"Ava\",\"gender\":2,\"completed\":1}").commit();
    }
}
