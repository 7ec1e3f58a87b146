package com.selberix.wegame.business.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selberix.wegame.R;
import com.selberix.uikit.widget.ptr.PtrFrameLayout;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.channel.ChannelStatus;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.ImApp;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.CoreRoutes;

/** The started app (ImApp, user 10001) with a game opened as a user does: home, the game list, a tap on a game. */
public class GameApp extends ImApp {
    private static int calls;

    @Override
    protected void beforeStart() {
        super.beforeStart();
        server.store.find("users", "uid", ME).put("completed", 1); // past the first-run profile page
        CoreRoutes.pushVia(channel); // the stand-in's battle events reach the players on the channel
    }

    /** ImApp's start with the longer waits: the launcher, home, IM and the channel up. */
    public static void start() throws Exception {
        StartApp.launch(StartApp.launcherIntent());
        home = StartApp.next();
        await(() -> IMCore.getInstance().isRunning());
        await(() -> ChannelManager.getInstance().getStatus() == ChannelStatus.WORKING);
    }

    /** Starts the app and taps the game list's item at the position (the rank entrance header is 0). */
    public static Activity openGame(int position) throws Exception {
        start();
        // a list the loaded machine's first request left empty is pulled down again, as a user does
        for (int pull = 0; pull < 3 && !listed(position, 800); pull++) {
            PtrFrameLayout refresh = home.findViewById(R.id.refresh_layout);
            if (refresh != null) {
                refresh.autoRefresh();
            }
        }
        assertTrue(StartApp.describe(home), listed(position, 1));
        ((RecyclerView) home.findViewById(R.id.main_view)).getChildAt(position).performClick();
        return StartApp.next();
    }

    /** Whether the game list shows the item, after running the frames for up to the given number of steps. */
    private static boolean listed(int position, int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView list = home.findViewById(R.id.main_view);
            if (list != null && list.getAdapter() != null && list.getChildCount() > position) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** A bridge call as the game's page makes it; returns the result handed back to the page. */
    public static String call(WVUCWebView web, String plugin, String action, String params) throws Exception {
        String id = String.valueOf(++calls);
        ((WVUCWebView.Bridge) shadowOf(web).getJavascriptInterface("__windvane__")).call(plugin, action, params, id);
        String head = "onSuccess(\"" + id + "\",";
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(head));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return (String) JSON.parse(js.substring(js.indexOf(head) + head.length(), js.lastIndexOf(')')));
    }

    /** Waits up to a minute (a loaded machine) for the condition, running the main looper. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    /** The first view of the type in the tree, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
