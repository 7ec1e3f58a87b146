/*
 * Tests how friend applies reach the user: each apply is seeded as a user plus a pending apply
 * row, then announced by a push on the friend channel. The home page shows a banner for the first
 * apply until its time runs out, and the friend list's badge counts both. The new friends page,
 * opened from the badge, lists the applies with the latest on top and clears the stored unread
 * count. It then accepts Cleo's apply and deletes Dan's with a long press.
 */
package com.selberix.wegame.user.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.relation.newfriend.NewFriendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** (J16, J5) A friend apply pushed on the channel shows its banner and the friend list's badge; the new friends page accepts one request and deletes another. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class NewFriendTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    /** What the server does when another user applies: the request row, then a push to the user. */
    private static void applies(long uid, String name) throws Exception {
        JSONObject user = new JSONObject();
        user.put("uid", uid);
        user.put("nickName", name);
        UserApp.server.store.insert("users", user);
        JSONObject apply = new JSONObject();
        // The applyId, a followed by the uid, ties this row to the push, whose JSON carries the
        // same id.
        apply.put("applyId", "a" + uid);
        apply.put("uid", uid);
        apply.put("targetUid", UserApp.ME);
        apply.put("remark", "hi, " + name);
        apply.put("status", 0);
        UserApp.server.store.insert("applies", apply);
        // await retries the push until it returns true.
        UserApp.await(() -> UserApp.channel.push(String.valueOf(UserApp.ME), "friend", "im-friend-add-request",
                ("{\"uid\":" + uid + ",\"applyId\":\"a" + uid + "\",\"avatarUrl\":\"\"}").getBytes()));
    }

    // Joins the nicks of the laid-out rows, skipping rows without one, so the order can be
    // compared as a single string.
    private static String rows(RecyclerView list) {
        UserApp.layout(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nick = list.getChildAt(i).findViewById(R.id.tv_nick);
            rows.append(nick == null ? "" : nick.getText() + " ");
        }
        return rows.toString().trim();
    }

    @Test
    public void pushedRequestsAreAcceptedOrDeleted() throws Exception {
        UserApp.start();
        Activity home = UserApp.home;
        UserApp.openFriends();

        applies(10003, "Cleo");
        UserApp.await(() -> StartApp.describe(home).contains(home.getString(R.string.user_relation_notification_summary_apply)));
        // Six seconds of main-looper time pass without the test waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the banner's time is up
        assertFalse(StartApp.describe(home).contains(home.getString(R.string.user_relation_notification_summary_apply)));
        applies(10007, "Dan");
        // The badge counts both pushed applies, Cleo's and Dan's.
        UserApp.await(() -> "2".contentEquals(((TextView) home.findViewById(R.id.tv_badge_txt)).getText()));

        ((View) home.findViewById(R.id.tv_badge_txt).getParent()).performClick();
        Activity activity = UserApp.open(home, NewFriendFragment.class);
        View page = StartApp.topFragment(activity).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        UserApp.await(() -> rows(list).equals("Dan Cleo"));
        // Opening the page sets the stored unread count to 0; reading -1 would mean the key was
        // never written.
        assertEquals(0, WegameCore.getInstance().getUserPreferences("user").getInt("unReadCount", -1));
        // Dan applied last, so his row is 0 and Cleo's is 1.
        View cleo = list.getChildAt(1);
        cleo.findViewById(R.id.tv_accept).performClick();
        UserApp.await(() -> cleo.findViewById(R.id.tv_already_accept).getVisibility() == View.VISIBLE);
        // A long press on Dan's row deletes his request, both from the list and from the store.
        list.getChildAt(0).performLongClick();
        UserApp.await(() -> rows(list).equals("Cleo"));
        assertNull(UserApp.server.store.find("applies", "uid", 10007));
        activity.onBackPressed();
        // the accepted friend is on the friend list
        UserApp.await(() -> StartApp.describe(home).contains("C, Cleo"));
        assertTrue(UserApp.server.store.find("relations", "targetUid", 10003) != null);
    }
}
