/*
 * Checks that the add-to-desktop action of a game's detail page broadcasts a shortcut install
 * whose intent opens the game through RedirectActivity. The test serves a small generated PNG from
 * the embedded HTTP server as the game icon, opens game 1 via MiscApp.play with detail and icon
 * fields, and taps the toolbar slot. It then waits for the broadcast, launches the intent inside
 * it and follows the chain to GameActivity.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.activity.RedirectActivity;
import com.selberix.wegame.business.playstation.GameActivity;
import com.selberix.wegame.core.game.GameStartEvent;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

import javax.imageio.ImageIO;

/** (J35) A game's desktop shortcut, made from its detail page, opens the game through RedirectActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.class)
public class GameShortcutTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void gameShortcutFromTheDetailPageOpensTheGameThroughRedirectActivity() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 30x20 RGB image encoded as PNG in memory gives the icon download real image
        // bytes without any file on disk.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        ImApp.server.http().createContext("/icon.png", exchange -> {
            // The exact byte count is sent as the content length before the body, since
            // HttpExchange needs its headers written first.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        // fastjson's lenient parsing accepts the unquoted keys and the single-quoted string; play
        // merges detail and iconUrl into game 1's stored row.
        Activity game = MiscApp.play(JSONObject.parseObject("{fightType:6,detail:1,iconUrl:'http://127.0.0.1:"
                + ImApp.server.port() + "/icon.png'}"));
        // The click waits until the detail page has put its toolbar slot in place.
        ImApp.await(() -> game.findViewById(R.id.toolbar_right_slot_1) != null);
        game.findViewById(R.id.toolbar_right_slot_1).performClick(); // add to desktop

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        ImApp.await(() -> !broadcasts.isEmpty());
        // The newest broadcast is taken, since other intents may have been broadcast earlier in
        // the run.
        Intent install = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // The name is not among the fields passed in above, so it comes from game 1's stored row.
        assertEquals("Star Dash", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent link = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertTrue(StartApp.launch(link) instanceof RedirectActivity);
        Activity opened = StartApp.next();
        assertTrue(opened instanceof GameActivity);
        GameStartEvent event = opened.getIntent().getBundleExtra("EXTRA_BUNDLE").getParcelable("extra_data");
        // Game id 1 comes from the row play picks, and fight type 6 from the JSON passed in, so
        // both have travelled through the shortcut link.
        assertEquals(1, event.startGameParams.getGameId());
        assertEquals(6, event.startGameParams.getFightType());
    }
}
