package com.selberix.wegame.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.chat.ChatFragment;
import com.selberix.wegame.im.conversation.ConversationListFragment;
import com.selberix.wegame.im.core.protocol.MessageProtos;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A user's steps to a chat: the partner writes (pushed over the channel), home's chat tab, the row, the chat page. */
final class ChatSteps {

    static Activity chat;

    /** The conversation the server keeps for me and uid (2: friends, 1: temporary), and its id. */
    static String conversation(long uid, int type) {
        String id = type + "-" + ImApp.ME + "-" + uid;
        if (ImApp.server.store.find("im_conversations", "conversationId", id) == null) {
            JSONObject row = new JSONObject();
            row.put("conversationId", id);
            row.put("type", type);
            row.put("uid1", uid);
            row.put("uid2", ImApp.ME);
            ImApp.server.store.insert("im_conversations", row);
        }
        return id;
    }

    /** The partner's message arrives on my channel, as the server delivers it. */
    static void partnerSays(long uid, int type, int contentType, String content) throws Exception {
        byte[] message = MessageProtos.ReceivedMessage.newBuilder().setMessageId("r" + System.nanoTime())
                .setSenderUid(uid).setTargetId(ImApp.ME).setChatType(1).setContentType(contentType)
                .setContent(ByteString.copyFromUtf8(content)).setTimestamp(System.currentTimeMillis())
                .setConversationId(conversation(uid, type)).setConversationType(type).setTempConversation(type == 1)
                .build().toByteArray();
        assertTrue(ImApp.channel.push(String.valueOf(ImApp.ME), "im", "revchat", message));
    }

    /** Home's chat tab: the conversation list page. */
    static ConversationListFragment conversationList() throws Exception {
        ImApp.home.findViewById(com.selberix.wegame.R.id.fl_im_tab).performClick();
        final ConversationListFragment[] list = new ConversationListFragment[1];
        ImApp.await(() -> (list[0] = find(StartApp.topFragment(ImApp.home), ConversationListFragment.class)) != null
                && list[0].getView() != null);
        return list[0];
    }

    /** The first row of the list, once laid out. */
    static View firstRow(final RecyclerView list) throws Exception {
        ImApp.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    /** From the start: the partner writes, then home, the chat tab and the conversation's row open the chat page. */
    static ChatFragment openChat(long uid, int type, String text) throws Exception {
        ImApp.start();
        RecyclerView list = conversationList().getView().findViewById(R.id.list);
        partnerSays(uid, type, 1, text);
        firstRow(list).performClick();
        chat = StartApp.next();
        final Fragment[] page = new Fragment[1];
        ImApp.await(() -> (page[0] = StartApp.topFragment(chat)) instanceof ChatFragment && page[0].getView() != null);
        return (ChatFragment) page[0];
    }

    /** Back from the chat page: its activity finishes, and the system pauses, stops and destroys it. */
    static void back(View page) {
        page.findViewById(R.id.btn_back).performClick();
        assertTrue(chat.isFinishing());
        Instrumentation system = new Instrumentation();
        system.callActivityOnPause(chat);
        system.callActivityOnStop(chat);
        system.callActivityOnDestroy(chat);
    }

    /** The shown view whose text is this, or null. */
    static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits up to 30 s for the condition while the main looper's clock runs on (for delayed posts). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The view showing this text, once there. */
    static View shown(View page, String text) throws Exception {
        await(() -> withText(page, text) != null);
        return withText(page, text);
    }

    /** The chat's row (bubble) that shows this text. */
    static View bubble(View page, String text) throws Exception {
        RecyclerView list = page.findViewById(R.id.list);
        await(() -> withText(list, text) != null);
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        if (type.isInstance(parent)) {
            return type.cast(parent);
        }
        if (parent != null && parent.isAdded()) {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ChatSteps() {
    }
}
