package com.selberix.wegame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selberix.wegame.StartApp;
import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.rank.home.RankHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestWegameApplication.class)
public class LauncherActivityTest {

    @After
    public void tearDown() {
        TestWegameApplication.reset();
    }


    @Test
    public void splashThenHome() {
        Activity launcher = StartApp.launch(StartApp.launcherIntent());
        assertTrue(launcher instanceof LauncherActivity);

        Activity main = StartApp.next();
        assertTrue(main instanceof MainActivity);
        assertTrue(StartApp.topFragment(main) instanceof HomeFragment);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void signedLinkOpensItsPageAfterAColdStart() {
        String link = Navigation.signUrl(Navigation.buildAliasUri("rank").toString());
        Activity redirect = StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertTrue(redirect instanceof RedirectActivity);

        // not running yet: the launcher starts with the same link, then home, then the linked page
        Activity launcher = StartApp.next();
        assertEquals(link, launcher.getIntent().getDataString());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof RankHomeFragment);
    }

    @Test
    public void signedLinkOpensItsPageWhileTheAppRuns() {
        StartApp.launch(StartApp.launcherIntent());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof HomeFragment);

        String link = Navigation.signUrl(Navigation.buildAliasUri("rank").toString());
        assertTrue(StartApp.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link))).isFinishing());
        assertTrue(StartApp.topFragment(StartApp.next()) instanceof RankHomeFragment);
    }
}
