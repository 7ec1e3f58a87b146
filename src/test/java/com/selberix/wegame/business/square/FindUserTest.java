package com.selberix.wegame.business.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.game.ui.GameMatchingFragment;
import com.selberix.wegame.business.playstation.MatchEvent;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CoreRoutes;

/** (J14) The find-users tab from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FindUserTest.FindApp.class)
public class FindUserTest {

    /**
     * User 10001 (a woman) logged in, with 10002 near and a finished battle against 10003; the
     * stand-in's battle events go out on the channel.
     */
    public static class FindApp extends ImApp {
        @Override
        protected void beforeStart() {
            super.beforeStart();
            // her profile complete, so the start goes straight home
            server.store.find("users", "uid", ME).put("completed", 1);
            getSharedPreferences("com.selberix.wegame.account", MODE_PRIVATE).edit().putString("login_session_disk_key",
                    "{\"uid\":" + ME + ",\"gender\":2,\"completed\":1,\"serviceTicket\":\"ticket-1\"}").commit();
            for (long uid : new long[] {ME, 10002}) {
                JSONObject location = new JSONObject();
                location.put("uid", uid);
                location.put("city", "Hangzhou");
                server.store.insert("locations", location);
            }
            JSONObject battle = new JSONObject();
            battle.put("battleId", "b-find");
            battle.put("fromUid", ME);
            battle.put("toUid", 10003L);
            battle.put("status", "finished");
            server.store.insert("battles", battle);
            for (long uid : new long[] {10002, 10004, 10005}) { // four matched before her: the list asks for three
                server.store.insert("battles", JSONObject.parseObject("{fromUid:" + ME + ",toUid:" + uid + ",status:'finished'}"));
            }
            CoreRoutes.pushVia(channel);
        }
    }

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void findUsersListsFiltersAndOpensAProfile() throws Exception {
        ImApp.start();
        View home = StartApp.topFragment(ImApp.home).getView();
        home.findViewById(R.id.fl_person_tab).performClick();
        final RecyclerView users = home.findViewById(R.id.rv_user);
        // the first page of the last matched (three) leads the list, the users near follow
        ImApp.await(() -> users.getAdapter().getItemCount() == 4);
        UserApp.layout(users);
        assertEquals(4, users.getChildCount());
        assertEquals("Cleo", ((TextView) users.getChildAt(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Ben", ((TextView) users.getChildAt(3).findViewById(R.id.tv_user_name)).getText().toString());

        home.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.btn_male).performClick();
        View bar = filter.findViewById(R.id.range_seekBar);
        UserApp.layout(bar);
        // the upper thumb dragged below the lower one stops there: no empty range
        drag(bar, 1080, 0);
        JSONObject waiting = new JSONObject();
        waiting.put("uid", 10002L); // Ben: a man, six years above the (her age - 5) range
        ImApp.server.store.insert("matchQueue", waiting);
        filter.findViewById(R.id.tv_confirm_ok).performClick();
        BaseFragment matching = (BaseFragment) StartApp.topFragment(StartApp.next());
        assertTrue(matching instanceof GameMatchingFragment);
        MatchEvent event = matching.getBundleArguments().getParcelable("start_game_event");
        assertEquals(1, event.gender);
        assertEquals(event.ageFrom, event.ageTo);
        // outside the range, Ben is not matched: both wait
        ImApp.await(() -> ImApp.server.store.find("matchQueue", "uid", ImApp.ME) != null);
        assertEquals(2, ImApp.server.store.all("matchQueue").size());

        users.getChildAt(0).performClick();
        BaseFragment profile = (BaseFragment) StartApp.topFragment(StartApp.next());
        assertTrue(profile instanceof UserHomeFragment);
        assertEquals(10003L, profile.getBundleArguments().getLong("uid"));

        // a drag left by closing the filter is not sent: confirmed unmoved, the range shown goes out
        home.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drag(bar, 0, 0);
        ShadowDialog.getLatestDialog().cancel();
        home.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        event = ((BaseFragment) StartApp.topFragment(StartApp.next())).getBundleArguments().getParcelable("start_game_event");
        assertEquals(event.ageFrom, event.ageTo);
    }

    private static void drag(View bar, float from, float to) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }
}
