/*
 * Drives the love conversation end to end: each test starts the IM module, pushes love messages on
 * the user channel as JSON bytes and reads the resulting entry through ImApp.conversation. After
 * two pushes, it stores a heart in the server store's loves table and sends a connectivity
 * broadcast. It then waits until the entry shows that server answer. The app is stopped after each
 * test.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.im.core.entity.ConversationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** A love push on the channel becomes the love conversation entry (J8), which then takes the last unread heart from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class LoveMessageTest {

    @Before
    public void start() throws Exception {
        // ImModule.start returns only after the module's last start step has put its listener on
        // IMCore, so the pushes below reach a started module.
        ImModule.start();
    }

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void lovePushBecomesTheLoveEntry() throws Exception {
        JSONObject love = new JSONObject();
        love.put("msgId", "l1");
        love.put("targetUid", ImApp.ME);
        love.put("conversationId", "love_" + ImApp.ME);
        // Type 4 is what the entry's getType is checked against below, so the entry keeps the
        // push's conversation type.
        love.put("conversationType", 4);
        love.put("contentType", 1);
        love.put("content", "Ben lit a heart");
        love.put("sendTime", System.currentTimeMillis());
        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "user", "user-receive-love",
                love.toJSONString().getBytes()));
        ConversationInfo entry = ImApp.conversation("love_" + ImApp.ME);
        assertEquals(4, entry.getType());
        assertEquals("Ben lit a heart", entry.getMessageContent());
        assertEquals(1, entry.getUnreadCount());
        // a second one adds to the unread count of the same entry
        love.put("msgId", "l2");
        love.put("content", "Cleo lit a heart");
        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "user", "user-receive-love", love.toJSONString().getBytes()));
        // The count reaching 2 is awaited rather than asserted at once, and it shows that the same
        // entry was updated instead of a second one being made.
        ImApp.await(() -> ImApp.conversation("love_" + ImApp.ME).getUnreadCount() == 2);
        assertEquals("Cleo lit a heart", ImApp.conversation("love_" + ImApp.ME).getMessageContent());
        // the network comes back: the entry takes the answer of "get_last_unread_love_message", the server's unread hearts
        JSONObject heart = new JSONObject();
        heart.put("msgId", "l3");
        heart.put("fromUid", 10002);
        heart.put("toUid", ImApp.ME);
        heart.put("content", "Ben lit a heart again");
        heart.put("sendTime", System.currentTimeMillis());
        ImApp.server.store.insert("loves", heart);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The count falls from 2 to 1, so the server's answer replaces the locally counted unread
        // hearts instead of adding to them.
        ImApp.await(() -> ImApp.conversation("love_" + ImApp.ME).getUnreadCount() == 1
                && "Ben lit a heart again".equals(ImApp.conversation("love_" + ImApp.ME).getMessageContent()));
    }
}
