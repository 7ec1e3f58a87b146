/*
 * Drives the settings page built by MiscApp.settings(): it must have exactly two rows, the first
 * row's text must end with the version 1.6.0, and a click on the second row must log the user out
 * and land on the home fragment. The @After hook stops ImApp after each test.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J38) The settings page, opened from the profile: the version, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.class)
public class SettingsTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void settingsFromTheProfileShowTheVersionAndLogOut() throws Exception {
        ViewGroup rows = MiscApp.settings();
        assertEquals(2, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString().endsWith("1.6.0"));
        rows.getChildAt(1).performClick();

        // Logout is judged two ways: the next activity's top fragment must be HomeFragment, and
        // AccountHelper must no longer report a login.
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);
        assertFalse(AccountHelper.isLoggedIn());
    }
}
