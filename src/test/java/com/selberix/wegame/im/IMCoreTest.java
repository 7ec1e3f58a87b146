/*
 * Exercises IMCore directly against the stub server and the push channel. A message to user 10002
 * first fails because the server has no such conversation, and its resend succeeds once the test
 * stores one. The partner's reply is injected through ImRoutes.chat, and after switchUser the
 * draft, both messages and a local insert are read back. Each asynchronous result is caught in an
 * AtomicReference by its listener and polled with ImApp.await.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;
import com.selberix.wegame.im.core.listener.MessageSendListener;
import com.selberix.wegame.im.core.listener.ModelListener;
import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.model.draft.DraftInfo;
import com.selberix.wegame.im.core.protocol.MessageProtos;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.ImRoutes;

/** (J6) A chat with user 10002 through IMCore and the channel, from the started app: sent, answered, kept in SQLite, with a draft. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class IMCoreTest {
    private static final long PARTNER = 10002;
    /**
     * The conversation id has the form type-me-partner: type 2 with uids 10001 and 10002, the same
     * form that ChatSteps.conversation builds.
     */
    private static final String ID = "2-10001-10002";

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void messageSentAnsweredStoredWithDraft() throws Exception {
        ImModule.start();
        // unknown to the server yet: the send fails, and once the conversation is there, its resend goes through
        final AtomicReference<String> outcome = new AtomicReference<>();
        MessageInfo message = new MessageInfo();
        message.setMessageId(IMCore.getInstance().getDatabaseName());
        message.setChatType(1);
        message.setSenderUid(ImApp.ME);
        message.setTargetId(PARTNER);
        message.setConversationId(ID);
        message.setConversationType(2);
        message.setContentType(1);
        message.setContent("hello");
        message.setTimestamp(System.currentTimeMillis());
        // Both callbacks write one string into outcome, so each assertion compares the error and
        // the state as text.
        MessageSendListener listener = new MessageSendListener() {
            @Override
            public void onSendSuccess(MessageInfo info) {
                outcome.set("sent " + info.getMessageState());
            }

            @Override
            public void onSendFailure(MessageInfo info, int error, String reason) {
                outcome.set("failed " + error + " " + info.getMessageState());
            }
        };
        IMCore.getInstance().sendMessage(message, listener);
        ImApp.await(() -> outcome.get() != null);
        // With no conversation ID on the server yet, the send fails with error 4000001 and leaves
        // the message in state 4.
        assertEquals("failed 4000001 4", outcome.get());
        JSONObject conversation = new JSONObject();
        conversation.put("conversationId", ID);
        conversation.put("type", 2);
        conversation.put("uid1", ImApp.ME);
        conversation.put("uid2", PARTNER);
        ImApp.server.store.insert("im_conversations", conversation);
        // Cleared so that the next wait ends only on the resend's own callback.
        outcome.set(null);
        // The same MessageInfo object is resent, now with the conversation present.
        IMCore.getInstance().resendMessage(message, listener);
        ImApp.await(() -> outcome.get() != null);
        // A sent message reads state 2.
        assertEquals("sent 2", outcome.get());
        // the partner answers through the server
        ImRoutes.chat(ImApp.server.store, String.valueOf(PARTNER), MessageProtos.SendMessage.newBuilder()
                .setSenderUid(PARTNER).setTargetId(ImApp.ME).setChatType(1).setContentType(1)
                .setContent(ByteString.copyFromUtf8("hi Ava")).setConversationId(ID).build().toByteArray());
        // The conversation's latest content turns to the reply once it arrives on the channel; the
        // store then holds both messages.
        ImApp.await(() -> "hi Ava".equals(ImApp.conversation(ID).getMessageContent()));
        assertEquals(2, ImApp.server.store.all("im_messages").size());
        IMCore.getInstance().saveDraft(new DraftInfo(1, PARTNER, 1, "see you"));

        // a new login reads both messages and the draft back from SQLite
        Thread.sleep(200);
        IMCore.getInstance().switchUser(ImApp.ME);
        final AtomicReference<MessageList> stored = new AtomicReference<>();
        // Loads up to 20 entries of the conversation, and the listener keeps the list it is given.
        IMCore.getInstance().loadMessages(ID, 20, new ProgressListener() {
            @Override
            public void onProgress(String id, int offset, int limit, long progress, MessageList list) {
                stored.set(list);
            }
        });
        ImApp.await(() -> stored.get() != null);
        // the time line that the module's decorator puts first, then the two messages
        assertEquals(3, stored.get().size());
        // Index 0 is the time line, so my message is at 1 with its sent state 2, and the partner's
        // reply is at 2.
        assertEquals("hello", stored.get().get(1).getContent());
        assertEquals(2, stored.get().get(1).getMessageState());
        assertEquals(PARTNER, stored.get().get(2).getSenderUid());
        final AtomicReference<DraftInfo> draft = new AtomicReference<>();
        // The draft is read with the same 1 and partner uid it was saved under.
        IMCore.getInstance().loadDraft(1, PARTNER, new ModelListener() {
            @Override
            public void onModelChanged(DraftInfo model) {
                draft.set(model);
            }
        });
        ImApp.await(() -> draft.get() != null);
        assertEquals("see you", draft.get().getContent());

        // a local insert tells its listener
        final AtomicReference<MessageInfo> inserted = new AtomicReference<>();
        MessageInfo local = new MessageInfo();
        local.setChatType(1);
        local.setSenderUid(PARTNER);
        local.setConversationId(ID);
        local.setContentType(1);
        local.setContent("inserted");
        IMCore.getInstance().insertMessage(local, inserted::set);
        // The listener must get back this very object, which is checked by identity.
        ImApp.await(() -> inserted.get() == local);
    }
}
