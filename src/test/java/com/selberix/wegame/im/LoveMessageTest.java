package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.im.core.entity.ConversationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** A love push on the channel becomes the love conversation entry (J8). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class LoveMessageTest {

    @Before
    public void start() throws Exception {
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
        love.put("conversationId", "love-1");
        love.put("conversationType", 4);
        love.put("contentType", 1);
        love.put("content", "Ben lit a heart");
        love.put("sendTime", System.currentTimeMillis());
        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "user", "user-receive-love",
                love.toJSONString().getBytes()));
        ConversationInfo entry = ImApp.conversation("love-1");
        assertEquals(4, entry.getType());
        assertEquals("Ben lit a heart", entry.getMessageContent());
        assertEquals(1, entry.getUnreadCount());
        // a second one adds to the unread count of the same entry
        love.put("msgId", "l2");
        love.put("content", "Cleo lit a heart");
        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "user", "user-receive-love", love.toJSONString().getBytes()));
        ImApp.await(() -> ImApp.conversation("love-1").getUnreadCount() == 2);
        assertEquals("Cleo lit a heart", ImApp.conversation("love-1").getMessageContent());
    }
}
