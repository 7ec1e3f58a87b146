/*
 * Seeds twelve hearts for the signed-in user: eleven from 10002 and the newest from 10003. A love
 * message is then pushed on the channel, so the chat list gets its love entry. The test opens that
 * entry's list and scrolls to its end until the second page arrives. It then checks that the entry
 * was marked read and opens the sender of the top row.
 */
package com.selberix.wegame.user.impression;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.user.R;
import com.selberix.wegame.user.UserApp;
import com.selberix.wegame.user.home.fragments.UserHomeFragment;
import com.selberix.wegame.user.impression.love.LoveMessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J3) The hearts received, from the love entry of the chat list: newest first, 10 a page, read once listed; a row opens the sender's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class LoveListTest {

    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    // msgId is built from the time, so each heart gets a distinct id and sendTime orders them; l12
    // is the id the push refers to.
    private static void love(long from, long time) {
        JSONObject love = new JSONObject();
        love.put("msgId", "l" + time);
        love.put("fromUid", from);
        love.put("toUid", UserApp.ME);
        love.put("content", "点亮了爱心");
        love.put("sendTime", time);
        UserApp.server.store.insert("loves", love);
    }

    @Test
    public void heartsPageAndOpenTheSendersProfile() throws Exception {
        // Eleven older hearts come from 10002 and, at time 12, the newest from 10003, so that
        // heart must head the list.
        for (int i = 1; i <= 11; i++) {
            love(10002, i);
        }
        love(10003, 12);
        UserApp.start();
        JSONObject push = new JSONObject();
        push.put("msgId", "l12");
        push.put("targetUid", UserApp.ME);
        push.put("conversationId", "love-1");
        push.put("conversationType", 4);
        push.put("contentType", 1);
        push.put("content", "Cleo");
        push.put("sendTime", System.currentTimeMillis());
        // await retries the push until it returns true, so a push sent before the app can take it
        // is simply tried again.
        UserApp.await(() -> UserApp.channel.push(String.valueOf(UserApp.ME), "user", "user-receive-love",
                push.toJSONString().getBytes()));

        Activity home = UserApp.home;
        home.findViewById(R.id.fl_im_tab).performClick();
        UserApp.await(() -> StartApp.describe(home).contains("爱心点亮消息"));
        RecyclerView chats = home.findViewById(R.id.list);
        // The chats list is laid out so that its first row exists to be clicked.
        UserApp.layout(chats);
        chats.getChildAt(0).performClick();
        Activity activity = UserApp.open(home, LoveMessageListFragment.class);
        RecyclerView list = StartApp.topFragment(activity).getView().findViewById(R.id.list);
        // the first page holds 10; the list's end loads the second
        UserApp.await(() -> {
            // Each look lays the list out and scrolls to its last item, which makes the list load
            // its next page; the wait ends at 13 items.
            UserApp.layout(list);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 13;
        });
        // seen: the love entry's unread count is cleared
        UserApp.await(() -> UserApp.conversation("love-1").getUnreadCount() == 0);
        // Scrolled back to the top and laid out again, the first row is the newest heart, whose
        // sender is Cleo.
        list.scrollToPosition(0);
        UserApp.layout(list);
        View first = list.getChildAt(0);
        assertEquals("Cleo", ((TextView) first.findViewById(R.id.tv_nick)).getText().toString());
        first.performClick();
        // The row opens the sender's profile in a new activity, awaited until it shows her name.
        Activity profile = UserApp.open(activity, UserHomeFragment.class);
        UserApp.await(() -> StartApp.describe(profile).contains("Cleo"));
    }
}
