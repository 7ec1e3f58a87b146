package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.chat.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** The chat page with a friend, reached from the start through the conversation row (J4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class ChatTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void sendsGetsTheReplyResendsAndKeepsADraft() throws Exception {
        final Store store = ImApp.server.store;
        View page = ChatSteps.openChat(10002, 2, "hi Ava").getView();
        EditText edit = page.findViewById(R.id.edit_chat);
        View send = page.findViewById(R.id.btn_send);
        // an empty message is not sent
        edit.setText("  ");
        assertFalse(send.isEnabled());
        send.performClick();
        // a text is sent, the partner's reply arrives
        edit.setText("hello Ben");
        send.performClick();
        View sending = ChatSteps.bubble(page, "hello Ben").findViewById(R.id.pb_sending);
        ImApp.await(() -> store.find("im_messages", "content", "hello Ben") != null && !sending.isShown());
        assertEquals(1, store.all("im_messages").size());
        ChatSteps.partnerSays(10002, 2, 1, "how are you");
        ChatSteps.bubble(page, "how are you");
        // the server misses the conversation: the send fails, resent once it is back
        store.delete("im_conversations", "conversationId", ChatSteps.conversation(10002, 2));
        edit.setText("still there?");
        send.performClick();
        View resend = ChatSteps.bubble(page, "still there?").findViewById(R.id.btn_resend);
        ImApp.await(resend::isShown);
        ChatSteps.conversation(10002, 2);
        resend.performClick();
        ImApp.await(() -> store.find("im_messages", "content", "still there?") != null && !resend.isShown());
        // a draft stays for the next visit
        edit.setText("see you");
        ChatSteps.back(page);
        ChatSteps.firstRow(ChatSteps.conversationList().getView().findViewById(R.id.list)).performClick();
        EditText again = StartApp.topFragment(StartApp.next()).getView().findViewById(R.id.edit_chat);
        ImApp.await(() -> "see you".equals(again.getText().toString()));
    }
}
