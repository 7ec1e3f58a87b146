package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** A temporary chat with a stranger, from the start: the add-friend card and the like/tag prompt (J4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class TemporaryChatTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void offersTheFriendCardAndTheLikePrompt() throws Exception {
        final Store store = ImApp.server.store;
        store.delete("relations", "uid", 10001);
        store.delete("relations", "uid", 10002);
        View page = ChatSteps.openChat(10002, 1, "hi there").getView();
        // the card adds the partner as a friend
        ChatSteps.shown(page, page.getContext().getString(R.string.im_add_friend_add)).performClick();
        ChatSteps.shown(page, page.getContext().getString(R.string.im_add_friend_waiting));
        assertEquals(10001, store.find("applies", "targetUid", 10002).getLongValue("uid"));
        // the prompt: a like, then a tag for him
        ChatSteps.shown(page, page.getContext().getString(R.string.im_user_like)).performClick();
        ChatSteps.shown(page, "幽默").performClick();
        ImApp.await(() -> store.find("userTags", "targetUid", 10002) != null);
        assertEquals(10001, store.find("likes", "targetUid", 10002).getLongValue("uid"));
        ChatSteps.await(() -> ChatSteps.withText(page, "幽默") == null);
    }
}
