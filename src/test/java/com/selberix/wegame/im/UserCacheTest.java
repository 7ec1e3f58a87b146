/*
 * Checks that user brief and online-state lookups are served from their caches after a first
 * server answer. The helpers fetch user 10002 through a cache, keep only the matching answer in an
 * AtomicReference and wait for it. The test edits the server's record for that user between two
 * rounds and expects the second round to return the first values.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.im.biz.open.dto.UserStateDTO;
import com.selberix.wegame.im.user.UserBriefCache;
import com.selberix.wegame.im.user.UserStateCache;
import com.selberix.wegame.user.open.dto.UserBriefDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** (J9) A user's nickname, avatar and online state, fetched from the server once and then answered from the caches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class, instrumentedPackages = "com.selberix.wegame.channel")
public class UserCacheTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    private static UserBriefDTO brief() throws Exception {
        final AtomicReference<UserBriefDTO> loaded = new AtomicReference<>();
        // the cache holds its callback weakly, as the view it stands for: the test holds it until the answer
        UserBriefCache.UserBriefCallback callback = brief -> {
            // Answers for other users are ignored, so only 10002's brief ends the wait.
            if (brief != null && brief.uid == 10002) {
                loaded.set(brief);
            }
        };
        UserBriefCache.getInstance().fetchBrief(10002, callback);
        ImApp.await(() -> callback != null && loaded.get() != null);
        return loaded.get();
    }

    private static UserStateDTO state(UserStateCache cache) throws Exception {
        final AtomicReference<UserStateDTO> loaded = new AtomicReference<>();
        // As in brief, the lambda passed to await below refers to the callback, so the callback
        // stays reachable until the answer arrives.
        UserStateCache.UserStateCallback callback = state -> {
            if (state != null && state.uid == 10002) {
                loaded.set(state);
            }
        };
        cache.fetchState(10002, callback);
        ImApp.await(() -> callback != null && loaded.get() != null);
        return loaded.get();
    }

    @Test
    public void briefAndOnlineStateAreCached() throws Exception {
        ImModule.start();
        JSONObject ben = ImApp.server.store.find("users", "uid", 10002L);
        // The asserts below expect the fields put on the found record to be what the server
        // answers for 10002.
        ben.put("avatarUrl", "http://127.0.0.1/ben.png");
        ben.put("online", true);
        UserBriefDTO first = brief();
        assertEquals("Ben", first.nickName);
        assertEquals("http://127.0.0.1/ben.png", first.avatarUrl);
        // One instance serves both rounds, so the second state call is answered by the cache that
        // the first one filled.
        UserStateCache states = new UserStateCache();
        assertTrue(state(states).online);

        // changed on the server: the caches still answer what they hold
        ben.put("nickName", "Benny");
        ben.put("online", false);
        assertEquals("Ben", brief().nickName);
        assertTrue(state(states).online);
    }
}
