/*
 * Starts the app with a battle from user 10002 to 10003 and ad 2 replaced, then checks on the home
 * fragment that the rank entrance names Cleo and the ad shows its title. Clicking the ad must open
 * a web view fragment whose url argument is the ad's target. AdApp's beforeStart edits the server
 * store's battles and ads that the home page reads.
 */
package com.selberix.wegame.business.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selberix.wegame.R;
import com.selberix.wegame.ServedApp;
import com.selberix.wegame.StartApp;
import com.selberix.wegame.im.ImApp;
import com.selberix.wegame.business.home.HomeFragment;
import com.selberix.wegame.core.fragments.WegameWVUCWebViewFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** (J13) The game tab's rank entrance and home ad from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RankEntranceAdTest.AdApp.class)
public class RankEntranceAdTest {

    @After
    public void tearDown() throws Exception {
        ServedApp.stop();
    }

    /** The app with a battle for Cleo (the top woman on the vitality list) and a home ad to a web page in place of the seeded one. */
    public static class AdApp extends ServedApp {
        @Override
        protected void beforeStart() {
            JSONObject battle = new JSONObject();
            battle.put("fromUid", 10002);
            battle.put("toUid", 10003);
            server.store.insert("battles", battle);
            // Deleting ad 2 first leaves only the inserted row with that adId, so the home page
            // shows this ad rather than the seeded one.
            server.store.delete("ads", "adId", 2);
            // The JSON is fastjson's lenient form, with unquoted keys and single-quoted strings;
            // the material's name and targetUrl are what the test asserts on later.
            server.store.insert("ads", JSON.parseObject("{adId: 2, materials: [{adId: 2, id: 7, type: 0, name: 'Summer Cup',"
                    + " subhead: 'Play now', targetUrl: 'http://127.0.0.1/cup'}]}"));
        }
    }

    @Test
    public void rankEntranceShowsTheTopUserAndTheAdOpensItsTarget() throws Exception {
        HomeFragment home = GameHomeTest.home();
        final TextView winner = home.getView().findViewById(R.id.tv_small_first_winner);
        // Waits on the name, since the rank list fills in asynchronously; the exact text with its
        // prefix is checked only after.
        ImApp.await(() -> winner.getText().toString().contains("Cleo"));
        assertEquals("萌新女王 Cleo", winner.getText().toString());
        assertEquals("Summer Cup", ((TextView) home.getView().findViewById(R.id.tv_ad_title)).getText().toString());

        home.getView().findViewById(R.id.fl_ad).performClick();
        // The ad click starts a new activity; StartApp.next takes it and topFragment its top
        // fragment, whose bundle carries the URL.
        BaseFragment page = (BaseFragment) StartApp.topFragment(StartApp.next());
        assertTrue(page instanceof WegameWVUCWebViewFragment);
        assertEquals("http://127.0.0.1/cup", page.getBundleArguments().getString("url"));
    }

}
