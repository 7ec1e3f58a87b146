/*
 * Tests the friend list reached through UserApp.openFriends, with each friend seeded as a user
 * plus relation rows in both directions. The first test reads the rows as letter headers and
 * names, touches the side bar, opens a friend's profile to check his game card, deletes him,
 * applies again, and finally logs out. The second test seeds many A names and checks that touching
 * a letter scrolls its first friend wholly into view. A touch is aimed at the middle of a letter's
 * cell: letter k of the bar's 27 sits at (k + 0.5) / 27 of its height.
 */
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
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** (J4, J1) The friend list under the home page's chat tab, by letter with the side bar; a row opens the friend's profile, whose menu deletes the friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class FriendListTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    // Adds a user plus one relation row in each direction, so that each side counts the other as a
    // friend.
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

    // Turns the laid-out rows into text: each row's letter header when it is visible, then its
    // nick, so a group reads as B:Ben Bob; children without a nick are skipped.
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
        // Ben is not seeded here; removing the relations of 10002 later takes him off the list.
        friend(10004, "9Lives");
        friend(10005, "张三");
        friend(10006, "Bob");
        // A battle in game 1 between 10002 and the user, which Ben's profile lists as the game he
        // played.
        JSONObject battle = new JSONObject();
        battle.put("battleId", "b1");
        battle.put("gameId", 1);
        battle.put("fromUid", 10002);
        battle.put("toUid", UserApp.ME);
        battle.put("winUid", 10002);
        UserApp.server.store.insert("battles", battle);
        UserApp.start();
        Activity home = UserApp.home;
        UserApp.openFriends();
        RecyclerView list = home.findViewById(R.id.side_bar).getRootView().findViewById(R.id.recycler_view);
        // Names are grouped by their first letter: 张三 falls under Z, and 9Lives, which starts with
        // a digit, under # after Z.
        UserApp.await(() -> rows(list).equals("B:Ben Bob Z:张三 #:9Lives"));
        // touching the side bar's Z shows it over the list
        View sideBar = home.findViewById(R.id.side_bar);
        // The whole window is laid out first so that the side bar has a height to aim the touch
        // at.
        UserApp.layout(home.getWindow().getDecorView());
        // 25.5 / 27 of the bar's height is the middle of its 26th cell, Z.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 25.5f / 27, 0));
        assertEquals("Z", ((TextView) home.findViewById(R.id.tv_zoomed_in_letter_float_layer)).getText().toString());

        // Ben's row opens his profile, whose menu reports or deletes him
        list.getChildAt(1).performClick();
        Activity profile = UserApp.open(home, UserHomeFragment.class);
        View page = StartApp.topFragment(profile).getView();
        UserApp.await(() -> StartApp.describe(profile).contains("发送消息"));
        // his details and the game he played
        UserApp.awaitShown(profile, "Star Dash");
        assertTrue(StartApp.describe(profile).contains("Ben"));
        // the game opens its card, here a single player game to play
        RecyclerView games = page.findViewById(R.id.rv_game_list);
        // The game list is laid out so that its first card exists; clicking the card opens a
        // dialog that names the game and offers to play it.
        UserApp.layout(games);
        games.getChildAt(0).performClick();
        assertEquals("Star Dash", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_game_name)).getText().toString());
        assertEquals("去玩游戏", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_fight)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The toolbar button opens a popup menu: its first item is report and its second is
        // delete, which a further dialog confirms through its third button.
        page.findViewById(R.id.toolbar_right_slot_1).performClick();
        ViewGroup menu = (ViewGroup) shadowOf(profile.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("举报", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_3).performClick();
        UserApp.await(() -> StartApp.describe(profile).contains("加为好友"));
        // After the delete, no relation row from 10002 remains, and the profile offers to add him
        // as a friend again.
        assertTrue(UserApp.server.store.where("relations", "uid", 10002).isEmpty());
        // applying again sends the remark the dialog fills in
        page.findViewById(R.id.tv_apply_friend).performClick();
        // The main looper is idled so that the apply dialog is showing before its send button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send).performClick();
        UserApp.await(() -> UserApp.server.store.find("applies", "targetUid", 10002) != null);
        // The remark is 我是 followed by the signed-in user's name, Ava.
        assertEquals("我是Ava", UserApp.server.store.find("applies", "targetUid", 10002).getString("remark"));

        profile.onBackPressed();
        // Back on the home page, the list reloads without Ben.
        UserApp.await(() -> rows(list).equals("B:Bob Z:张三 #:9Lives"));
        // logged out, the list asks for a login
        AccountHelper.logout(null);
        UserApp.await(() -> StartApp.describe(home).contains(home.getString(R.string.after_login_to_get_friend_list)));
    }

    /** Whether the friend's row lies wholly on the screen. */
    private static boolean shown(RecyclerView list, String name) {
        // Checks only the first child whose nick matches, and counts it as shown only if its top
        // and bottom lie within the list's height; a name with no laid-out row is not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nick = row.findViewById(R.id.tv_nick);
            if (nick != null && name.equals(nick.getText().toString())) {
                return row.getTop() >= 0 && row.getBottom() <= list.getHeight();
            }
        }
        return false;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.sidebar")
    public void theSideBarScrollsToTheFirstFriendOfTheTouchedLetter() throws Exception {
        // Sixteen A names, Amya to Amyp, fill the A group ahead of Zed and 7Up.
        for (int i = 0; i < 16; i++) {
            friend(10100 + i, "Amy" + (char) ('a' + i));
        }
        friend(10200, "Zed");
        friend(10201, "7Up");
        UserApp.start();
        UserApp.openFriends();
        View sideBar = UserApp.home.findViewById(R.id.side_bar);
        RecyclerView list = sideBar.getRootView().findViewById(R.id.recycler_view);
        // Waits until the list holds at least 20 items and the first A row is wholly on screen.
        UserApp.await(() -> list.getAdapter().getItemCount() >= 20 && shown(list, "Amya"));
        // Z, then #, the last two of the bar's 27 letters
        for (int letter = 25; letter <= 26; letter++) {
            // letter 25 touches Z and letter 26 touches #, each at the middle of its cell.
            sideBar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * (letter + 0.5f) / 27, 0));
            // 200 frames of 16 ms, 3.2 seconds of clock in all, with the looper idled after each
            // frame, give the list's scroll time to finish.
            for (int frame = 0; frame < 200; frame++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(16));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(shown(list, letter == 25 ? "Zed" : "7Up"));
        }
    }
}
