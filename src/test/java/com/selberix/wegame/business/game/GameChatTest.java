package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.chat.ChatFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From a game back to the chat with the partner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class, shadows = ShadowRtcEngine.class)
public class GameChatTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J19, J10) The game's page asks for the chat with a user: the game closes, the chat with them opens and joins their voice channel. */
    @Test
    public void theGamePageOpensTheChatWithItsPartner() throws Exception {
        Activity game = GameApp.openGame(1);
        WVUCWebView web = GameApp.find(game.getWindow().getDecorView(), WVUCWebView.class);
        GameApp.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        GameApp.call(web, "WVWeGame", "startChat", "{\"uid\":10002}");
        Activity chat = StartApp.next();
        assertTrue(StartApp.topFragment(chat) instanceof ChatFragment);
        assertTrue(StartApp.describe(chat), StartApp.describe(chat).contains("Ben"));
        assertTrue(game.isFinishing());
        GameApp.await(() -> ShadowRtcEngine.calls.size() > 1);
        // the chat joins the pair's voice channel with the token the server gave for it (J10)
        String[] join = ShadowRtcEngine.calls.get(ShadowRtcEngine.calls.size() - 1).split(" ");
        assertEquals("join 10001 voice-" + join[1] + "-10001-1", join[0] + " " + join[2] + " " + join[3]);
    }
}
