/*
 * Opens game 2's page, waits until the page's text shows the wait-for-a-friend state, clicks the
 * share button and checks the QR container is visible. It then reads the QR image's bitmap back
 * out of its view and decodes it with ZXing, to check that it holds an invite link for game 2
 * carrying user 10001.
 */
package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Inviting a friend into a game from its detail's share tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApp.class)
public class GameShareTest {

    @After
    public void stop() throws Exception {
        GameApp.stop();
    }

    /** (J22) The share tab's QR code carries the game's invite page from the server, with the sharer. */
    @Test
    public void theShareTabShowsTheInviteAsAQrCode() throws Exception {
        Activity game = GameApp.openGame(2);
        GameApp.await(() -> StartApp.describe(game).contains("等待好友加入"));
        game.findViewById(R.id.btn_share_qrcode).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.qrcode_container).getVisibility());
        Bitmap code = ((BitmapDrawable) ((ImageView) game.findViewById(R.id.qrcode_image)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with a stride of the width, which is
        // the layout RGBLuminanceSource takes; a 300 by 300 code gives 90000 ints.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // startsWith rather than equals lets the link carry more parameters after the uid, and the
        // decoded text is the failure message.
        assertTrue(text, text.startsWith("http://127.0.0.1/share?gameId=2&uid=10001"));
    }
}
