/*
 * Starts the app, then uses GenericFramework messages sent by ImApp.send to enter a temporary
 * conversation with user 10002. It then exits that conversation by the id the enter answer
 * returned.
 */
package com.selberix.wegame.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J3) Entering a chat with a user and leaving it, through the commander, from the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApp.class)
public class ConversationCommanderTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void enterAndExitAConversationThroughTheCommander() throws Exception {
        ImApp.start();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        args.putLong("targetId", 10002);
        Bundle entered = ImApp.send("enter_conversation", args);
        // The bundle's text is the failure message, so a false result shows what came back.
        assertTrue(entered.toString(), entered.getBoolean("result"));
        String id = entered.getString("conversationId");
        // Entering creates exactly one conversation in the stub server's store.
        assertEquals(1, ImApp.server.store.all("im_conversations").size());

        Bundle exit = new Bundle();
        exit.putString("id", id);
        assertTrue(ImApp.send("exit_conversation", exit).getBoolean("result"));
    }
}
