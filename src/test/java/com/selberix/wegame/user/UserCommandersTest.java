/*
 * Starts the app with user 10001 signed in and sends named messages through UserApp.send, then
 * checks the Bundle each commander returns and, for a friend apply, the row written to the
 * server's store. The single test runs the relation, like, heart and tag messages in that order.
 * Later checks depend on earlier sends: the like state reads 0 only after the dislike, and the
 * heart state turns true only after give_love.
 */
package com.selberix.wegame.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.selberix.wegame.user.open.dto.UserTagDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J12-J15) The user module's commanders answering named messages in the started app (user 10001 signed in), routed by the framework from the module manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserApp.class, instrumentedPackages = {"com.selberix.wegame.channel", "com.selberix.wegame.user.relation.friendim"})
public class UserCommandersTest {

    // Runs after each test: it stops the app, clears the channel route and clears the file server
    // property that UserApp set, so the next Robolectric test starts from nothing.
    @After
    public void stop() throws Exception {
        UserApp.stop();
    }

    private static Bundle send(String message, Bundle args) throws Exception {
        return UserApp.send(message, args);
    }

    // Builds the argument Bundle that every message here takes, with the target user under the key
    // uid.
    private static Bundle uid(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        return bundle;
    }

    @Test
    public void messagesAnswerTheirCallers() throws Exception {
        UserApp.start();
        // relations (J12)
        Bundle applied = send("apply_friend", uid(10003));
        assertTrue(applied.toString(), applied.getBoolean("succ"));
        // The apply is checked in the store: the row whose targetUid is 10003 carries the
        // signed-in user 10001 as its applicant.
        assertEquals(10001L, UserApp.server.store.find("applies", "targetUid", 10003).getLongValue("uid"));
        // 10002 is already a friend, so the second apply answers succ false and reports the
        // relation through isFriend.
        Bundle already = send("apply_friend", uid(10002));
        assertFalse(already.getBoolean("succ"));
        assertTrue(already.getBoolean("isFriend"));
        assertTrue(send("is_friend", uid(10002)).getBoolean("isFriend"));
        // No user has uid 99999, so the lookup answers succ false rather than failing.
        assertFalse(send("find_by_uid", uid(99999)).getBoolean("succ"));
        // the friend list is not loaded yet: no list, so IM keeps its chats
        assertNull(send("get_friend_list", new Bundle()).get("friend_list"));

        // likes (J13)
        assertTrue(send("user_like_like", uid(10003)).getBoolean("result"));
        // The like state is an int, 1 after the like and 0 after the dislike, while the heart
        // state below is a boolean.
        assertEquals(1, send("user_like_get_state", uid(10003)).getInt("state"));
        assertTrue(send("user_like_dislike", uid(10003)).getBoolean("result"));
        assertEquals(0, send("user_like_get_state", uid(10003)).getInt("state"));

        // hearts (J14)
        assertFalse(send("user_love_get_state", uid(10003)).getBoolean("state"));
        // give_love takes a rank_type besides the uid; the heart state read before it is false and
        // after it is true.
        Bundle love = uid(10003);
        love.putInt("rank_type", 1);
        assertTrue(send("give_love", love).getBoolean("success"));
        assertTrue(send("user_love_get_state", uid(10003)).getBoolean("state"));

        // tags (J15)
        assertEquals(3, send("user_tag_list", uid(10002)).getParcelableArrayList("list").size());
        // Tag 2 is made for 10002, and the history message then returns it under data as a
        // parcelled UserTagDTO, so its id must come back as 2.
        Bundle tag = uid(10002);
        tag.putInt("id", 2);
        assertTrue(send("user_tag_make_tag", tag).getBoolean("result"));
        Bundle history = send("user_tag_get_history_tag", uid(10002));
        assertTrue(history.getBoolean("result"));
        assertEquals(2, ((UserTagDTO) history.getParcelable("data")).id);
    }
}
