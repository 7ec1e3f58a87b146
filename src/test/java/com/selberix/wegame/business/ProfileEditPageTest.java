/*
 * Starts the app as MiscApp.FirstRun, whose saved user has completed 0, and checks that the
 * profile edit fragment is shown first. Tapping male and then confirm must lead on to home and
 * write gender 1 and completed 1 both to the server's user row and to the locally stored login
 * info.
 */
package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.business.profileedit.fragment.ProfileEditFragment;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.ImApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J37) A logged-in user whose profile is not completed picks a gender at the start, then goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MiscApp.FirstRun.class)
public class ProfileEditPageTest {

    @After
    public void stop() throws Exception {
        ImApp.stop();
    }

    @Test
    public void firstStartAsksTheGenderSavesItAndGoesHome() throws Exception {
        ImApp.start();
        // The check reads the top fragment of the activity ImApp.start opened, before any next(),
        // so the edit page is hosted there.
        assertTrue(StartApp.topFragment(ImApp.home) instanceof ProfileEditFragment);
        ImApp.home.findViewById(R.id.ll_male_container).performClick();
        ImApp.home.findViewById(R.id.tv_confirm).performClick();

        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);
        JSONObject user = ImApp.server.store.find("users", "uid", ImApp.ME);
        // The male choice is stored as gender 1, and the server row and AccountHelper's login info
        // below must agree on it.
        assertEquals(1, user.getIntValue("gender"));
        assertEquals(1, user.getIntValue("completed"));
        assertEquals(1, AccountHelper.getLoginInfo().gender);
    }
}
