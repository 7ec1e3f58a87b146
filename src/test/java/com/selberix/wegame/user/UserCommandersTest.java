package com.selberix.wegame.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.selberix.wegame.user.open.dto.UserTagDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The user module's commanders answering named messages, routed by the framework from the module manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stubserver")
public class UserCommandersTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = UserRankHarness.server();
        UserRankHarness.installFramework();
    }

    private static Bundle send(String message, Bundle args) throws Exception {
        return UserRankHarness.send(message, args);
    }

    private static Bundle uid(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        return bundle;
    }

    @Test
    public void relationMessagesAnswerTheirCallers() throws Exception {
        MagaManager.INSTANCE.setUid(10002);
        assertTrue(send("apply_friend", uid(10003)).getBoolean("succ"));
        assertEquals(10002L, server.store.find("applies", "targetUid", 10003).getLongValue("uid"));

        Bundle already = send("apply_friend", uid(10001));
        assertFalse(already.getBoolean("succ"));
        assertTrue(already.getBoolean("isFriend"));
        assertFalse(send("find_by_uid", uid(99999)).getBoolean("succ"));
        // the friend list is not loaded yet: no list, so IM keeps its chats
        assertEquals(null, send("get_friend_list", new Bundle()).get("friend_list"));
    }

    @Test
    public void likeMessagesAnswerWithTheState() throws Exception {
        MagaManager.INSTANCE.setUid(10003);
        assertTrue(send("user_like_like", uid(10001)).getBoolean("result"));
        assertEquals(1, send("user_like_get_state", uid(10001)).getInt("state"));
        assertTrue(send("user_like_dislike", uid(10001)).getBoolean("result"));
        assertEquals(0, send("user_like_get_state", uid(10001)).getInt("state"));
    }

    @Test
    public void giveLoveMakesTheLovedState() throws Exception {
        MagaManager.INSTANCE.setUid(10001);
        assertFalse(send("user_love_get_state", uid(10003)).getBoolean("state"));
        Bundle love = uid(10003);
        love.putInt("rank_type", 1);
        assertTrue(send("give_love", love).getBoolean("success"));
        assertTrue(send("user_love_get_state", uid(10003)).getBoolean("state"));
    }

    @Test
    public void tagMessagesListMakeAndRemember() throws Exception {
        MagaManager.INSTANCE.setUid(10001);
        assertEquals(3, send("user_tag_list", uid(10002)).getParcelableArrayList("list").size());
        Bundle tag = uid(10002);
        tag.putInt("id", 2);
        assertTrue(send("user_tag_make_tag", tag).getBoolean("result"));
        Bundle history = send("user_tag_get_history_tag", uid(10002));
        assertTrue(history.getBoolean("result"));
        assertEquals(2, ((UserTagDTO) history.getParcelable("data")).id);
    }
}
