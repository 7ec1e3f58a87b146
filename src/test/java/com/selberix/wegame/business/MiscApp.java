package com.selberix.wegame.business;

import android.content.Context;

import com.selberix.wegame.im.ImApp;

/** ImApp's user 10001 with the completed profile that an earlier login saved, so the start goes home. */
public class MiscApp extends ImApp {

    @Override
    protected void beforeStart() {
        super.beforeStart();
        server.store.find("users", "uid", ME).put("completed", 1);
        getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE).edit().putString("login_session_disk_key",
                "{\"uid\":" + ME + ",\"serviceTicket\":\"ticket-1\",\"gender\":2,\"completed\":1}").commit();
    }
}
