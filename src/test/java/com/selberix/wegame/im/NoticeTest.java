/*
 * Checks the official conversation built from notices from two sources: one inserted in the server
 * store before the IM module starts, and one pushed on the channel afterwards. Both share the
 * conversation id official-1, and the test waits for the pushed one to become the shown content.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.im.core.entity.ConversationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J7) Official notices, fetched as the app comes to the front and pushed on the channel, become messages of their conversation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class NoticeTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    /**
     * Every notice built here targets conversation official-1 with conversation type 3; only the
     * id, content and send time vary.
     */
    private static JSONObject notice(String id, String content, long time) {
        JSONObject notice = new JSONObject();
        notice.put("msgId", id);
        notice.put("chatType", 1);
        notice.put("conversationType", 3);
        notice.put("conversationId", "official-1");
        notice.put("officialUid", 1);
        notice.put("contentType", 1);
        notice.put("content", content);
        notice.put("sendTime", time);
        return notice;
    }

    @Test
    public void fetchedAndPushedNoticesBecomeOfficialMessages() throws Exception {
        long now = System.currentTimeMillis();
        // Inserted before ImModule.start so the fetch made while starting can find it; it is dated
        // 60000 ms before n2.
        ImApp.server.store.insert("notices", notice("n1", "Welcome", now - 60000));
        ImModule.start();
        ConversationInfo official = ImApp.conversation("official-1");
        assertEquals(3, official.getType());
        assertEquals("Welcome", official.getMessageContent());

        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "im", "notice",
                notice("n2", "New season", now).toJSONString().getBytes()));
        ImApp.await(() -> "New season".equals(ImApp.conversation("official-1").getMessageContent()));
        // Two unread: n1 from the fetch plus n2 from the push.
        assertEquals(2, ImApp.conversation("official-1").getUnreadCount());
    }
}
