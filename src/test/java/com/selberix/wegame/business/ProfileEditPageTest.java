package com.selberix.wegame.business;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.selberix.wegame.R;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first-run gender page, in a JVM of its own as the other pages' tests change the login. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"stubserver", "com.ali.user"})
public class ProfileEditPageTest {

    @Before
    public void start() throws Exception {
        MiscJobsTest.boot();
    }

    @Test
    public void genderPageSavesTheChoiceAndGoesHome() throws Exception {
        Bundle args = new Bundle();
        args.putString("redirectUrl", "jishi://page/rank");
        // A user without a gender is asked in the login gate's dialog first; this one has one to change.
        LoginInfo login = AccountHelper.getLoginInfo();
        login.gender = 1;
        AccountHelper.updateLoginInfo(login);
        MiscJobsTest.await(() -> AccountHelper.getLoginInfo().gender == 1);
        Activity page = MiscJobsTest.open("com.selberix.wegame.business.profileedit.fragment.ProfileEditFragment", args, 0);
        page.findViewById(R.id.ll_female_container).performClick();
        page.findViewById(R.id.tv_confirm).performClick();
        MiscJobsTest.await(() -> AccountHelper.getLoginInfo().gender == 2);
        assertEquals(2, AccountHelper.getLoginInfo().gender);
        assertEquals(1, MiscJobsTest.server.store.find("users", "uid", AccountHelper.getUid()).getIntValue("completed"));
    }
}
