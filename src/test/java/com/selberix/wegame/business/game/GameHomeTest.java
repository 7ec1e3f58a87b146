/*
 * Starts ServedApp from the launcher and works through the home page's game list. It waits until
 * two games are stored and shown below the rank entrance, then adds a third game on the server and
 * pulls the list down with synthetic touch events. It steps the clock and main looper frame by
 * frame until the refreshed list is both stored and shown. A tap while logged out must only open a
 * login dialog; after a session is written, the same tap must start GameActivity for game 2.
 * home() launches the app and returns the HomeFragment, and nextStarted() collects the started
 * intent.
 */
package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.ServedApp;
import com.selberix.wegame.business.game.ui.GameListFragment;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.core.game.dao.GameListDao;
import com.selberix.wegame.core.platformadapter.gundam.SimpleFragmentPagerAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The home page's game side from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApp.class)
public class GameHomeTest {

    @After
    public void tearDown() throws Exception {
        ServedApp.stop();
    }

    /** The launcher, then home. */
    static HomeFragment home() {
        StartApp.launch(StartApp.launcherIntent());
        return (HomeFragment) StartApp.topFragment(StartApp.next());
    }

    @Test
    public void gameListLoadsIsStoredRefreshesAndOpensAGameAfterLogin() throws Exception {
        // no home ad in the store
        ServedApp.server.store.delete("ads", "adId", 2);
        HomeFragment home = home();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // The pager's first page is expected to be the game list: if a different fragment sat at
        // index 0, the cast would throw ClassCastException.
        GameListFragment list = (GameListFragment) ((SimpleFragmentPagerAdapter) pager.getAdapter()).getFragment(0);
        final RecyclerView games = list.getView().findViewById(R.id.main_view);
        final PtrFrameLayout refresh = list.getView().findViewById(R.id.refresh_layout);
        final GameListDao stored = WegameCore.getInstance().getDaoSession().getGameListDao();
        // the rank entrance, then the games
        ImApp.await(() -> stored.count() == 2 && games.getChildCount() == 3);
        JSONObject added = new JSONObject();
        added.put("gameId", 3);
        added.put("name", "Tile Rush");
        // The game is only inserted on the server; the app sees it after the pull-to-refresh below
        // reloads the list.
        ServedApp.server.store.insert("games", added);
        // a finger pulls the list down 800 px and lets go
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // All events share the time now. DOWN is at y=50, then sixteen MOVE events go from 100 to
        // 850 in 50 px steps, and UP is at 850, an 800 px pull in all.
        for (int y = 100; y <= 850; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 850, 0));
        // the header scrolls frame by frame: the clock moves one frame per task, until it is back on top
        for (int i = 0; i < 5000 && !(stored.count() == 3 && games.getChildCount() == 4 && shadowOf(Looper.getMainLooper()).isIdle()); i++) {
            // Each pass moves the clock 16 ms, about one frame, so the header's scroll-back
            // animation can advance. The loop ends when three games are stored, four children are
            // shown and the looper is idle, or after 5000 passes, which is 80 s of clock time.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                // When the looper is idle, a short real sleep gives other threads time to post
                // their work.
                Thread.sleep(5);
            } else {
                // Running only one task per pass pairs each 16 ms clock step with a single unit of
                // work.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // If the loop ran out of passes, the failure shows up here.
        assertEquals(3, stored.count());
        // The ad frame must stay hidden because the ad with adId 2 was deleted before launch.
        assertEquals(View.GONE, home.getView().findViewById(R.id.fl_ad).getVisibility());

        // logged out: a tap asks for login first and no game starts
        games.getChildAt(2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity may be started while the login dialog is up.
        assertNull(StartApp.next());

        ShadowDialog.getLatestDialog().dismiss();
        // signed in as the account module leaves it: the gateway's uid and the stored session
        MagaManager.INSTANCE.setUid(10001);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.selberix.wegame.account", Context.MODE_PRIVATE)
                .edit().putString("login_session_disk_key", "{\"uid\":10001,\"gender\":2,\"serviceTicket\":\"t\"}").commit();
        games.getChildAt(2).performClick();
        Intent started = nextStarted();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // The start event is carried as a Parcelable under extra_data inside the bundle stored at
        // GameActivity.EXTRA_BUNDLE_KEY.
        GameStartEvent event = started.getBundleExtra(GameActivity.EXTRA_BUNDLE_KEY).getParcelable("extra_data");
        assertEquals(2, event.startGameParams.getGameId());
    }

    /**
     * Polls the shadow application until an activity start is recorded. It keeps the intent in a
     * one-element array because the lambda may only capture effectively final locals, and the
     * assignment happens inside the condition itself.
     */
    private static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        ImApp.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }
}
