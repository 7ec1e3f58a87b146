package com.selberix.wegame.user.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** (J4, J1) The friend list under the home page's chat tab, by letter with the side bar; a row opens the friend's profile, whose menu deletes the friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class)
public class FriendListTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    private static void friend(long uid, String name) {
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("nickName", name);
        UserApp.server.store.insert("users", user);
        for (long[] pair : new long[][] {{UserApp.ME, uid}, {uid, UserApp.ME}}) {
            JSONObject relation = new JSONObject();
            relation.put("uid", pair[0]);
            relation.put("targetUid", pair[1]);
            UserApp.server.store.insert("relations", relation);
        }
    }

    private static String rows(RecyclerView list) {
        UserApp.layout(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView letter = list.getChildAt(i).findViewById(R.id.tv_letter);
            TextView nick = list.getChildAt(i).findViewById(R.id.tv_nick);
            if (nick != null) {
                rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "").append(nick.getText()).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void friendsByLetterOpenTheirProfileWhichDeletesAndAppliesAgain() throws Exception {
        friend(10004, "9Lives");
        friend(10005, "张三");
        friend(10006, "Bob");
        UserApp.start();
        Activity home = UserApp.home;
        home.findViewById(R.id.fl_im_tab).performClick();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.toolbar_tab_layout)).getChildAt(0);
        UserApp.await(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        UserApp.await(() -> home.findViewById(R.id.side_bar) != null && home.findViewById(R.id.side_bar).isShown());
        RecyclerView list = home.findViewById(R.id.side_bar).getRootView().findViewById(R.id.recycler_view);
        UserApp.await(() -> rows(list).equals("B:Ben Bob Z:张三 #:9Lives"));
        // touching the side bar's Z shows it over the list
        View sideBar = home.findViewById(R.id.side_bar);
        UserApp.layout(home.getWindow().getDecorView());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", ((TextView) home.findViewById(R.id.tv_zoomed_in_letter_float_layer)).getText().toString());

        // Ben's row opens his profile, whose menu reports or deletes him
        list.getChildAt(1).performClick();
        Activity profile = UserApp.next(home);
        View page = UserApp.page(profile, UserHomeFragment.class);
        UserApp.await(() -> StartApp.describe(profile).contains("发送消息"));
        assertTrue(StartApp.describe(profile).contains("Ben"));
        page.findViewById(R.id.toolbar_right_slot_1).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("举报", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_3).performClick();
        UserApp.await(() -> StartApp.describe(profile).contains("加为好友"));
        assertTrue(UserApp.server.store.where("relations", "uid", 10002).isEmpty());
        // applying again sends the remark the dialog fills in
        page.findViewById(R.id.tv_apply_friend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        UserApp.await(() -> UserApp.server.store.find("applies", "targetUid", 10002) != null);
        assertEquals("我是Ava", UserApp.server.store.find("applies", "targetUid", 10002).getString("remark"));

        profile.onBackPressed();
        UserApp.await(() -> rows(list).equals("B:Bob Z:张三 #:9Lives"));
    }
}
