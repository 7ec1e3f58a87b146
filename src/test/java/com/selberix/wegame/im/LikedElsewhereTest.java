package com.selberix.wegame.im;

import android.os.Bundle;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A temporary chat's like prompt follows a dislike, then a like, made on another page (J4). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class LikedElsewhereTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void showsHisTagsWhenLikedAfterADislike() throws Exception {
        ImApp.server.store.delete("relations", "uid", 10001);
        ImApp.server.store.delete("relations", "uid", 10002);
        View page = ChatSteps.openChat(10002, 1, "hi there").getView();
        String like = page.getContext().getString(R.string.im_user_like);
        ChatSteps.shown(page, like);
        Bundle him = new Bundle();
        him.putLong("uid", 10002);
        // disliked elsewhere, the prompt goes; liked there again, his tags come
        ImApp.send("user_like_dislike", him);
        ChatSteps.await(() -> ChatSteps.withText(page, like) == null);
        ImApp.send("user_like_like", him);
        ChatSteps.shown(page, "幽默");
    }
}
