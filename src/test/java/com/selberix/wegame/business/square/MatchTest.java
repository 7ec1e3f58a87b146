package com.selberix.wegame.business.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.game.ui.GameMatchingFragment;
import com.selberix.wegame.im.ImApp;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** (J15) Matching from the find-users tab's match button, against the server stand-in and the channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FindUserTest.FindApp.class)
public class MatchTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void matchRequestIsCancelledThenMeetsAWaitingUserThroughThePush() throws Exception {
        ImApp.start();
        View home = StartApp.topFragment(ImApp.home).getView();
        home.findViewById(R.id.fl_person_tab).performClick();
        // frames only as the clock runs: endless animations no longer push it past the page's
        // 10 s match timeout
        ShadowChoreographer.setPaused(true);

        Activity matching = match(home);
        await(() -> ImApp.server.store.find("matchQueue", "uid", ImApp.ME) != null);
        assertEquals(1, ImApp.server.store.where("matchQueue", "uid", ImApp.ME).size());
        matching.findViewById(R.id.close_btn).performClick();
        await(() -> ImApp.server.store.all("matchQueue").isEmpty());
        assertTrue(ImApp.server.store.all("matchQueue").isEmpty());
        // the cards slide out, then the page closes
        await(matching::isFinishing);
        assertTrue(matching.isFinishing());

        JSONObject waiting = new JSONObject();
        waiting.put("uid", 10002L);
        ImApp.server.store.insert("matchQueue", waiting);
        final TextView matched = match(home).findViewById(R.id.tv_matched_nickname);
        await(() -> "Ben".equals(matched.getText().toString()));
        assertEquals("Ben", matched.getText().toString());
        assertEquals("matched", ImApp.server.store.find("battles", "toUid", ImApp.ME).getString("status"));
    }

    /** Runs the main looper, with a frame now and then, until the condition holds (30 s at most). */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i % 10 == 0 ? 16 : 0));
            Thread.sleep(10);
        }
    }

    /** The match button, then the matching page it opens. */
    private static Activity match(View home) {
        home.findViewById(R.id.v_match_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = StartApp.next();
        assertTrue(StartApp.topFragment(page) instanceof GameMatchingFragment);
        return page;
    }
}
