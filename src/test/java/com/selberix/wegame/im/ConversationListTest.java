package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.chat.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conversation list: a row with its summary and unread count opens the chat, a long press deletes it; logged out, the login state (J5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class ConversationListTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void listsOpensDeletesAndAsksForLogin() throws Exception {
        ImApp.start();
        final RecyclerView list = ChatSteps.conversationList().getView().findViewById(R.id.list);
        ChatSteps.partnerSays(10002, 2, 1, "hello");
        View row = ChatSteps.firstRow(list);
        assertEquals("hello", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        // a click opens the chat with the partner
        row.performClick();
        assertEquals(ChatFragment.class, StartApp.topFragment(StartApp.next()).getClass());
        // a long press deletes it
        row.performLongClick();
        ImApp.await(() -> list.getAdapter().getItemCount() == 0);
        // logged out, the list asks for a login
        AccountHelper.logout(null);
        ImApp.await(() -> !AccountHelper.isLoggedIn());
        ImApp.await(() -> StartApp.describe(ImApp.home).contains(ImApp.home.getString(R.string.after_login_to_chat)));
    }
}
