/*
 * Checks that adding a home-screen shortcut under Robolectric uses the broadcast method. After
 * dynamic config is set up with a pass-through codec, it expects shortcuts to be enabled, the
 * method to be "broadcast", no shortcut named "Game" to exist yet, and the add to succeed. The
 * last broadcast sent must then be the launcher's install-shortcut action carrying that name.
 */
package com.selberix.library.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selberix.library.dynconfig.DynamicConfigCenter;
import com.selberix.library.dynconfig.NetConfigRefresher;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutCreatorTest {

    @Test
    public void gameShortcutIsAskedOfTheLauncherByBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // The codec returns values unchanged in both directions, so config values are stored as
        // given.
        DynamicConfigCenter.init(app, new NetConfigRefresher(), new DynamicConfigCenter.ValueCodec() {
            @Override
            public String decode(String value) {
                return value;
            }

            @Override
            public String encode(String value) {
                return value;
            }
        });
        // The launch intent is limited to this app's package.
        Intent launch = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());

        assertTrue(ShortcutCreator.isShortcutEnabled(app));
        assertEquals("broadcast", ShortcutCreator.getMethodName(app));
        assertFalse(ShortcutCreator.isShortcutExist(app, "Game", launch));
        assertTrue(ShortcutCreator.addShortcut(app, "Game", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), launch));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken because other broadcasts may have been sent before it.
        Intent install = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        assertEquals("Game", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
