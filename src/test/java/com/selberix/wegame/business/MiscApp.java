package com.selberix.wegame.business;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.setting.SettingFragment;
import com.selberix.wegame.im.ImApp;

/** ImApp's user, and the ways from home to the misc pages, as a user takes them. */
public class MiscApp extends ImApp {

    /** The same user as the first login saved it, before the profile was completed. */
    public static class FirstRun extends MiscApp {
        @Override
        protected int completed() {
            return 0;
        }
    }

    /** Home, then the user's own profile through the toolbar's avatar. */
    static Activity profile() throws Exception {
        start();
        home.findViewById(R.id.toolbar_left_slot_1).performClick();
        Activity profile = StartApp.next();
        await(() -> profile.findViewById(R.id.ultra_viewpager) != null);
        return profile;
    }

    /** The settings page, from the profile's settings icon; its rows. */
    static ViewGroup settings() throws Exception {
        Activity page = profile();
        page.findViewById(R.id.sub_toolbar).findViewById(R.id.toolbar_right_slot_2).performClick();
        await(() -> StartApp.topFragment(page) instanceof SettingFragment);
        return page.findViewById(R.id.setting_list);
    }

    /** Game 1 (with these fields) and its play page on the stand-in; from home, a tap on its card opens it. */
    static Activity play(JSONObject game) throws Exception {
        JSONObject row = server.store.find("games", "gameId", 1);
        row.put("playUrl", "http://127.0.0.1:" + server.port() + "/games/stardash/index.html");
        row.putAll(game);
        start();
        RecyclerView games = home.findViewById(R.id.main_view);
        await(() -> games.getAdapter().getItemCount() == 3);
        games.layout(0, 0, 1080, 1920);
        games.getChildAt(1).performClick(); // the first game, under the rank header
        return StartApp.next();
    }
}
