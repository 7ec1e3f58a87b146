package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.conversation.ConversationListFragment;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.callback.MessageResultCallback;
import com.selberix.wegame.im.core.entity.MessageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The conversation list: a row with its summary and unread count, deleted by a long press; logged out, the login state (J5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class ConversationListTest {

    @Before
    public void start() throws Exception {
        ImApp.start();
    }

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void listsDeletesAndAsksForLogin() throws Exception {
        Navigation.startPage(ConversationListFragment.class.getName());
        ImApp.await(() -> StartApp.topFragment(ImApp.home) instanceof ConversationListFragment
                && StartApp.topFragment(ImApp.home).getView() != null);
        final View page = StartApp.topFragment(ImApp.home).getView();
        // a text from user 10002 arrives in the local IM store
        MessageInfo message = new MessageInfo();
        message.setMessageId("m1");
        message.setSenderUid(10002L);
        message.setTargetId(ImApp.ME);
        message.setChatType(1);
        message.setConversationType(2);
        message.setConversationId("c1");
        message.setTimestamp(System.currentTimeMillis());
        message.setContentType(1);
        message.setContent("hello");
        IMCore.getInstance().insertMessage(message, (MessageResultCallback) null);
        assertEquals(2, ImApp.conversation("c1").getType());
        final RecyclerView list = page.findViewById(R.id.list);
        ImApp.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        View row = list.getChildAt(0);
        assertEquals("hello", ((TextView) row.findViewById(R.id.summary)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        // a long press deletes it
        row.performLongClick();
        ImApp.await(() -> list.getAdapter().getItemCount() == 0);
        // logged out, the list asks for a login
        AccountHelper.logout(null);
        ImApp.await(() -> !AccountHelper.isLoggedIn());
        ImApp.await(() -> StartApp.describe(ImApp.home).contains(ImApp.home.getString(R.string.after_login_to_chat)));
    }
}
